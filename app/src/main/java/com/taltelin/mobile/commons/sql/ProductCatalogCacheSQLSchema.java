package com.taltelin.mobile.commons.sql;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.provider.ProductCatalogCacheItemUriDelegate;
import com.taltelin.mobile.commons.provider.ProductCatalogCacheItemWithFulfillmentDetailsUriDelegate;
import com.taltelin.mobile.commons.provider.ProductCatalogCacheUriDelegate;
import com.taltelin.mobile.provider.ApplicationContentProvider;
import com.taltelin.mobile.provider.SQLSchema;

import java.util.List;
import java.util.Objects;

/**
 * SQLSchema for caching product information from Product Catalog Service.
 */
public class ProductCatalogCacheSQLSchema extends SQLSchema {

    /**
     * Name of the table.
     */
    public static final String TABLE = "productCatalogCache";

    /**
     * Name of the produt upc column.
     */
    public static final String COLUMN_UPC = "productUpc";

    /**
     * Name of the product title column.
     */
    public static final String COLUMN_TITLE = "title";

    /**
     * Name of the product image column.
     */
    public static final String COLUMN_IMAGE_URL = "imageUrl";

    /**
     * Name of the product thumbnail column.
     */
    public static final String COLUMN_THUMBNAIL_URL = "thumbnailUrl";

    /**
     * Name of the category id column.
     */
    public static final String COLUMN_CATEGORY_ID = "categoryId";

    /**
     * Name of the category name column.
     */
    public static final String COLUMN_CATEGORY_NAME = "categoryName";

    /**
     * Name of the onclicklist column.
     */
    public static final String COLUMN_SELL_ON_CLICKLIST = "sellOnClickList";

    /**
     * Name of the soldBy column.
     */
    public static final String COLUMN_SOLD_BY = "soldBy";

    /**
    * Name of the requiresUnitSizing column.
    */
    public static final String COLUMN_REQUIRES_UNIT_SIZING = "requiresUnitSizing";

    /**
     * Name of the size amount column.
     */
    public static final String COLUMN_SIZE_AMOUNT = "sizeAmount";

    /**
     * Name of the size unit column.
     */
    public static final String COLUMN_SIZE_UNIT = "sizeUnit";

    /**
     * Name of the size display column.
     */
    public static final String COLUMN_SIZE_DISPLAY = "sizeDisplay";

    /**
     * Name of the countryOfOrigin column.
     */
    public static final String COLUMN_COUNTRY_OF_ORIGIN = "countryOfOrigin";

    /**
     * Name of the belowMinAdvPrice column.
     */
    public static final String COLUMN_BELOW_MIN_ADV_PRICE = "belowMinAdvPrice";

    /**
     * Name of the ageRestricted column.
     */
    public static final String COLUMN_AGE_RESTRICTED = "ageRestricted";

    /**
     * Name of the alcoholFlag column.
     */
    public static final String COLUMN_ALCOHOL_FLAG = "alcoholFlag";

    /**
     * Name of the ebtFlag column.
     */
    public static final String COLUMN_EBT_FLAG = "ebtFlag";

    /**
     * Name of the prop65 column.
     */
    public static final String COLUMN_PROP_65 = "prop65";

    /**
     * Name of the taxGroupCode column.
     */
    public static final String COLUMN_TAX_GROUP_CODE = "taxGroupCode";

    /**
     * Name of the averageWeightPerUnit column.
     */
    public static final String COLUMN_AVERAGE_WEIGHT_PER_UNIT = "averageWeightPerUnit";

    /**
     * Name of the hazardous column.
     */
    public static final String COLUMN_HAZARDOUS = "hazardous";

    /**
     * Name of the heatSensitive column.
     */
    public static final String COLUMN_HEAT_SENSITIVE = "heatSensitive";

    /**
     * Name of the packageHeight column.
     */
    public static final String COLUMN_PACKAGE_HEIGHT = "packageHeight";

    /**
     * Name of the packageWidth column.
     */
    public static final String COLUMN_PACKAGE_WIDTH = "packageWidth";

    /**
     * Name of the packageLength column.
     */
    public static final String COLUMN_PACKAGE_LENGTH = "packageLength";

    /**
     * Root for the Uri matcher for the product catalog cache.
     */
    public static final String CONTENT_ROOT_PRODUCT_CATALOG_CACHE = "productcatalogcache";

    /**
     * Path for the Uri matcher for the product catalog cache.
     */
    public static final String CONTENT_PATH_PRODUCT_CATALOG_CACHE =
            ApplicationContentProvider.buildPath(CONTENT_ROOT_PRODUCT_CATALOG_CACHE, "");

    /**
     * Path for the Uri matcher for the product catalog cache for a specific UPC.
     */
    public static final String CONTENT_PATH_PRODUCT_CATALOG_CACHE_BY_UPC =
            ApplicationContentProvider.buildPath(CONTENT_ROOT_PRODUCT_CATALOG_CACHE, "/upc");

    /**
     * URI path for an item with product fulfillment details.
     */
    public static final String CONTENT_PATH_PRODUCT_CATALOG_CACHE_ITEM_WITH_FULFILLMENT_DETAILS =
            ApplicationContentProvider.buildPath(CONTENT_ROOT_PRODUCT_CATALOG_CACHE, "/fulfillmentDetails");

    /**
     * Query parameter for the request store ID.
     */
    public static final String QUERY_PRODUCT_CATALOG_CACHE_STORE_PARAM = "store";

    /**
     * Query parameter for the Division ID.
     */
    public static final String QUERY_PRODUCT_CATALOG_CACHE_DIVISION_PARAM = "division";

    /**
     * Query parameter for the request UPC.
     */
    public static final String QUERY_PRODUCT_CATALOG_CACHE_BY_UPC = "upcs";

    /**
     * Prefix to use for product catalog cache items.
     */
    public static final String PRODUCT_CATALOG_CACHE_PREFIX = "productCatalog";

    /**
     * Length of time in milliseconds before re-requesting an item from Product Catalog.
     */
    public static final long CACHE_DURATION = 60 * 60 * 1000; // 1 hour

    /**
     * Create the constraints for the cached item: UPC, product title, and size display must be
     * unique.
     */
    private static final String CREATE_CATALOG_CACHE_CONSTRAINTS =
            "constraint ucproduct Unique("
                    + COLUMN_UPC + ", "
                    + COLUMN_TITLE + ", "
                    + COLUMN_SIZE_DISPLAY + ")";

    /**
     * SQL (in String form) for creation of the product catalog cache table.
     */
    private static final String CREATE_PRODUCT_CATALOG_CACHE_TABLE =
            "CREATE TABLE "
                    + TABLE
                    + " ("
                    + BaseColumns._ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_UPC + " text not null, "
                    + COLUMN_TITLE + " text not null, "
                    + COLUMN_SIZE_AMOUNT + " float, "
                    + COLUMN_SIZE_UNIT + " text, "
                    + COLUMN_SIZE_DISPLAY + " text, "
                    + COLUMN_IMAGE_URL + " text, "
                    + COLUMN_THUMBNAIL_URL + " text, "
                    + COLUMN_CATEGORY_ID + " integer, "
                    + COLUMN_CATEGORY_NAME + " text, "
                    + COLUMN_SELL_ON_CLICKLIST + " integer, "
                    + COLUMN_COUNTRY_OF_ORIGIN + " text, "
                    + COLUMN_SOLD_BY + " text, "
                    + COLUMN_REQUIRES_UNIT_SIZING + " boolean default 0, "
                    + COLUMN_BELOW_MIN_ADV_PRICE + " boolean default 0, "
                    + COLUMN_AGE_RESTRICTED + " boolean default 0, "
                    + COLUMN_ALCOHOL_FLAG + " boolean default 0, "
                    + COLUMN_EBT_FLAG + " boolean default 0, "
                    + COLUMN_PROP_65 + " boolean not null default 0"
                    + "," + COLUMN_TAX_GROUP_CODE + " text, "
                    + COLUMN_AVERAGE_WEIGHT_PER_UNIT + " text, "
                    + COLUMN_HAZARDOUS + " text, "
                    + COLUMN_HEAT_SENSITIVE + " boolean default 0, "
                    + COLUMN_PACKAGE_HEIGHT + " text, "
                    + COLUMN_PACKAGE_WIDTH + " text, "
                    + COLUMN_PACKAGE_LENGTH + " text, "
                    + CREATE_CATALOG_CACHE_CONSTRAINTS + ");";

    /**
     * SQL (in String form) to drop the product catalog cache table.
     */
    private static final String DROP_PRODUCT_CATALOG_CACHE_TABLE =
            "DROP TABLE IF EXISTS " + TABLE;

    /**
     * Creates a URI channel into the Product Cache Catalog system.
     * 
     * @return Uri for creating paths into the cached Product and Product Offer information.
     */
    public static Uri buildUriForCachedItem() {
        // Base URI for the whole cache; registerDelegates maps it to
        // ProductCatalogCacheUriDelegate.
        return ApplicationContentProvider.buildUri(CONTENT_PATH_PRODUCT_CATALOG_CACHE);
    }

    /**
     * Creates a URI channel into the Product Cache Catalog system.
     * 
     * @return
     *         Uri for creating paths into the cached Product and Product Offer information.
     */
    public static Uri buildUriForCachedItemByUpc() {
        // Base URI for lookups by UPC under the "/upc" path.
        return ApplicationContentProvider.buildUri(CONTENT_PATH_PRODUCT_CATALOG_CACHE_BY_UPC);
    }

    /**
     * Creates a URI channel for retrieving an item with fulfillmentDetails.
     *
     * @return Uri for creating paths into the cached product fulfillment details.
     */
    static Uri buildUriForCachedItemWithProductFulfillmentDetails() {
        // Package-private base for the public overload below, which adds store, division and UPC
        // parameters.
        return ApplicationContentProvider.buildUri(CONTENT_PATH_PRODUCT_CATALOG_CACHE_ITEM_WITH_FULFILLMENT_DETAILS);
    }

    /**
     * Creates a URI channel for retrieving an item and its fulfillmentDetails.
     *
     * @param divisionId Current Division ID.
     * @param locationId Current Store location ID.
     * @param upcs List of UPCs to append to the query string.
     *
     * @return Uri for creating paths into the cached product fulfillment details.
     */
    public static Uri buildUriForCachedItemWithProductFulfillmentDetails(final String divisionId, 
                                                                         final String locationId, 
                                                                         final List<String> upcs) {
        // Parameter order is store, then division, then one "upcs" entry per UPC. For example,
        // upcs ["1","2"] gives ?store=L&division=D&upcs=1&upcs=2. An empty list leaves only store
        // and division, and a null list throws at the loop.
        final Uri.Builder builder = buildUriForCachedItemWithProductFulfillmentDetails()
                .buildUpon()
                .appendQueryParameter(QUERY_PRODUCT_CATALOG_CACHE_STORE_PARAM, locationId)
                .appendQueryParameter(QUERY_PRODUCT_CATALOG_CACHE_DIVISION_PARAM, divisionId);

        // Repeating the same key keeps every UPC. Uri.Builder appends rather than replaces and
        // encodes each value.
        for (final String upc : upcs) {
            builder.appendQueryParameter(QUERY_PRODUCT_CATALOG_CACHE_BY_UPC, upc);
        }

        return builder.build();
    }

    /**
     * Register the uri delegates with the uri matcher.
     */
    @Override
    protected void registerDelegates() {
        // Each path gets its own delegate. The list delegate is registered under the bare root
        // string, while the other two use paths built by buildPath.
        addDelegate(CONTENT_ROOT_PRODUCT_CATALOG_CACHE, new ProductCatalogCacheUriDelegate());
        addDelegate(CONTENT_PATH_PRODUCT_CATALOG_CACHE_BY_UPC,
                new ProductCatalogCacheItemUriDelegate());
        addDelegate(CONTENT_PATH_PRODUCT_CATALOG_CACHE_ITEM_WITH_FULFILLMENT_DETAILS,
                new ProductCatalogCacheItemWithFulfillmentDetailsUriDelegate());
    }


    /**
     * Converts an EnrichedProduct object into ContentValues.
     *
     * @param enrichedProduct Enriched Product object to convert to content values.
     *
     * @return Content values derived from the enrichedProduct.
     */
    public static ContentValues convertToContentValues(final EnrichedProduct enrichedProduct) {
        // Keys must match the names EnrichedProductCursorReader reads back. Most flags are stored
        // as 1/0, but heatSensitive is put as a Boolean.
        final ContentValues contentValues = new ContentValues();

        // UPC and title are NOT NULL in the table, so a null from either getter makes the insert
        // fail.
        contentValues.put(COLUMN_UPC, enrichedProduct.getUpc());
        contentValues.put(COLUMN_TITLE, enrichedProduct.getTitle());
        contentValues.put(COLUMN_SELL_ON_CLICKLIST, enrichedProduct.isSellOnClickList() ? 1 : 0);
        contentValues.put(COLUMN_COUNTRY_OF_ORIGIN, enrichedProduct.getCountryOfOrigin());
        contentValues.put(COLUMN_SOLD_BY, enrichedProduct.getSoldByMethod().toValue());
        contentValues.put(COLUMN_REQUIRES_UNIT_SIZING, enrichedProduct.requiresUnitSizing() ? 1 : 0);
        contentValues.put(COLUMN_BELOW_MIN_ADV_PRICE, enrichedProduct.isBelowMinimumAdvertisedPrice() ? 1 : 0);
        contentValues.put(COLUMN_AGE_RESTRICTED, enrichedProduct.isAgeRestricted() ? 1 : 0);
        contentValues.put(COLUMN_ALCOHOL_FLAG, enrichedProduct.isAlcohol() ? 1 : 0);
        contentValues.put(COLUMN_EBT_FLAG, enrichedProduct.isEbtItem() ? 1 : 0);
        contentValues.put(COLUMN_PROP_65, enrichedProduct.isProp65() ? 1 : 0);
        contentValues.put(COLUMN_TAX_GROUP_CODE, enrichedProduct.getTaxGroupCode());
        contentValues.put(COLUMN_AVERAGE_WEIGHT_PER_UNIT, enrichedProduct.getAverageWeightPerUnit());
        contentValues.put(COLUMN_HAZARDOUS, enrichedProduct.getHazardous());
        contentValues.put(COLUMN_HEAT_SENSITIVE, enrichedProduct.isHeatSensitive());
        contentValues.put(COLUMN_PACKAGE_HEIGHT, enrichedProduct.getPackageHeight());
        contentValues.put(COLUMN_PACKAGE_WIDTH, enrichedProduct.getPackageWidth());
        contentValues.put(COLUMN_PACKAGE_LENGTH, enrichedProduct.getPackageLength());

        // With a null or empty category list, categoryId falls back to 1 and categoryName is not
        // put, so it stays NULL. Only the first category is stored, for example
        // [(12,"Dairy"),(7,"Milk")] stores 12 and "Dairy".
        int categoryId = 1;
        if (enrichedProduct.getCategoryList() != null && !enrichedProduct.getCategoryList().isEmpty()) {
            categoryId = enrichedProduct.getCategoryList().get(0).getCategoryId();
            contentValues.put(COLUMN_CATEGORY_NAME, enrichedProduct.getCategoryList().get(0).getCategoryName());
        }
        contentValues.put(COLUMN_CATEGORY_ID, categoryId);

        contentValues.put(COLUMN_SIZE_UNIT, enrichedProduct.getUnitSize());
        // sizeDisplay is part of the unique key together with UPC and title. The same UPC may
        // therefore occupy several rows when title or display size differ, and SQLite never treats
        // rows with a NULL sizeDisplay as duplicates of each other.
        contentValues.put(COLUMN_SIZE_DISPLAY, enrichedProduct.getDisplaySize());

        // Only the first image is stored. Both URL columns are always written as strings, never
        // NULL, so the reader's null-to-"" mapping and this one agree.
        if (!enrichedProduct.getImageList().isEmpty()) {
            contentValues.put(ProductCatalogCacheSQLSchema.COLUMN_THUMBNAIL_URL,
                              Objects.toString(enrichedProduct.getImageList().get(0).getThumbnailUrl(), ""));

            contentValues.put(ProductCatalogCacheSQLSchema.COLUMN_IMAGE_URL,
                              Objects.toString(enrichedProduct.getImageList().get(0).getImageUrl(), ""));
        } else {
            contentValues.put(ProductCatalogCacheSQLSchema.COLUMN_THUMBNAIL_URL, "");
            contentValues.put(ProductCatalogCacheSQLSchema.COLUMN_IMAGE_URL,"");
        }

        return contentValues;
    }

    /**
     * Gets the SQL to create the table.
     * 
     * @return
     *         DDL SQL to create the table.
     */
    @Override
    public String getCreateSQL() {
        // Creates an autoincrement _id plus the columns above, with a UNIQUE constraint on
        // (productUpc, title, sizeDisplay).
        return CREATE_PRODUCT_CATALOG_CACHE_TABLE;
    }

    /**
     * Gets the SQL to drop the table.
     * 
     * @return
     *         DDL SQL to drop the table.
     */
    @Override
    public String getDropSQL() {
        return DROP_PRODUCT_CATALOG_CACHE_TABLE;
    }

    /**
     * Gets the highest version database this schema supports.
     * 
     * @return
     *         the last schema update version.
     */
    @Override
    protected int getLastUpdate() {
        return 2020072101;
    }

}

package com.taltelin.mobile.commons.sql;

import android.net.Uri;

import com.taltelin.mobile.commons.provider.EnrichedProductCatalogCacheItemUriDelegate;
import com.taltelin.mobile.commons.provider.ProductCouponUriDelegate;
import com.taltelin.mobile.provider.ApplicationContentProvider;
import com.taltelin.mobile.provider.SQLSchema;

import java.util.ArrayList;

/**
 * SQLSchema for caching product coupon details.
 */

public class ProductCouponSQLSchema extends SQLSchema {

    /**
     * Name of the relevant coupon id column.
     */
    public static final String COLUMN_COUPON_ID = "mostRelevantCouponId";

    /**
     * Name of the coupon title column.
     */
    public static final String COLUMN_TITLE = "mostRelevantCouponTitle";
    /**
     *  Name of the coupon description column.
     */
    public static final String COLUMN_DESCRIPTION = "mostRelevantCouponDescription";

    /**
     *  Name of the coupon redemption allowed column.
     */
    public static final String COLUMN_REDEMPTION_ALLOWED = "mostRelevantRedemptionAllowed";

    /**
     * Name of the special coupon flag column.
     */
    public static final String COLUMN_IS_SPECIAL_COUPON = "mostRelevantCouponIsSpecialCoupon";
    /**
     * Name of the filter tag description column.
     */
    public static final String COLUMN_FILTER_TAG_DESCRIPTION = "mostRelevantCouponFilterTagDescription";


    /**
     * Name of the description of the requirement to redeem the coupon column.
     */
    public static final String COLUMN_REQUIREMENT_DESCRIPTION = "mostRelevantCouponRequirementDescription";

    /**
     * Name of the coupon expiration date without timestamp.
     */
    public static final String COLUMN_EXPIRATION_DATE_WITHOUT_TIMESTAMP = "mostRelevantCouponExpirationDateWithoutTimestamp";

    /**
     * Name of the flag identifying clicklist coupons.
     */
    public static final String COLUMN_IS_CLICKLIST_COUPON = "mostRelevantCouponIsClicklistCoupon";

    /**
     * Name of the most relevant image url.
     */
    public static final String COLUMN_IMAGE_URL = "mostRelevantCouponImageUrl";
    /**
     * Name of the product upc column.
     */
    public static final String COLUMN_UPC = "upc";


    /**
     * Name of the most relevant coupon brand name column.
     */
    public static final String COLUMN_BRANDNAME = "mostRelevantCouponBrandName";

    /**
     * Name of the coupon category.
     */
    public static final String COLUMN_CATEGORY = "mostRelevantCouponCategory";

    /**
     * Name of the number of relevant coupons.
     */
    public static final String COLUMN_COUPONS_COUNT = "couponsCount";

    /**
     * Name of the amount the customer will save.
     */
    public static final String COLUMN_SAVINGS = "couponsSavings";

    /**
     * Name of the qualifier for what the customer will buy.
     */
    public static final String COLUMN_REQUIREMENT_QUANTITY = "mostRelevantCouponRequirementQuantity";

    /**
     * Name of the product coupon table.
     */
    public static final String TABLE = "productCoupon";

    /**
     * Path for the Uri matcher for the product coupons.
     */
    public static final String CONTENT_PATH_PRODUCT_COUPON =
        ApplicationContentProvider.buildPath(TABLE,
                                             "");

    /**
     * Private, so the enriched path can only be addressed through buildUriForEnrichedCachedItem.
     */
    private static final String CONTENT_PATH_ENRICHED_PRODUCT =
        ApplicationContentProvider.buildPath(TABLE, "/enriched");


    /**
     * There is no primary key or unique constraint, so several rows with the same upc and coupon
     * id can coexist. Column names differ from productCatalogCache names, for example upc versus
     * productUpc. EnrichedProductCursorReader treats the presence of mostRelevantCouponId in a
     * cursor as the signal to read coupon details.
     */
    private static final String CREATE_PRODUCT_COUPON_TABLE =
        "CREATE TABLE " + TABLE + " ("
         + COLUMN_UPC + " text not null,"
         + COLUMN_COUPON_ID + " text not null,"
         + COLUMN_DESCRIPTION + " text not null,"
         + COLUMN_IS_SPECIAL_COUPON + " boolean,"
         + COLUMN_FILTER_TAG_DESCRIPTION + " text,"
         + COLUMN_TITLE + " text,"
         + COLUMN_REQUIREMENT_DESCRIPTION + " text,"
         + COLUMN_EXPIRATION_DATE_WITHOUT_TIMESTAMP + " text,"
         + COLUMN_COUPONS_COUNT + " integer,"
         + COLUMN_IS_CLICKLIST_COUPON + " boolean,"
         + COLUMN_IMAGE_URL + " text,"
         + COLUMN_BRANDNAME + " text,"
         + COLUMN_CATEGORY + " text,"
         + COLUMN_SAVINGS + " double,"
         + COLUMN_REQUIREMENT_QUANTITY + " integer,"
         + COLUMN_REDEMPTION_ALLOWED + " text"
         + ");";


    /**
     * SQL (in String form) to drop the product coupon table.
     */
    private static final String DROP_PRODUCT_COUPON_TABLE =
        "DROP TABLE IF EXISTS " + TABLE;

    /**
     * Returns a Uri to be used for fetching product coupon details.
     * @return Uri for selecting all product coupons.
     */
    public static Uri buildUriForProductCoupon() {
        return ApplicationContentProvider.buildUri(CONTENT_PATH_PRODUCT_COUPON);
    }

    /**
     * Registers the plain coupon path and the "/enriched" path under the coupon table root, each
     * with its own delegate.
     */
    @Override
    protected void registerDelegates() {
        addDelegate(CONTENT_PATH_PRODUCT_COUPON, new ProductCouponUriDelegate());
        addDelegate(CONTENT_PATH_ENRICHED_PRODUCT, new EnrichedProductCatalogCacheItemUriDelegate());
    }

    /**
     * Creates a URI for the content provider to query an enriched product object with coupon details.
     *
     * @param divisionId Current Division ID.
     * @param locationId Current Store location ID.
     * @param upcs List of UPCs to append to the query string.
     *
     * @return Uri for selecting the enriched products with their coupon details.
     */
    public static Uri buildUriForEnrichedCachedItem(final String divisionId,
                                                                         final String locationId,
                                                                         final ArrayList<String> upcs) {
        // Uses the same parameter names and order as ProductCatalogCacheSQLSchema's fulfillment
        // builder: store, division, then repeated "upcs". For example, upcs ["1","2"] gives
        // ?store=L&division=D&upcs=1&upcs=2. An empty list sends no UPC, and a null list throws at
        // the loop.
        final Uri.Builder builder = ApplicationContentProvider.buildUri(CONTENT_PATH_ENRICHED_PRODUCT)
                                                          .buildUpon()
                                                          .appendQueryParameter(ProductCatalogCacheSQLSchema.QUERY_PRODUCT_CATALOG_CACHE_STORE_PARAM, locationId)
                                                          .appendQueryParameter(ProductCatalogCacheSQLSchema.QUERY_PRODUCT_CATALOG_CACHE_DIVISION_PARAM, divisionId);

        for (final String upc : upcs) {
            builder.appendQueryParameter(ProductCatalogCacheSQLSchema.QUERY_PRODUCT_CATALOG_CACHE_BY_UPC, upc);
        }

        return builder.build();
    }

    @Override
    public String getCreateSQL() {
        return CREATE_PRODUCT_COUPON_TABLE;
    }

    @Override
    public String getDropSQL() {
        return DROP_PRODUCT_COUPON_TABLE;
    }

    @Override
    protected int getLastUpdate() {
        return 2019031901;
    }
}

/*
 * Builds an EnrichedProduct from the row the cursor currently points at. readFromCursor copies the
 * fixed catalog-cache columns straight into setters, then hands the same cursor and product to
 * helper methods for images, shelf location, fulfillment options, fulfillment details, store-level
 * exception flags and availability messages. Most helpers first check with getColumnIndex whether
 * their column exists, so one reader can serve plain cache queries and queries that join in extra
 * columns. Coupon details come from a separate CouponDetailCursorReader, which runs only when the
 * coupon id column is present.
 */
package com.taltelin.mobile.commons.sql;

import android.database.Cursor;

import com.taltelin.mobile.commons.domains.AvailabilityMessage;
import com.taltelin.mobile.commons.domains.Category;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.FulfillmentDetail;
import com.taltelin.mobile.commons.domains.OnePPCExceptions;
import com.taltelin.mobile.commons.domains.PricingMethod;
import com.taltelin.mobile.commons.domains.ProductImage;
import com.taltelin.mobile.commons.domains.ProductLocation;
import com.taltelin.mobile.provider.util.CursorHelper;
import com.taltelin.mobile.provider.util.CursorReader;
import com.taltelin.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.taltelin.mobile.provider.util.CursorHelper.getBoolean;
import static com.taltelin.mobile.provider.util.CursorHelper.getInt;
import static com.taltelin.mobile.provider.util.CursorHelper.getString;

/**
 * Instantiates {@link EnrichedProduct} instance with the contents of the cursor passed as a parameter
 */
public class EnrichedProductCursorReader implements CursorReader<EnrichedProduct> {

   /**
    * Cursor.getColumnIndex returns -1 for a column the query did not select, so each optional
    * column is compared against this value before it is read.
    */
   private static final int NO_COLUMN = -1;

    /**
     * Creates {@link EnrichedProduct} object by using the data from cursor
     * @param cursor Cursor used to get the column values from
     * @return a new {@link EnrichedProduct} object
     */
    @Override
    public EnrichedProduct readFromCursor(final Cursor cursor) {

        final EnrichedProduct product = new EnrichedProduct();
        // These fixed columns are read with no presence check, so any query handed to this reader
        // has to select all of them.
        product.setUpc(getString(cursor, ProductCatalogCacheSQLSchema.COLUMN_UPC));
        product.setTitle(getString(cursor, ProductCatalogCacheSQLSchema.COLUMN_TITLE));
        product.setSellOnClickList(getBoolean(cursor, ProductCatalogCacheSQLSchema.COLUMN_SELL_ON_CLICKLIST));
        product.setCountryOfOrigin(getString(cursor, ProductCatalogCacheSQLSchema.COLUMN_COUNTRY_OF_ORIGIN));
        product.setDisplaySize(getString(cursor,ProductCatalogCacheSQLSchema.COLUMN_SIZE_DISPLAY));
        product.setUnitSize(getString(cursor,ProductCatalogCacheSQLSchema.COLUMN_SIZE_UNIT));
        // A cache row stores a single category, so the list always holds exactly one Category
        // built from the id and name columns. It is wrapped in an ArrayList because
        // Collections.singletonList alone is immutable.
        product.setCategoryList(new ArrayList<>(Collections.singletonList(new Category(getInt(cursor, ProductCatalogCacheSQLSchema.COLUMN_CATEGORY_ID), getString(cursor, ProductCatalogCacheSQLSchema.COLUMN_CATEGORY_NAME)))));
        // The stored text is turned back into a PricingMethod, the reverse of the toValue call
        // used when the row is written.
        product.setSoldBy(PricingMethod.fromString(getString(cursor,ProductCatalogCacheSQLSchema.COLUMN_SOLD_BY)));
        product.setRequiresUnitSizing(getBoolean(cursor, ProductCatalogCacheSQLSchema.COLUMN_REQUIRES_UNIT_SIZING));
        product.setBelowMinimumAdvertisedPrice(getBoolean(cursor, ProductCatalogCacheSQLSchema.COLUMN_BELOW_MIN_ADV_PRICE));
        product.setAgeRestricted(getBoolean(cursor, ProductCatalogCacheSQLSchema.COLUMN_AGE_RESTRICTED));
        product.setAlcoholFlag(getBoolean(cursor, ProductCatalogCacheSQLSchema.COLUMN_ALCOHOL_FLAG));
        product.setEbtFlag(getBoolean(cursor, ProductCatalogCacheSQLSchema.COLUMN_EBT_FLAG));
        product.setProp65Flag(getBoolean(cursor, ProductCatalogCacheSQLSchema.COLUMN_PROP_65));
        product.setTaxGroupCode(getString(cursor, ProductCatalogCacheSQLSchema.COLUMN_TAX_GROUP_CODE));
        product.setAverageWeightPerUnit(getString(cursor, ProductCatalogCacheSQLSchema.COLUMN_AVERAGE_WEIGHT_PER_UNIT));
        product.setHazardous(getString(cursor, ProductCatalogCacheSQLSchema.COLUMN_HAZARDOUS));
        product.setHeatSensitive(getBoolean(cursor, ProductCatalogCacheSQLSchema.COLUMN_HEAT_SENSITIVE));
        product.setPackageHeight(getString(cursor, ProductCatalogCacheSQLSchema.COLUMN_PACKAGE_HEIGHT));
        product.setPackageWidth(getString(cursor, ProductCatalogCacheSQLSchema.COLUMN_PACKAGE_WIDTH));
        product.setPackageLength(getString(cursor, ProductCatalogCacheSQLSchema.COLUMN_PACKAGE_LENGTH));
        // setImages reads product.getUpc(), so it must run after setUpc above; moving it earlier
        // would give the image a null UPC.
        setImages(cursor, product);
        setLocation(cursor, product);
        setFulfillment(cursor, product);
        setFulfillmentDetails(cursor, product);
        setStoreLevelException(cursor, product);
        setAvailabilityMessages(cursor, product);

        // When no coupon column was joined, couponDetails is never set, so the product keeps
        // whatever default EnrichedProduct gives it.
        if ( cursor.getColumnIndex(ProductCouponSQLSchema.COLUMN_COUPON_ID) != NO_COLUMN ) {
            product.setCouponDetails(new CouponDetailCursorReader().readFromCursor(cursor));
        }

        return product;
    }

    /**
     * Each of the five flags falls back to false when its column is missing. The values are then
     * passed to OnePPCExceptions by position, so their order in the constructor call matters.
     */
    private void setStoreLevelException(final Cursor cursor, final EnrichedProduct product) {
       boolean electronicArticleSurveillance = cursor.getColumnIndex("electronicArticleSurveillanceFlag") != NO_COLUMN?
                CursorHelper.getBoolean(cursor, "electronicArticleSurveillanceFlag"): false;

       boolean womenInfantChild =cursor.getColumnIndex("womenInfantChildFlag") != NO_COLUMN?
               CursorHelper.getBoolean(cursor, "womenInfantChildFlag"): false;

       boolean restrictedSaleItem = cursor.getColumnIndex("restrictedSaleItemCd") != NO_COLUMN ?
               CursorHelper.getBoolean(cursor, "restrictedSaleItemCd"):false;

       boolean quantityRequired = cursor.getColumnIndex("quantityRequiredFlg") != NO_COLUMN ?
           CursorHelper.getBoolean(cursor, "quantityRequiredFlg"):false;

       boolean healthSavingAccount = cursor.getColumnIndex("healthSavingAccountFlag") != NO_COLUMN ?
           CursorHelper.getBoolean(cursor, "healthSavingAccountFlag"):false;

       product.setOnePPCExceptions(new OnePPCExceptions(electronicArticleSurveillance,
               womenInfantChild,
               restrictedSaleItem,
               quantityRequired,
               healthSavingAccount));
    }

    private void setFulfillment(final Cursor cursor, final EnrichedProduct product) {
        List<String> fulfillmentOptions = new ArrayList<>();
        // The column holds comma-separated option names, for example "store,ship" gives ["store",
        // "ship"]. A missing column, null or empty text leaves an empty ArrayList. String.split
        // drops trailing empty pieces, so "a,,b," gives ["a", "", "b"].
        if (cursor.getColumnIndex("fulfillmentJoin") != NO_COLUMN) {
            String fullfillmentOptionsCSV =
                CursorHelper.getString(cursor, "fulfillmentJoin");
            if (!StringUtils.isEmpty(fullfillmentOptionsCSV)) {
                // Arrays.asList returns a fixed-size list, so callers cannot add to or remove from
                // the options in this case.
                fulfillmentOptions = Arrays.asList(fullfillmentOptionsCSV.split(","));
            }
        }
        product.setFulfillmentOptions(fulfillmentOptions);
    }

    private void setImages(final Cursor cursor, final EnrichedProduct product) {
        String imageUrl = getString(cursor, ProductCatalogCacheSQLSchema.COLUMN_IMAGE_URL);
        String thumbnailUrl = getString(cursor, ProductCatalogCacheSQLSchema.COLUMN_THUMBNAIL_URL);

        // Null URLs become empty strings, the same value convertToContentValues writes when a
        // product has no images.
        imageUrl = imageUrl == null ? "" : imageUrl;
        thumbnailUrl = thumbnailUrl == null ? "" : thumbnailUrl;

        product.setImageList(new ArrayList<>(Collections.singletonList(new ProductImage(imageUrl, thumbnailUrl, product.getUpc(), 0))));
    }

    private void setLocation(final Cursor cursor, final EnrichedProduct product) {
        // A missing location column becomes "" rather than null, and a single ProductLocation is
        // still created even when all four columns are absent.
        final String aisleNumber = cursor.getColumnIndex("aisleNumber") != NO_COLUMN ? getString(cursor, "aisleNumber") : "";
        final String aisleDesc = cursor.getColumnIndex("aisleDesc") != NO_COLUMN ? getString(cursor, "aisleDesc") : "";
        final String side = cursor.getColumnIndex("side") != NO_COLUMN ? getString(cursor, "side") : "";
        final String bayInAisle = cursor.getColumnIndex("bayInAisle") != NO_COLUMN ? getString(cursor, "bayInAisle") : "";
        ProductLocation productLocation = new ProductLocation(aisleNumber, aisleDesc, side, bayInAisle);
        product.setLocationList(new ArrayList<>(Collections.singletonList(productLocation)));
    }

    /**
     * Details are appended in a fixed order: store, pick-up, delivery, then ship, and only for the
     * columns present. An entry that does not parse is skipped, so with all four columns present
     * the list can still hold fewer than four items.
     */
    private void setFulfillmentDetails(final Cursor cursor, final EnrichedProduct product) {
        final ArrayList<FulfillmentDetail> fulfillmentDetails = new ArrayList<>();

        if (cursor.getColumnIndex("storeFulfillment") != NO_COLUMN) {
            setFulfillmentDetail(cursor, "storeFulfillment", fulfillmentDetails);
        }

        if (cursor.getColumnIndex("pickUpFulfillment") != NO_COLUMN) {
            setFulfillmentDetail(cursor, "pickUpFulfillment", fulfillmentDetails);
        }

        if (cursor.getColumnIndex("deliveryFulfillment") != NO_COLUMN) {
            setFulfillmentDetail(cursor, "deliveryFulfillment", fulfillmentDetails);
        }

        if (cursor.getColumnIndex("shipFulfillment") != NO_COLUMN) {
            setFulfillmentDetail(cursor, "shipFulfillment", fulfillmentDetails);
        }

        product.setFulfillmentDetails(fulfillmentDetails);

        // These two flags are set only when their columns exist; otherwise the product keeps its
        // defaults.
        if (cursor.getColumnIndex("isAvailableOnClickList") != NO_COLUMN) {
            product.setAvailableOnClickList(getBoolean(cursor, "isAvailableOnClickList"));
        }

        if (cursor.getColumnIndex("soldInStore") != NO_COLUMN) {
            product.setSoldInStore(getBoolean(cursor, "soldInStore"));
        }
    }

    /**
     * The column holds one serialized FulfillmentDetail. When FulfillmentDetail.fromJsonString
     * returns null, nothing is appended.
     */
    private void setFulfillmentDetail(final Cursor cursor, final String columnName, final List<FulfillmentDetail> fulfillmentDetails) {
        final String serializedFulfillment = getString(cursor, columnName);
        final FulfillmentDetail fulfillmentDetail = FulfillmentDetail.fromJsonString(serializedFulfillment);
        
        if (fulfillmentDetail != null) {
            fulfillmentDetails.add(fulfillmentDetail);
        }
    }

    /**
     * Messages are set only when the column exists and its text is not null or blank; otherwise
     * the product's availability messages are left untouched.
     */
    private void setAvailabilityMessages(final Cursor cursor, final EnrichedProduct product) {
        if (cursor.getColumnIndex("availabilityMessages") != NO_COLUMN) {
            String availabilityMessagesJson = getString(cursor, "availabilityMessages");
            
            if (!StringUtil.isNullOrBlank(availabilityMessagesJson)) {
                product.setAvailabilityMessages(getAvailabilityMessages(availabilityMessagesJson));
            }
        }
    }

    /**
     * Expects an object that wraps an array, for example {"availabilityMessages":[{...},{...}]},
     * which yields two messages in array order.
     */
    private List<AvailabilityMessage> getAvailabilityMessages(String availabilityMessagesJson) {
        try {
            JSONObject jsonObject = new JSONObject(availabilityMessagesJson);
            JSONArray messagesArray = jsonObject.getJSONArray("availabilityMessages");
            ArrayList<AvailabilityMessage> availabilityMessages = new ArrayList<>();
            
            for (int i = 0; i < messagesArray.length(); ++i) {
                AvailabilityMessage message = AvailabilityMessage.fromJson(messagesArray.getJSONObject(i));
                availabilityMessages.add(message);
            }
            
            return availabilityMessages;
        } catch (JSONException e) {
            return Collections.emptyList();
        }
    }
}

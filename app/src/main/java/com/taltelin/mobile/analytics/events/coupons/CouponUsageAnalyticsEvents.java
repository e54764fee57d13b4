/*
 * Builds usage analytics events for coupon screens: each public builder creates a banner event
 * from app ID, category and usage context, then adds context data entries under the shared keys.
 * Item and view-details events also attach a list of product maps and a coupon data list. The
 * product maps depend on whether CouponAnalytics marks the coupon as coming from a product, from
 * search or both. Private helpers fill those maps, format search result names and add the
 * top-level KPM flag; nothing is stored between calls.
 */
package com.taltelin.mobile.analytics.events.coupons;

import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.COUPON_DATA;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.COUPON_DESC;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.COUPON_ID;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.ERROR_MESSAGE;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.ERROR_NAME;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.EVENT_CATEGORY;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.FAVORITE_PRODUCT;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.FILTER_CHOICE;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.FILTER_OPTION;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.FILTER_SOURCE;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.IMPRESSION_ID;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.ITEM_INDEX;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.KPM;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.MONETIZATION_PAYLOAD;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.MY_ACTION;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.NAME;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.PAGE_NAME;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.PRODUCT_CATEGORY;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.PRODUCT_DATA;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.PRODUCT_SEARCH_ID;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.PRODUCT_UPC;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.RESULT_NAME;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.RESULT_TYPE;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.SEARCH_TERM;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.SEARCH_TYPE;
import static com.taltelin.mobile.analytics.TaltelinMobileAnalyticsKeys.SORT_PRODUCTS_BY;
import static com.taltelin.mobile.analytics.events.coupons.CouponAnalyticsValueConstants.COUPON_CATEGORY;
import static com.taltelin.mobile.analytics.events.coupons.CouponAnalyticsValueConstants.MY_COUPON_CATEGORY;

import androidx.annotation.NonNull;

import com.taltelin.mobile.analytics.events.util.CouponAnalyticUtil;
import com.taltelin.mobile.analyticsmanager.usageanalytics.model.UsageAnalyticsBannerEvent;
import com.taltelin.mobile.commons.domains.MonetizationDetails;
import com.taltelin.mobile.digitalcoupons.domain.Coupon;
import com.taltelin.mobile.digitalcoupons.utils.CouponAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CouponUsageAnalyticsEvents {

    /**
     * Sort/filter event. The filter source is derived from the category.
     */
   public static UsageAnalyticsBannerEvent buildCouponSortFilterEvent(String appId,
                                                                String category,
                                                                String usageContext,
                                                                String eventCategory,
                                                                String myAction,
                                                                String filterChoice,
                                                                String filterOption,
                                                                String filterSource,
                                                                String sortBy) {

        UsageAnalyticsBannerEvent event = new UsageAnalyticsBannerEvent(appId,category,usageContext);
        event.addContextData(EVENT_CATEGORY,eventCategory);
        // The myAction argument goes under the pageName key in this event.
        event.addContextData(PAGE_NAME, myAction);
        //List filters
        event.addContextData(FILTER_CHOICE,filterChoice);
        event.addContextData(FILTER_OPTION,filterOption);
        // category must not be null, since equals is called on it; "my coupons" gives filter
        // source "my coupons", and any other value, such as "deals", gives "coupons".
        event.addContextData(FILTER_SOURCE, category.equals(MY_COUPON_CATEGORY) ? MY_COUPON_CATEGORY :COUPON_CATEGORY);
        event.addContextData(SORT_PRODUCTS_BY,sortBy);
        return event;
    }
   /**
    * Coupon item action event.
    */
    public static UsageAnalyticsBannerEvent buildCouponItemEvent(String appId,
                                                                            String category,
                                                                            String usageContext,
                                                                            String eventCategory,
                                                                            String pageName,
                                                                            int itemIndex,
                                                                            @NonNull List<Coupon> coupons,
                                                                            @NonNull CouponAnalytics couponAnalytics,
                                                                            int position,
                                                                            String fromScreen,
                                                                            boolean updatePidKPM,
                                                                            boolean updateCoupons,
                                                                            boolean isfavorite,
                                                                            String searchId) {

        UsageAnalyticsBannerEvent event = new UsageAnalyticsBannerEvent(appId,category,usageContext);
        event.addContextData(EVENT_CATEGORY,eventCategory);
        // Unlike the sort/filter event, pageName goes under the myAction key here, and fromScreen
        // goes under pageName below.
        event.addContextData(MY_ACTION,pageName);

        // updateCoupons decides whether each product map also carries the coupon's description and
        // ID.
        event.addContextData(PRODUCT_DATA, buildProductData(coupons, couponAnalytics,updateCoupons, isfavorite));
        // Coupon data comes from CouponAnalyticUtil, using the category and the tapped position.
        event.addContextData(COUPON_DATA, CouponAnalyticUtil.buildCouponDataForCouponAction(coupons, category, position, couponAnalytics));
        event.addContextData(PAGE_NAME,fromScreen);
        event.addContextData(PRODUCT_SEARCH_ID, searchId);
        // The KPM flag is set through addData, a separate call from the addContextData entries
        // above.
        addKPMKey(event, updateCoupons, updatePidKPM, couponAnalytics);

        // Only a positive index is recorded; 0 or a negative value leaves ITEM_INDEX out of the
        // event.
        if(itemIndex > 0){
            event.addContextData(ITEM_INDEX,itemIndex);
        }

        return event;
    }

       /**
     * view coupon details event:
     *
     */
    public static UsageAnalyticsBannerEvent buildCouponViewDetailsEvent(String appId,
                                                                 String category,
                                                                 String usageContext,
                                                                 String eventCategory,
                                                                 String pageName,
                                                                 int itemIndex,
                                                                 @NonNull List<Coupon> coupons,
                                                                 @NonNull CouponAnalytics couponAnalytics,
                                                                 int position,
                                                                 boolean isfavorite,
                                                                 String searchId) {

        // Builds the same product and coupon lists as the item event but leaves out fromScreen,
        // myAction and the KPM key.
        UsageAnalyticsBannerEvent event = new UsageAnalyticsBannerEvent(appId,category,usageContext);
        event.addContextData(EVENT_CATEGORY,eventCategory);
        event.addContextData(PAGE_NAME, pageName);

        // Passing false for updateCoupons keeps coupon description and ID out of the product maps
        // for detail views.
        event.addContextData(PRODUCT_DATA, buildProductData(coupons, couponAnalytics, false, isfavorite));
        event.addContextData(COUPON_DATA, CouponAnalyticUtil.buildCouponDataForCouponAction(coupons, category, position, couponAnalytics));
        event.addContextData(PRODUCT_SEARCH_ID, searchId);

        // Same positive-only index rule as the item event.
        if (itemIndex > 0) {
            event.addContextData(ITEM_INDEX, itemIndex);
        }

        return event;
    }

    /**
     * See more event.
     */
    public static UsageAnalyticsBannerEvent buildCouponSeeMoreEvent(String appId,
                                                              String category,
                                                              String usageContext,
                                                              String eventCategory,
                                                              String pageName,
                                                              int itemIndex) {

        // Carries no coupon or product data, only the category fields and an optional positive
        // item index.
        UsageAnalyticsBannerEvent event = new UsageAnalyticsBannerEvent(appId,category,usageContext);
        event.addContextData(EVENT_CATEGORY,eventCategory);
        event.addContextData(PAGE_NAME,pageName);

        if(itemIndex > 0){
            event.addContextData(ITEM_INDEX,itemIndex);
        }

        return event;
    }

    /**
     * Coupon error event.
     */
    public static UsageAnalyticsBannerEvent buildCouponErrorEvent(String appId,
                                                            String category,
                                                            String usageContext,
                                                            String eventCategory,
                                                            String myAction,
                                                            String errorMessage,
                                                            String errorName) {

        // No product or coupon lists are attached here, only the action and the two error fields.
        UsageAnalyticsBannerEvent event = new UsageAnalyticsBannerEvent(appId,category,usageContext);
        event.addContextData(EVENT_CATEGORY,eventCategory);
        event.addContextData(MY_ACTION,myAction);
        event.addContextData(ERROR_NAME,errorName);
        event.addContextData(ERROR_MESSAGE,errorMessage);

        return event;
    }

    /**
     * Given a list of coupons, extracts the relevant info and returns a list of product data
     * maps for use in analytics events.
     */
    private static ArrayList<HashMap<String, Object>> buildProductData(List<Coupon> coupons,
                                                                       CouponAnalytics couponAnalytics,
                                                                       boolean updateCoupons, boolean isFavorite) {
        // Produces one map per non-null coupon, in list order, so [c1, null, c2] yields two maps;
        // the coupons list itself must not be null.
        ArrayList<HashMap<String, Object>> data = new ArrayList<>();
        for (Coupon coupon : coupons) {
            if (coupon != null) {
                HashMap<String, Object> map = new HashMap<>();
                // With no CouponAnalytics each coupon still adds an empty map, so the list length
                // always matches the non-null coupon count.
                if(couponAnalytics != null){
                   // The product and search checks are independent, so a coupon from both gets
                   // product fields and search fields in one map.
                   if(couponAnalytics.isFromProduct()){
                      setProductInfo(couponAnalytics, map, updateCoupons, coupon, isFavorite);
                   }
                   if(couponAnalytics.isFromSearch()){
                      // When both flags are set the result type is "products", otherwise
                      // "coupons"; the result name is the formatted coupon name.
                      setSearchInfo(couponAnalytics, map, formatCouponName(coupon.getId(), getCouponName(coupon)),
                            couponAnalytics.isFromProduct() ? PRODUCT_DATA:COUPON_DATA);
                   }
                }

                data.add(map);
            }
        }
        return data;
    }

    /**
     * Falls back to the description only when the title is null; an empty title is kept, and the
     * result is null when both are null.
     */
    private static String getCouponName(Coupon coupon) {
        String title = coupon.getTitle();
        if (title == null) {
            title = coupon.getDescription();
        }

        return title;
    }

    private static void setSearchInfo(CouponAnalytics couponAnalytics, HashMap<String, Object> map,
                                      String resultValue, String resultType) {
        // Repeats the caller's checks so the method also works alone; when they fail the map is
        // left unchanged.
        if (couponAnalytics != null && couponAnalytics.isFromSearch()) {
            map.put(SEARCH_TERM, couponAnalytics.getSearchTerm());

            // Search type is optional; without it the map holds only the term, result name and
            // result type.
            if (couponAnalytics.getSearchType() != null) {
                map.put(SEARCH_TYPE, couponAnalytics.getSearchType().getAnalyticValue());
            }

            map.put(RESULT_NAME, resultValue);
            map.put(RESULT_TYPE, resultType);
        }
    }

    private static void setProductInfo(CouponAnalytics couponAnalytics, HashMap<String, Object> map,
                                       boolean updateCoupons, Coupon coupon, boolean isFavorite) {

        // Without a product or its product analytic nothing is written, so a product-only coupon
        // keeps an empty map.
        if (couponAnalytics != null && couponAnalytics.getProduct()!= null && couponAnalytics.getProductAnalytic() != null) {
            map.put(PRODUCT_UPC, couponAnalytics.getProduct().getUpc());
            map.put(PRODUCT_CATEGORY, couponAnalytics.getProduct().getPrimaryCategoryName());
            map.put(NAME, couponAnalytics.getProduct().getTitle());
            MonetizationDetails monetizationDetails = couponAnalytics.getProductAnalytic().getMonetizationDetails();
            // KPM in the map is true exactly when monetization details exist; impression ID and
            // payload are added only in that case.
            boolean hasImpressionDetails = monetizationDetails != null;
            map.put(KPM, hasImpressionDetails);
            map.put(FAVORITE_PRODUCT, isFavorite);

            if ( hasImpressionDetails) {
                map.put(IMPRESSION_ID, monetizationDetails.getImpressionId());
                map.put(MONETIZATION_PAYLOAD, monetizationDetails.getMonetizationPayload());
            }

            // Coupon description and ID are added only when the caller asked to update coupons;
            // view-details always passes false.
            if (updateCoupons) {
                map.put(COUPON_DESC, coupon.getDescription());
                map.put(COUPON_ID, coupon.getId());
            }
        }
    }

    private static String formatCouponName(String couponId, String couponName) {
    // replaceChars with an empty replacement deletes commas, semicolons and pipes; the name is
    // then lowercased and joined to the ID, so "Save $1, Cereal|Box" with ID "123" gives "save $1
    // cerealbox - 123".
    return String.format("%s - %s", StringUtils.replaceChars(couponName, ",;|", "").toLowerCase(), couponId);
}

    //Sets KPM key only if both updatePidKPM and updateCoupons are enabled and the coupon comes from a product
    private static void addKPMKey(UsageAnalyticsBannerEvent event, boolean updateCoupons, boolean updatePidKPM, CouponAnalytics couponAnalytics) {
        // All five conditions must hold, including a non-null product analytic; otherwise the
        // event gets no top-level KPM value.
        if (updatePidKPM && updateCoupons && couponAnalytics != null && couponAnalytics.isFromProduct()
                && couponAnalytics.getProductAnalytic() != null) {
            // Same test as the per-product KPM flag in setProductInfo: true when monetization
            // details are present.
            boolean showKPM = couponAnalytics.getProductAnalytic().getMonetizationDetails() != null;
            event.addData(KPM, showKPM);
        }
    }
}

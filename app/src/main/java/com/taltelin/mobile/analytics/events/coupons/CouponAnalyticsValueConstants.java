/*
 * Holds fixed values for coupon analytics: category names, usage contexts written as spaced
 * phrases, and event names written with hyphens.
 */
package com.taltelin.mobile.analytics.events.coupons;

/**
 * Constants for coupon analytics values.
 */
public class CouponAnalyticsValueConstants {

    /**
     * The sort/filter event compares its category to this exact string to choose the filter
     * source.
     */
    public static final String MY_COUPON_CATEGORY = "my coupons";
    public static final String COUPON_CATEGORY = "coupons";
    public static final String COUPON_LOAD_CARD_UC = "load coupon";
    public static final String COUPON_REMOVE_CARD_UC = "remove coupon";
    public static final String COUPON_VIEW_MORE_UC = "view more";
    public static final String COUPON_SEE_MORE_UC = "see all available coupons";

    public static final String COUPON_LOAD_EVENT= "coupon-load";
    public static final String COUPON_LOAD_FROM_SEARCH_EVENT ="coupon-load-from-search";
    public static final String COUPON_REMOVE_EVENT= "coupon-remove";
}

/*
 * Static helpers that read and write coupon-list settings through the preferences manager of a
 * TaltelinContext. The settings are a sort position, selected filter categories, a filter-by-all
 * switch, a flag for arriving from my coupons and click-list filter toggles. Each setting is
 * stored under one of the string keys declared here, with separate keys for the general coupon
 * list and the my-coupons list. When a key is unset the getters fall back to their own defaults:
 * true for filter-by-all and both toggles, false for the my-coupons flag, 0 for sort positions and
 * an empty string for categories. Categories are stored as one string, while the coupon filter is
 * read back as a list by splitting on a semicolon.
 */
package com.taltelin.mobile.digitalcoupons.utils;

import android.text.TextUtils;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.domain.Coupon;

import java.util.Arrays;
import java.util.List;

@Deprecated
public class LegacyCouponPreferences {

    /**
     * These strings are the stored preference keys; renaming one leaves values saved under the old
     * name unread.
     */
    public static final String PREFERENCE_COUPON_FILTER =
            "couponFilter";

    public static final String PREFERENCE_COUPON_SORT =
            "couponSort";

    public static final String PREFERENCE_MY_COUPON_SORT =
            "myCouponSort";

    public static final String PREFERENCE_COUPON_SELECTED_FILTERS =
            "couponSelectedFilters";

    public static final String PREFERENCE_MY_COUPON_SELECTED_FILTERS =
            "myCouponSelectedFilters";

    public static final String PREFERENCE_COUPON_FILTER_BY_ALL =
            "couponFilterByAllCats";

    public static final String PREFERENCE_IS_FROM_MY_COUPONS =
            "isFromMyCoupons";

    public static final String PREFERENCE_COUPON_CLICKLIST_FILTER_TOGGLE =
            "couponClickListFilterToggle";

    public static final String PREFERENCE_COUPON_CLICKLIST_FILTER_TOGGLE_FOR_MY_COUPONS =
            "couponClickListFilterToggleForMyCoupons";
    /**
     * Passed to TextUtils.split, which treats it as a regular expression, so a separator with
     * regex meaning would need escaping.
     */
    public static final String PREFERENCE_COUPON_FILTER_DELIMETER = ";";

    /**
     * Defaults to true, so filtering covers all categories until setShouldFilterByAll stores
     * false.
     */
    public static boolean shouldFilterByAll(TaltelinContext taltelinContext) {
        return taltelinContext.getPreferencesManager()
                .getBoolean(PREFERENCE_COUPON_FILTER_BY_ALL, true);
    }

    public static void setFromMyCoupons(TaltelinContext taltelinContext, boolean isFromMyCoupons) {
        taltelinContext.getPreferencesManager().setBoolean(PREFERENCE_IS_FROM_MY_COUPONS, isFromMyCoupons);
    }

    public static void setShouldFilterByAll(TaltelinContext taltelinContext, boolean filterAll) {
        taltelinContext.getPreferencesManager().setBoolean(PREFERENCE_COUPON_FILTER_BY_ALL, filterAll);
    }

    /**
     * Stores the categories string as given, with no splitting or checks;
     * getPreferenceCouponFilterCategories returns it unchanged, or "" if nothing was stored.
     */
    public static void setPreferenceCouponFilterCategories(TaltelinContext taltelinContext,
            String categories) {
        taltelinContext.getPreferencesManager().setString(PREFERENCE_COUPON_SELECTED_FILTERS, categories);
    }

    public static void setPreferenceMyCouponsFilterCategories(TaltelinContext taltelinContext,
            String categories) {
        taltelinContext.getPreferencesManager().setString(PREFERENCE_MY_COUPON_SELECTED_FILTERS, categories);
    }

    public static boolean isFromMyCoupons(TaltelinContext taltelinContext) {
        return taltelinContext.getPreferencesManager().getBoolean(PREFERENCE_IS_FROM_MY_COUPONS, false);
    }

    public static String getPreferenceCouponFilterCategories(TaltelinContext taltelinContext) {
        return taltelinContext.getPreferencesManager().getString(PREFERENCE_COUPON_SELECTED_FILTERS, "");
    }

    public static String getPreferenceMyCouponsFilterCategories(TaltelinContext taltelinContext) {
        return taltelinContext.getPreferencesManager().getString(PREFERENCE_MY_COUPON_SELECTED_FILTERS, "");
    }

    /**
     * An unset key yields "", which TextUtils.split turns into an empty array, so the result is an
     * empty list rather than one holding a blank entry; "a;b" gives [a, b]. Arrays.asList returns
     * a fixed-size list, so callers cannot add or remove entries.
     */
    public static List<String> getCouponFilterPreference(TaltelinContext taltelinContext) {
        return Arrays.asList(TextUtils.split(taltelinContext.getPreferencesManager()
                .getString(PREFERENCE_COUPON_FILTER, ""), PREFERENCE_COUPON_FILTER_DELIMETER));
    }

    public static int getCouponSortPreference(TaltelinContext taltelinContext) {
        return taltelinContext.getPreferencesManager().getInteger(PREFERENCE_COUPON_SORT, 0);
    }

    public static int getCouponSortPreferenceForMyCoupons(TaltelinContext taltelinContext) {
        return taltelinContext.getPreferencesManager().getInteger(PREFERENCE_MY_COUPON_SORT, 0);
    }

    /**
     * Looks up Coupon.COUPON_SORT_ORDER_BY with the general sort position, 0 when unset. The
     * stored position must therefore be valid for that lookup, and the my-coupons sort position is
     * never consulted here.
     */
    public static String getCouponSortString(TaltelinContext taltelinContext) {
        return Coupon.COUPON_SORT_ORDER_BY
                .get(taltelinContext.getPreferencesManager().getInteger(PREFERENCE_COUPON_SORT, 0));
    }

    public static void setSortPreference(TaltelinContext taltelinContext, int position) {
        taltelinContext.getPreferencesManager().setInteger(PREFERENCE_COUPON_SORT, position);
    }

    public static void setSortPreferenceForMyCoupons(TaltelinContext taltelinContext, int position) {
        taltelinContext.getPreferencesManager().setInteger(PREFERENCE_MY_COUPON_SORT, position);
    }

    public static void saveClickListFilterToggle(TaltelinContext taltelinContext, boolean toggle) {
        taltelinContext.getPreferencesManager()
                .setBoolean(PREFERENCE_COUPON_CLICKLIST_FILTER_TOGGLE, toggle);
    }

    public static void saveClickListFilterToggleForMyCoupons(TaltelinContext taltelinContext,
            boolean toggle) {
        taltelinContext.getPreferencesManager()
                .setBoolean(PREFERENCE_COUPON_CLICKLIST_FILTER_TOGGLE_FOR_MY_COUPONS, toggle);
    }

    /**
     * Both toggle getters default to true, so the click-list filter counts as on for a list until
     * its save method stores false.
     */
    public static boolean isClickListFilterToggleEnabled(TaltelinContext taltelinContext) {
        return taltelinContext.getPreferencesManager().getBoolean(PREFERENCE_COUPON_CLICKLIST_FILTER_TOGGLE,
                true);
    }

    public static boolean isClickListFilterToggleEnabledForMyCoupons(TaltelinContext taltelinContext) {
        return taltelinContext.getPreferencesManager().getBoolean(PREFERENCE_COUPON_CLICKLIST_FILTER_TOGGLE_FOR_MY_COUPONS,
                true);
    }
}

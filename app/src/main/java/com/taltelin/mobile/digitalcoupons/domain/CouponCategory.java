/*
 * Supplies the keys, table name and content URI for coupon-category rows, builds the ContentValues
 * for one coupon and category pair, and computes a date seven days ahead, moved by
 * DateTimeUtil.adjustToEndOfDay. CouponPersistor bulk-inserts category rows at
 * CONTENT_URI_COUPON_CATEGORIES.
 */
package com.taltelin.mobile.digitalcoupons.domain;

import android.content.ContentValues;
import android.net.Uri;

import com.taltelin.mobile.provider.ApplicationContentProvider;
import com.taltelin.mobile.util.time.DateTimeUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Helper class for Digital coupons categories.
 */
public class CouponCategory {

    public static final String COUPON_CATEGORY_COUPON_ID = "couponCategoryCouponId";
    public static final String COUPON_CATEGORY_CATEGORY_NAME = "couponCategoryCategoryName";
    public static final String TABLE = "couponCategory";

    public static final String COUPON_CATEGORY_CATEGORY_HASH = "couponCategoryCategoryHash";

    public static final String CONTENT_ROOT = "couponCategory";
    /**
     * The path and URI come from ApplicationContentProvider helpers applied to CONTENT_ROOT with
     * an empty child segment, so both are fixed when the class loads.
     */
    public static final String CONTENT_PATH_COUPON_CATEGORIES =
            ApplicationContentProvider.buildPath(CONTENT_ROOT,
                    "");
    public static final Uri CONTENT_URI_COUPON_CATEGORIES =
            ApplicationContentProvider.buildUri(CONTENT_PATH_COUPON_CATEGORIES);
    public static final String COUPON_CATEGORIES_CONTENT_TYPE =
            "com.taltelin.mobile/CouponCategories";


    /**
     * Converts values to {@link android.content.ContentValues}.
     *
     * @param couponId coupon id
     * @param category coupon category
     * @return Coupon categories content values
     */
    public static ContentValues toInsertContentValue(final String couponId,
                                                        final String category) {
        final ContentValues couponContentValues = new ContentValues();

        couponContentValues.put(COUPON_CATEGORY_COUPON_ID, couponId);
        couponContentValues.put(COUPON_CATEGORY_CATEGORY_NAME, category);
        // Stores the category's String.hashCode next to its name, so a null category throws
        // NullPointerException here; for example, category "A" hashes to 65.
        couponContentValues.put(COUPON_CATEGORY_CATEGORY_HASH, category.hashCode());

        return couponContentValues;
    }

    /**
     * Returns the end of the day seven days from now.
     */
    public static Date expiresSoonDate() {
        final Calendar calendar = Calendar.getInstance();
        // Starts from the current time, then adds seven days by day of year, which Calendar rolls
        // into the next month or year when needed.
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_YEAR, 7);
        return DateTimeUtil.adjustToEndOfDay(calendar.getTime());
    }
}

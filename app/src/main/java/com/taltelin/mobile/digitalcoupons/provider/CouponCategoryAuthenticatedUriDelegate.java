package com.taltelin.mobile.digitalcoupons.provider;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.R;
import com.taltelin.mobile.digitalcoupons.domain.Coupon;

/**
 * Authenticated Delegate for querying coupon categories.
 * 
 */
public class CouponCategoryAuthenticatedUriDelegate extends CouponCategoryUriDelegate {

    /**
     * Querying logic for authenticated users.
     */
    private static final String AUTHENTICATED_QUERY = " SELECT 0 as displayOrder,    "+Coupon.CATEGORY_TYPES.MY.getValue()+" as sortpriority,    0 AS :viewtype,    1 AS :id,    ':myCouponsCategory' AS :couponCategory,    COUNT(*) AS :total,    SUM(:loaded) AS :totalLoaded,    '(:loaded = 1)' AS :projection  FROM :couponTable  WHERE :myCouponsQualification  UNION "+getUnauthenticatedQuery();

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.taltelin.mobile.digitalcoupons.provider.CouponCategoryUriDelegate#query(com.taltelin.mobile
     * .context.TaltelinContext, android.content.ContentProvider,
     * android.database.sqlite.SQLiteDatabase, android.net.Uri, java.lang.String[], java.lang.String,
     * java.lang.String[], java.lang.String)
     */
    @Override
    public Cursor query(TaltelinContext taltelinContext, ContentProvider provider, SQLiteDatabase db,
            Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        // Adds a "my coupons" row (viewtype 0, _id 1) that counts coupons with addedToCard = 1. It
        // is unioned ahead of the full unauthenticated query, whose trailing ORDER BY sorts the
        // whole union.
        String queryString = makeQueryTemplate(AUTHENTICATED_QUERY);
        String translatedAllCategories = provider.getContext().getString(R.string.coupons_all_coupons);
        String translatedExpiringCategory = provider.getContext().getString(R.string.coupon_expiring_soon);
        String translatedMyCouponsCategory = provider.getContext().getString(R.string.coupon_my_coupons);
        // Only the display-name placeholders are left to fill here. Table, column and date tokens
        // were replaced when the template was built above.
        queryString = queryString.replaceAll(":allCategories", translatedAllCategories).replaceAll(":expiringCategory", translatedExpiringCategory).replaceAll(":myCouponsCategory", translatedMyCouponsCategory);

        // Projection, selection and sortOrder are not applied. Rows and order come from the
        // template alone.
        Cursor cursor = db.rawQuery(queryString, selectionArgs);
        cursor.setNotificationUri(provider.getContext().getContentResolver(), uri);
        return cursor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.taltelin.mobile.digitalcoupons.provider.CouponCategoryUriDelegate#getType(android.net.Uri)
     */
    @Override
    public String getType(final Uri uri) {

        // A distinct type from the unauthenticated "com.taltelin.mobile/CouponCategory".
        return "com.taltelin.mobile/CouponCategory/my";
    }
}

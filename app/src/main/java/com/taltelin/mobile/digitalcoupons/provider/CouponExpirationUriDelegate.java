/*
 * Reuses the inherited coupon query unchanged and only changes which content URI the returned
 * cursor watches, so any change posted to the coupons URI prompts observers of this cursor to
 * reload.
 */
package com.taltelin.mobile.digitalcoupons.provider;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri;

/**
 * Coupon query delegate whose cursor is notified on changes to the coupons content URI.
 */

public class CouponExpirationUriDelegate extends CouponsUriDelegate{

    /** 
     * Basic query for selecting coupons sorted by expiration date.
     */
    private static final String BASE_SQL = "SELECT e.*, (CASE WHEN addedToCard = 0 THEN 15 WHEN e.DaysExpire > 14 THEN 15 ELSE e.DaysExpire END) AS DaysExpireSort FROM ("  
        + "    SELECT c.*, "
        + "    (julianday(datetime(c.couponExpirationDate/1000, 'unixepoch')) - julianday(Date('now'))) AS DaysExpire "
        + "    FROM (%s) c) e "
        + " ORDER BY DaysExpireSort ASC, couponRelevanceRank ASC ";
        
    @Override
    public Cursor query(TaltelinContext taltelinContext, ContentProvider provider, SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor =super.query(taltelinContext, provider, db, uri, projection, selection, selectionArgs, sortOrder);
        // Registers on CONTENT_URI_COUPONS rather than the request uri, so the expiration listing
        // refreshes on the same notifications as the plain coupon list, whatever uri was queried.
        cursor.setNotificationUri(provider.getContext().getContentResolver(), CouponContentUri.CONTENT_URI_COUPONS);
        return cursor;
    }
}

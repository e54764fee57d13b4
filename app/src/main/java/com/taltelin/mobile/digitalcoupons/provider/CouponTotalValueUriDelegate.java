package com.taltelin.mobile.digitalcoupons.provider;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri;
import com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate;

/**
 * This class facilitates retrieving the total value of coupons.
 * 
 * 
 */
public class CouponTotalValueUriDelegate extends BaseContentProviderUriDatabaseDelegate {
    
    /** 
     * Basic query for summing the value of coupons added to card.
     */
    private static final String BASE_SQL = "SELECT SUM(couponValue) " + " FROM coupon WHERE addedToCard"
            + " = 1";
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate#query(com.taltelin.mobile
     * .context.TaltelinContext, android.content.ContentProvider,
     * android.database.sqlite.SQLiteDatabase, android.net.Uri, java.lang.String[], java.lang.String,
     * java.lang.String[], java.lang.String)
     */
    @Override
    public Cursor query(TaltelinContext taltelinContext, ContentProvider provider, SQLiteDatabase db,
            Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        
        // Sums couponValue over coupons on the card only, ignoring projection, selection and
        // sortOrder. With no such coupons, the single row holds NULL, not 0.
        String sql = BASE_SQL;
        
        Cursor cursor = db.rawQuery(sql, null);
        // Tied to the coupons URI so the total reloads whenever coupon changes are notified there.
        cursor.setNotificationUri(provider.getContext().getContentResolver(),
                CouponContentUri.CONTENT_URI_COUPONS);
        return cursor;
    }
}

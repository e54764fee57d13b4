/*
 * Serves the couponProgram table that links coupons to programs. Bulk inserts go through the base
 * bulk-insert class and then send change notifications. Deletes run directly on couponProgram.
 * Queries join program, couponProgram and coupon, so each result row carries program and coupon
 * columns together.
 */
package com.taltelin.mobile.digitalcoupons.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri;
import com.taltelin.mobile.provider.BulkContentProviderUriDatabaseDelegate;
import com.taltelin.mobile.util.log.Log;

/** Delegate class for local coupon programs inserts and queries. */
public class CouponProgramsUriDelegate extends BulkContentProviderUriDatabaseDelegate {

    private final String LOG_TAG = "CouponProgramsUriDelegate";
    
    @Override
    public int bulkInsert(TaltelinContext taltelinContext, ContentProvider provider,
            SQLiteDatabase db, Uri uri, ContentValues[] values) {
        
        int rowsUpdated = super.bulkInsert(taltelinContext, provider, db, uri, values);
        // Besides the request uri, both category URIs are notified because the category summary
        // queries count coupons per program through the program and couponprogram tables, so new
        // links change their totals.
        provider.getContext()
                .getContentResolver().notifyChange(uri, null);
        provider.getContext()
                .getContentResolver().notifyChange(CouponContentUri.CONTENT_URI_CATEGORY, null);
        provider.getContext()
                .getContentResolver().notifyChange(CouponContentUri.CONTENT_URI_CATEGORY_AUTHENTICATED, null);
        return rowsUpdated;
    }
    
    @Override
    public int delete(TaltelinContext taltelinContext, ContentProvider provider,
            SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
        
        // A null selection removes every link row; the count is only logged, and no change
        // notification is sent.
        int count = db.delete("couponProgram", selection, selectionArgs);
        Log.v(LOG_TAG, "deleted count: " + count);
        
        return count;
    }
    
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
            final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // The join goes from program to couponProgram on programId = couponProgramProgramId, then
        // to coupon on couponId = couponProgramCouponId; being inner joins, a program with no
        // linked coupons yields no rows.
        queryBuilder.setTables(String.format("%s join %s on (%s = %s) join %s on (%s = %s)", 
        		"program",
        		"couponProgram",
        		"programId",
        		"couponProgramProgramId",
        		"coupon",
        		"couponId",
        		"couponProgramCouponId"));
        // Grouping by programId and couponId folds repeated link rows into one, so a coupon linked
        // twice to the same program appears once; a null projection returns every column of the
        // joined tables.
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, "programId, couponId", null, sortOrder);
        // Watching the request uri pairs with bulkInsert, which notifies the uri it was called
        // with after inserting.
        cursor.setNotificationUri(provider.getContext().getContentResolver(), uri);
        return cursor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate#getType(android.net.Uri)
     */
    @Override
    public String getType(final Uri uri) {

        return "com.taltelin.mobile/CouponPrograms";
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.taltelin.mobile.provider.BulkContentProviderUriDatabaseDelegate#insertTable()
     */
    @Override
    protected String insertTable() {
        return "couponProgram";
    }
}

/*
 * Backs the couponCategory table for a content provider: bulk inserts go through the base
 * bulk-insert class and are logged, while delete and query run directly against the same table
 * with the caller's selection. Every URI this delegate handles reports one fixed MIME type.
 */
package com.taltelin.mobile.digitalcoupons.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.provider.BulkContentProviderUriDatabaseDelegate;
import com.taltelin.mobile.util.log.Log;

/** Delegate class for local coupon categories inserts and queries. */
public class CouponCategoriesUriDelegate extends BulkContentProviderUriDatabaseDelegate {

    private final String LOG_TAG = "CouponCategoriesUriDelegate";

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.taltelin.mobile.provider.BulkContentProviderUriDatabaseDelegate#bulkInsert(com.taltelin.mobile
     * .context.TaltelinContext, android.content.ContentProvider,
     * android.database.sqlite.SQLiteDatabase, android.net.Uri, android.content.ContentValues[])
     */
    @Override
    public int bulkInsert(TaltelinContext taltelinContext, ContentProvider provider,
            SQLiteDatabase db, Uri uri, ContentValues[] values) {
        // The base class does the inserting; this override only adds a verbose log of the count it
        // returns, which is passed back unchanged.
        int rowsInserted = super.bulkInsert(taltelinContext, provider, db, uri, values);

        Log.v(LOG_TAG, "rows inserted:" + rowsInserted);

        return rowsInserted;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate#delete(com.taltelin.mobile
     * .context.TaltelinContext, android.content.ContentProvider,
     * android.database.sqlite.SQLiteDatabase, android.net.Uri, java.lang.String, java.lang.String[])
     */
    @Override
    public int delete(TaltelinContext taltelinContext, ContentProvider provider, SQLiteDatabase db,
            Uri uri, String selection, String[] selectionArgs) {
        // Selection and its arguments pass straight to SQLiteDatabase.delete, so a null selection
        // clears every category row and the return is the number removed.
        int rowsDeleted = db.delete("couponCategory", selection, selectionArgs);
        Log.v(LOG_TAG, "rows deleted:" + rowsDeleted);
        return rowsDeleted;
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
            Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        // Projection, selection, arguments and sort order come from the caller untouched; the uri
        // is not consulted, and no grouping or having clause is applied.
        Cursor cursor =
                db.query("couponCategory", projection, selection, selectionArgs, null, null, sortOrder);
        return cursor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate#getType(android.net
     * .Uri)
     */
    @Override
    public String getType(final Uri uri) {

        // Fixed type regardless of the uri; it differs from the
        // "com.taltelin.mobile/CouponCategory" type that the category-summary delegate returns.
        return "com.taltelin.mobile/CouponCategories";
    }

    /*
     * (non-Javadoc)
     * @see
     * com.taltelin.mobile.provider.BulkContentProviderUriDatabaseDelegate#insertTable()
     */
    @Override
    protected String insertTable() {
        // Names the table this delegate inserts into, the same couponCategory table that delete
        // and query use.
        return "couponCategory";
    }
}

/*
 * Serves content-provider requests against the "program" table, adding a date-window filter to
 * reads and change notifications to writes. bulkInsert lets the base class write the rows, then
 * notifies the request URI and two category URIs. query wraps any caller selection and ANDs it
 * with a window built from the current time, then registers the request URI on the cursor. As a
 * result, notifications sent by delete or bulkInsert on that URI reach open cursors. delete
 * removes matching rows directly and notifies only the request URI.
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

import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ProgramsUriDelegate extends BulkContentProviderUriDatabaseDelegate {

    private final String LOG_TAG = "ProgramsUriDelegate";

    /**
     * Builds a SQL fragment that matches rows active at the given instant, with both bounds
     * inclusive and in epoch milliseconds; for a time of 1000 it yields "programStartDate <= 1000
     * AND programEndDate >= 1000". Locale.US keeps the digits ASCII and ungrouped whatever the
     * device locale is.
     */
    private static String getVisibleCriteria(Date date) {
        return String.format(Locale.US, "%s <= %d AND %s >= %d",
                "programStartDate",
                date.getTime(),
                "programEndDate",
                date.getTime());
    }

    @Override
    public int bulkInsert(TaltelinContext taltelinContext, ContentProvider contentProvider,
            SQLiteDatabase db, Uri uri, ContentValues[] values) {
        // Notifications are sent only after the base insert returns, so observers that re-query
        // see the new rows.
        int result = super.bulkInsert(taltelinContext, contentProvider, db, uri, values);

        contentProvider.getContext().getContentResolver().notifyChange(uri, null);
        // Category URIs are notified too, so cursors registered on them re-query after programs
        // change.
        contentProvider.getContext().getContentResolver()
                .notifyChange(CouponContentUri.CONTENT_URI_CATEGORY, null);
        contentProvider.getContext().getContentResolver().notifyChange(
                CouponContentUri.CONTENT_URI_CATEGORY_AUTHENTICATED, null);

        return result;
    }

    @Override
    public int delete(TaltelinContext taltelinContext, ContentProvider contentProvider,
            SQLiteDatabase db,
            Uri uri, String selection, String[] selectionArgs) {
        // Selection and args pass straight through, so a null selection deletes every row in the
        // table.
        final int deleteCount = db.delete("program", selection, selectionArgs);
        Log.v(LOG_TAG, "deleted count:" + deleteCount);
        // Notify all listeners of changes.
        contentProvider.getContext().getContentResolver().notifyChange(uri, null);

        return deleteCount;
    }

    @Override
    public Cursor query(TaltelinContext taltelinContext, ContentProvider contentProvider,
            SQLiteDatabase db,
            Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        // The caller selection is parenthesized before ANDing so an OR inside it cannot escape the
        // date window; for example "a=1 OR b=2" becomes "(a=1 OR b=2) AND programStartDate <= t
        // AND programEndDate >= t". A null or blank selection leaves just the window.
        Cursor cursor;

        // Adding visibility criteria
        String visibilityCriteria = getVisibleCriteria(new Date());

        // Now prepend our selection to the visibility criteria
        if (StringUtils.isNotBlank(selection)) {
            // User selection is not blank so it is grouped and combined with
            // the visibility criteria
            selection = "(" + selection + ") AND ";
        } else {
            // User selection is blank so make this
            // part of the query a no op
            selection = "";
        }

        // Tack on the visibility criteria to the user criteria
        selection += visibilityCriteria;

        final SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables("program");

        // selectionArgs can only bind '?' placeholders in the caller's part, because the window
        // embeds its numbers literally.
        cursor = sqLiteQueryBuilder
                .query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // Make sure that potential listeners are getting notified
        cursor.setNotificationUri(contentProvider.getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The same type string is returned for every URI, whatever its path.
        return "com.taltelin.mobile/Programs";
    }

    @Override
    protected String insertTable() {
        // Inserts go to the same table that query and delete use.
        return "program";
    }
}

/*
 * Maps each content provider call to one SQLiteDatabase call on the table that insertTable()
 * names. Each write is followed by notifyChange on the request URI. Each query cursor is
 * registered for that URI, so those notifications reach the cursors of earlier queries. Both steps
 * go through the provider's context and are skipped when the provider or its context is null.
 */
package com.taltelin.mobile.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;

/**
 * A delegate over one table ({@link #insertTable()}): queries, inserts (one or many, the many in
 * one transaction), updates and deletes go to that table, and each change notifies the URI's
 * observers.
 */
public abstract class BulkContentProviderUriDatabaseDelegate extends BaseContentProviderUriDatabaseDelegate {

    /**
     * Despite its name, this table is the target of query, update and delete as well; it is asked
     * for again on each call and each batch row.
     */
    protected abstract String insertTable();

    @Override
    public Cursor query(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
                        String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having clause is passed, so every query is a plain select on the one
        // table.
        Cursor cursor = db.query(insertTable(), projection, selection, selectionArgs, null, null, sortOrder);
        // Without a context there is no content resolver; the cursor is still returned, only not
        // registered for change notifications.
        if (contentProvider != null && contentProvider.getContext() != null) {
            cursor.setNotificationUri(contentProvider.getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public Uri insert(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
                      ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row could not be inserted, instead of
        // throwing.
        long id = db.insert(insertTable(), null, values);
        // The notification is sent whether or not the row was inserted.
        notifyChange(contentProvider, uri);
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
                          ContentValues[] values) {
        // Counts only rows whose insert returned a row id, so it can be lower than values.length.
        int inserted = 0;
        // One transaction for the whole batch makes it commit once instead of once per row.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // A row that fails with -1 is skipped without ending the batch; for example, 3
                // values with one failure give 2.
                if (db.insert(insertTable(), null, value) != -1) {
                    inserted++;
                }
            }
            // Reached only if no insert threw; an exception skips it, so endTransaction rolls the
            // whole batch back.
            db.setTransactionSuccessful();
        } finally {
            // In finally, so the transaction is always closed, committed or rolled back, before
            // any exception leaves the method.
            db.endTransaction();
        }
        // A single notification for the batch, sent after the transaction has ended; an empty
        // array still notifies and returns 0.
        notifyChange(contentProvider, uri);
        return inserted;
    }

    @Override
    public int update(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
                      ContentValues values, String selection, String[] selectionArgs) {
        // SQLiteDatabase.update returns the number of rows changed, 0 when the selection matches
        // none.
        int updated = db.update(insertTable(), values, selection, selectionArgs);
        // Observers are notified even when no row changed.
        notifyChange(contentProvider, uri);
        return updated;
    }

    @Override
    public int delete(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
                      String selection, String[] selectionArgs) {
        // A null selection deletes every row of the table, and the count of all of them is
        // returned.
        int deleted = db.delete(insertTable(), selection, selectionArgs);
        notifyChange(contentProvider, uri);
        return deleted;
    }

    /**
     * Protected so that subclasses overriding a write can notify in the same way; the null
     * observer argument excludes no observer from the notification.
     */
    protected void notifyChange(ContentProvider contentProvider, Uri uri) {
        if (contentProvider != null && contentProvider.getContext() != null) {
            contentProvider.getContext().getContentResolver().notifyChange(uri, null);
        }
    }
}

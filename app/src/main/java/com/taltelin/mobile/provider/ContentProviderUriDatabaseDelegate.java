/*
 * Defines the per-path operations a content provider hands on, one method for each provider call.
 * Each call also receives the app context, the provider itself and an open database, so an
 * implementation keeps no state of its own. SQLSchema registers implementations by path through
 * DelegateMapping.
 */
package com.taltelin.mobile.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;

/**
 * Handles the content provider calls for the URIs of one path.
 */
public interface ContentProviderUriDatabaseDelegate {

    /**
     * Takes only the URI, because unlike the other calls it needs no database.
     */
    String getType(Uri uri);

    /**
     * The provider argument may be null; BulkContentProviderUriDatabaseDelegate then returns a
     * cursor without a notification URI.
     */
    Cursor query(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
                 String[] projection, String selection, String[] selectionArgs, String sortOrder);

    /**
     * BulkContentProviderUriDatabaseDelegate returns null here when the row could not be inserted.
     */
    Uri insert(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
               ContentValues values);

    /**
     * Returns the number of rows inserted from the array.
     */
    int bulkInsert(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
                   ContentValues[] values);

    /**
     * Returns the number of rows changed.
     */
    int update(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
               ContentValues values, String selection, String[] selectionArgs);

    /**
     * Returns the number of rows removed.
     */
    int delete(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
               String selection, String[] selectionArgs);
}

/*
 * Forms the common base for path delegates: a subclass overrides only the calls its path supports.
 * Every other call fails with an exception naming the URI, so a provider that routes an
 * unsupported operation here gets an error it can trace rather than an empty result.
 */
package com.taltelin.mobile.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;

/**
 * A delegate that supports no operation until a subclass overrides it: each call throws
 * UnsupportedOperationException, and the type is unknown (null).
 */
public abstract class BaseContentProviderUriDatabaseDelegate implements ContentProviderUriDatabaseDelegate {

    /**
     * With no override, the provider reports no MIME type for the URIs of this path.
     */
    @Override
    public String getType(Uri uri) {
        // Returning null rather than throwing lets getType be asked of any path without failing.
        return null;
    }

    @Override
    public Cursor query(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
                        String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Including the URI in the message shows which path was routed to a delegate lacking this
        // operation.
        throw new UnsupportedOperationException("query is not supported for " + uri);
    }

    @Override
    public Uri insert(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
                      ContentValues values) {
        // An insert that is not overridden returns no URI; it raises this exception instead.
        throw new UnsupportedOperationException("insert is not supported for " + uri);
    }

    @Override
    public int bulkInsert(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
                          ContentValues[] values) {
        // bulkInsert is not built on insert here, so a subclass that overrides insert must
        // override this too for batches to work.
        throw new UnsupportedOperationException("bulkInsert is not supported for " + uri);
    }

    @Override
    public int update(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
                      ContentValues values, String selection, String[] selectionArgs) {
        // No rows are reported as updated; the caller receives this exception instead of a count
        // of 0.
        throw new UnsupportedOperationException("update is not supported for " + uri);
    }

    @Override
    public int delete(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
                      String selection, String[] selectionArgs) {
        // A delete that is not overridden throws, so no rows are removed.
        throw new UnsupportedOperationException("delete is not supported for " + uri);
    }
}

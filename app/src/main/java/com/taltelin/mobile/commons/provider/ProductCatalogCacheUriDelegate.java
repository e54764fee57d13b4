/*
 * Reads, writes and deletes rows of the productCatalogCache table, passing the caller's selection,
 * arguments and sort order straight to SQLite. The table name is also given to the bulk base class
 * through insertTable.
 */
package com.taltelin.mobile.commons.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.provider.BulkContentProviderUriDatabaseDelegate;

/**
 * This delegate is responsible for adding, deleting and returning entries in the Product Catalog cache table.
 *
 */
public class ProductCatalogCacheUriDelegate extends BulkContentProviderUriDatabaseDelegate {

    /**
     * {@inheritDoc}
     */
    @Override
    protected String insertTable() {
        return "productCatalogCache";
    }

    @Override
    public Cursor query(final TaltelinContext taltelinContext,
            final ContentProvider contentProvider, SQLiteDatabase db,
            final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        return db.query("productCatalogCache", projection, selection, selectionArgs, null, null,
                sortOrder);
    }

    @Override
    public Uri insert(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri url,
            ContentValues values) {
        // A row that conflicts on a unique constraint is replaced instead of causing a failure, so
        // caching a product again overwrites it. The URI passed in is returned unchanged, without
        // a row id.
        db.replace("productCatalogCache", null, values);
        return url;
    }

    @Override
    public int delete(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
            String selection, String[] selectionArgs) {
        return db.delete("productCatalogCache", selection, selectionArgs);
    }

}

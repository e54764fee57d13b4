/*
 * Maintains the productImageCache table for the provider, writing rows with replace and deleting
 * them by the caller's selection.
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
 * This delegate is responsible for adding, deleting and returning entries in the Product Image cache table.
 * Queries return only the UPC column.
 * 
 */
public class ProductImageUriDelegate extends BulkContentProviderUriDatabaseDelegate {

    /**
     * {@inheritDoc}
     */
    @Override
    protected String insertTable() {
        // Table name used by the bulk base class for inserts.
        return "productImageCache";
    }

    @Override
    public Cursor query(final TaltelinContext taltelinContext,
            final ContentProvider contentProvider, SQLiteDatabase db,
            final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {

        // The caller's projection is not used; only the upc column is selected. This query can
        // therefore tell which UPCs have cached images, but not their URLs.
        return db.query("productImageCache", new String[] {"upc"},
                selection, selectionArgs, null, null,
                sortOrder);
    }

    @Override
    public Uri insert(TaltelinContext taltelinContext, ContentProvider contentProvider,
            SQLiteDatabase db, Uri url, ContentValues values) {
        // Replace overwrites a row that conflicts on a unique constraint; the returned URI is the
        // one passed in and carries no row id.
        db.replace("productImageCache", null, values); 
        return url;
    }

    @Override
    public int delete(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
            String selection, String[] selectionArgs) {
        return db.delete("productImageCache", selection, selectionArgs);
    }

}

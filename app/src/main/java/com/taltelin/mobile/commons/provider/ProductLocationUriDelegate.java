/*
 * Reads, replaces and deletes rows of productLocationCache. Queries fall back to a fixed set of
 * aisle columns, and inserts return a URI that ends with the row id.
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
 * This delegate is responsible for adding, deleting and returning entries in the Product Location cache table.
 * 
 */
public class ProductLocationUriDelegate extends BulkContentProviderUriDatabaseDelegate {

    /**
     * {@inheritDoc}
     */
    @Override
    protected String insertTable() {
        return "productLocationCache";
    }

    @Override
    public Cursor query(final TaltelinContext taltelinContext,
            final ContentProvider contentProvider, SQLiteDatabase db,
            final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        // A null projection selects aisle number, aisle description, aisle sort value, UPC, side
        // and bay instead of every column; a projection that is given is used as is.
        return db.query(
                "productLocationCache",
                (projection == null ? new String[] {
                        "aisleNumber",
                        "aisleDesc",
                        "aisleSortValue",
                        "upc",
                        "side",
                        "bayInAisle" } : projection),
                selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri url,
            ContentValues values) {
        // replace returns the new row id, or -1 if the write failed, and either value is appended
        // as the last path segment. For example, a row id of 42 adds the segment 42 to the URI
        // passed in.
        long id = db.replace("productLocationCache", null, values);
        return url.buildUpon().appendPath(Long.toString(id)).build();
    }

    @Override
    public int delete(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
            String selection, String[] selectionArgs) {
        return db.delete("productLocationCache", selection, selectionArgs);
    }

}

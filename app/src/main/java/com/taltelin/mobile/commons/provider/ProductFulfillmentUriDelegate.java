/*
 * Reads, replaces and deletes rows of the productFulfillment table, handing the caller's selection
 * to SQLite as given.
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
 * This delegate is responsible for adding, deleting and returning entries in the Product Fulfillment cache table.
 * 
 */
public class ProductFulfillmentUriDelegate extends BulkContentProviderUriDatabaseDelegate {

    /**
     * Selection for one product at one store: bind the UPC, then the division, then the store, in
     * that order.
     */
    public static final String QUERY_STATEMENT = "upc=? AND division=? AND store=?";

    /**
     * {@inheritDoc}
     */
    @Override
    protected String insertTable() {
        // Names the table the bulk base class writes into.
        return "productFulfillment";
    }

    @Override
    public Cursor query(TaltelinContext taltelinContext,
            final ContentProvider contentProvider, SQLiteDatabase db,
            final Uri uri, final String[] projection, String selection,
            final String[] selectionArgs, final String sortOrder) {
        return db.query("productFulfillment", projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri url,
            ContentValues values) {
        // A row that conflicts on a unique constraint is replaced, so fresh fulfillment data
        // overwrites the cached row; the URI is returned as passed in.
        db.replace("productFulfillment", null, values);
        return url;
    }

    @Override
    public int delete(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
            String selection, String[] selectionArgs) {
        return db.delete("productFulfillment", selection, selectionArgs);
    }

}

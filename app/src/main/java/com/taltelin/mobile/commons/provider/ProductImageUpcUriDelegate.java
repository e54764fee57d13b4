package com.taltelin.mobile.commons.provider;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This delegate is responsible for returning entries in the Product Image cache table for specific product ids.
 * It allows querying of one or more UPCs and filtering features.
 * 
 */
public class ProductImageUpcUriDelegate extends BaseContentProviderUriDatabaseDelegate {

    /**
     * Returns productImageCache rows for the listed UPCs; unlike ProductImageUriDelegate, the
     * caller's projection is honoured.
     */
    @Override
    public Cursor query(final TaltelinContext taltelinContext,
            final ContentProvider contentProvider, SQLiteDatabase db,
            final Uri uri, final String[] projection, String selection,
            final String[] selectionArgs, final String sortOrder) {

        List<String> upcs = uri.getQueryParameters("upcs");

        if (upcs == null || upcs.isEmpty()) {
            // With no UPCs this returns null rather than an empty cursor.
            return null;
        } else {
            // Quotes are doubled so each UPC stays inside its SQL string literal
            List<String> escapedUpcs = new ArrayList<>();
            for (String upc : upcs) {
                escapedUpcs.add(StringUtils.replace(upc, "'", "''"));
            }

            // This table's column is "upc". Example: UPCs A and B give upc IN ('A','B').
            String upcFilter = "upc IN ('" + StringUtils.join(escapedUpcs, "','") + "') ";
            
            if (!StringUtils.isEmpty(selection)) {
                // Parentheses keep an OR in the caller's selection from widening the UPC filter.
                selection = upcFilter + " AND (" + selection + ") ";
            } else {
                selection = upcFilter;
            }
            
            return db.query("productImageCache", projection, selection, selectionArgs, null, null,
                    sortOrder);
        }
    }
}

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
 * This delegate is responsible for returning entries in the Product Catalog cache table.  It allows querying
 * of one or more UPCs and filtering features.
 * 
 */
public class ProductCatalogCacheItemUriDelegate extends BaseContentProviderUriDatabaseDelegate {

    /**
     * Returns productCatalogCache rows whose productUpc is one of the "upcs" query parameters,
     * optionally narrowed by the caller's selection.
     */
    @Override
    public Cursor query(final TaltelinContext taltelinContext,
            final ContentProvider contentProvider, SQLiteDatabase db,
            final Uri uri, final String[] projection, String selection,
            final String[] selectionArgs, final String sortOrder) {

        List<String> upcs = uri.getQueryParameters("upcs");

        // With no UPCs this returns null rather than an empty cursor.
        if (upcs == null || upcs.isEmpty()) {
            return null;
        } else {
            // Quotes are doubled so each UPC stays inside its SQL string literal
            List<String> escapedUpcs = new ArrayList<>();
            for (String upc : upcs) {
                escapedUpcs.add(StringUtils.replace(upc, "'", "''"));
            }

            // Example: UPCs 001 and 0'2 give productUpc IN ('001','0''2').
            String upcFilter = "productUpc IN ('" + StringUtils.join(escapedUpcs, "','") + "') ";

            if (!StringUtils.isEmpty(selection)) {
                // The caller's selection is wrapped in parentheses so an OR inside it cannot widen
                // the UPC filter.
                selection = upcFilter + " AND (" + selection + ") ";
            } else {
                selection = upcFilter;
            }

            return db.query("productCatalogCache", 
                    projection, selection, selectionArgs, null, null, sortOrder);
        }
    }
}

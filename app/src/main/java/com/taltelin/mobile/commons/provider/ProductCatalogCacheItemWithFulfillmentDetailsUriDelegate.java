/*
 * Reads cached catalog rows for a set of UPCs and joins each row with its aisle location and
 * fulfillment data for one store and division, giving one row per UPC. The UPCs, store and
 * division all come from the URI's query parameters; if any of them is missing or empty, the query
 * returns null. The UPC filter, the caller's own selection and a GROUP BY are merged into one
 * selection string. The bound arguments are ordered to match the placeholders of the join built by
 * getJoinStatement.
 */
package com.taltelin.mobile.commons.provider;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * This delegate is responsible for returning entries in the Product Catalog cache table along with the
 * location and fulfillment details for a store and division.
 * 
 */
public class ProductCatalogCacheItemWithFulfillmentDetailsUriDelegate extends BaseContentProviderUriDatabaseDelegate {
    /**
     * Limits the fulfillment cache to one division and store before joining; its two placeholders
     * take the division, then the store.
     */
    private static final String QUERY_FULFILLMENT_DETAIL_SQL_JOIN_STATEMENT =
            "LEFT OUTER JOIN" +
            "(SELECT * FROM productFulfillmentDetailCache WHERE division=? AND store=? ) AS pfd ON pcc.productUpc = pfd.upc";
    /**
     * Same shape as the fulfillment join, but against the location cache, whose store column is
     * storeNumber; it also binds the division, then the store.
     */
    private static final String QUERY_LOCATION_SQL_JOIN_STATEMENT =
            "LEFT OUTER JOIN" +
            "(SELECT * FROM productLocationCache WHERE division=? AND storeNumber=? ) AS pl ON pcc.productUpc = pl.upc";
    /**
     * Appended to the selection text rather than passed as groupBy, so it lands after the WHERE
     * clause and folds the joined rows into one per UPC.
     */
    private static final String QUERY_GROUP_BY = "GROUP BY pcc.productUpc";

    private static final String PRODUCT_CATALOG_ALIAS = "pcc";

    @Override
    public Cursor query(final TaltelinContext taltelinContext, final ContentProvider contentProvider, SQLiteDatabase db,
                        final Uri uri,
                        final String[] projection, String selection,
                        final String[] selectionArgs, final String sortOrder) {

        List<String> upcs = uri.getQueryParameters("upcs");
        String store = uri.getQueryParameter("store");
        String division = uri.getQueryParameter("division");

        if (upcs == null || upcs.isEmpty() || store == null || store.isEmpty() || division == null
                || division.isEmpty()) {
            return null;
        } else {
            // Quotes are doubled so each UPC stays inside its SQL string literal
            List<String> escapedUpcs = new ArrayList<>();
            for (String upc : upcs) {
                escapedUpcs.add(StringUtils.replace(upc, "'", "''"));
            }

            String upcFilter = PRODUCT_CATALOG_ALIAS + ".productUpc IN ('"
                    + StringUtils.join(escapedUpcs, "','") + "') ";

            // Arguments for the placeholders of the two join statements
            String[] allSelectionArgs = {division, store, division, store};

            // The caller's selection is wrapped in parentheses so an OR inside it cannot escape
            // the UPC filter. Its arguments go after the four join arguments because the join
            // placeholders come earlier in the SQL. For example, with UPCs 0001 and 0002, division
            // 7, store 5, and selection "title LIKE ?" bound to "%milk%", the WHERE reads
            // pcc.productUpc IN ('0001','0002') AND (title LIKE ?) GROUP BY pcc.productUpc, with
            // arguments 7, 5, 7, 5, %milk%.
            if (!StringUtils.isEmpty(selection)) {
                selection = upcFilter + " AND (" + selection + ") " + QUERY_GROUP_BY;
                allSelectionArgs = ArrayUtils.addAll(allSelectionArgs, selectionArgs);
            } else {
                selection = upcFilter + QUERY_GROUP_BY;
            }

            return db.query(getJoinStatement(),
                    getProjection(), selection, allSelectionArgs, null, null, sortOrder); 
        }
    }

    /**
     * @return Query projection
     */
    @NonNull
    protected String[] getProjection() {
        return new String[] {"DISTINCT pcc.productUpc",
                "title",
                "sizeAmount",
                "sizeDisplay",
                "sizeUnit",
                "imageUrl",
                "thumbnailUrl",
                "categoryId",
                "categoryName",
                "sellOnClickList",
                "countryOfOrigin",
                "soldBy",
                "requiresUnitSizing",
                "belowMinAdvPrice",
                "ageRestricted",
                "alcoholFlag",
                "ebtFlag",
                "prop65",
                "taxGroupCode",
                "averageWeightPerUnit",
                "hazardous",
                "heatSensitive",
                "packageHeight",
                "packageWidth",
                "packageLength",
                "aisleNumber",
                "aisleDesc",
                "side", 
                "bayInAisle", 
                "isAvailableOnClickList",
                "soldInStore",
                "storeFulfillment",
                "pickUpFulfillment",
                "deliveryFulfillment",
                "shipFulfillment",
                "electronicArticleSurveillanceFlag",
                "womenInfantChildFlag",
                "restrictedSaleItemCd",
                "quantityRequiredFlg",
                "healthSavingAccountFlag",
                "availabilityMessages"
        };
    }

    /**
     * @return constructed join statement used to generate final query
     */
    @NonNull
    protected String getJoinStatement() {
        // The location join is placed before the fulfillment join; since both bind the division
        // and then the store, the fixed argument array in query lines up with them.
        return "productCatalogCache AS " + PRODUCT_CATALOG_ALIAS + " " +
                QUERY_LOCATION_SQL_JOIN_STATEMENT +
                " " +
                QUERY_FULFILLMENT_DETAIL_SQL_JOIN_STATEMENT;
    }

}

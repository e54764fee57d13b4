/*
 * Serves content-provider reads and writes for the unresolvedcartitem SQLite table. A query either
 * reads the bare table when the URI's no_ui flag is true, or joins catalog, aisle location,
 * fulfillment and coupon data scoped to the URI's store and division parameters, then appends any
 * caller selection as a WHERE clause. Delete notifies observers of the non-UI items URI when rows
 * were removed, while update and insert pass straight to the database and yield -1 when no
 * database is given.
 */
package com.taltelin.mobile.cart.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.taltelin.mobile.cart.sql.UnresolvedCartItemSQLSchema
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.provider.BulkContentProviderUriDatabaseDelegate

class UnresolvedCartItemDelegate : BulkContentProviderUriDatabaseDelegate() {

    companion object {
        private const val UNRESOLVED_CART_NO_UI_QUERY = "SELECT * FROM unresolvedcartitem"
        /**
         * Items with no location row get the text 'ZZZZ', so aisleSort is never null when results
         * are ordered by it.
         */
        private const val AISLE_SORT_NULL_QUERY = "IFNULL(pl.aisleSortValue, 'ZZZZ') as aisleSort "
        /**
         * Keeps one location row per UPC, and SQLite fills the bare columns from the row holding
         * min(rank). It binds two parameters, division then store.
         */
        private const val PRODUCT_LOCATION_JOIN_CLAUSE = " LEFT JOIN (SELECT min(productLocationCache.rank), productLocationCache.upc, productLocationCache.aisleDesc, productLocationCache.aisleNumber, productLocationCache.aisleSortValue FROM productLocationCache WHERE productLocationCache.division =? AND productLocationCache.storeNumber =? GROUP BY productLocationCache.upc) AS pl ON pl.upc= unresolvedcartitem.upcNumber "
        /**
         * Because this is an INNER JOIN, cart items with no catalog cache row are left out of UI
         * results entirely.
         */
        private const val PRODUCT_CATALOG_JOIN_CLAUSE = " INNER JOIN ( SELECT DISTINCT * FROM productCatalogCache GROUP BY productUpc) as pcc on pcc.productUpc = unresolvedcartitem.upcNumber "
        /**
         * group_concat merges every fulfillment value for a UPC into one comma-separated
         * fulfillmentJoin column. It binds division then store.
         */
        private const val PRODUCT_FULFILLMENT_JOIN_CLAUSE = "LEFT JOIN (SELECT *, group_concat(productFulfillment.fulfillment) AS fulfillmentJoin FROM productFulfillment WHERE productFulfillment.division =? AND productFulfillment.store =? GROUP BY upc) AS plf on plf.upc = unresolvedcartitem.upcNumber "
        private const val PRODUCT_FULFILLMENT_DETAILS_JOIN_CLAUSE = " LEFT JOIN productFulfillmentDetailCache on productFulfillmentDetailCache.upc = unresolvedcartitem.upcNumber AND productFulfillmentDetailCache.division =? AND productFulfillmentDetailCache.store =? "
        private const val PRODUCT_LOCATION_ALIAS = "pl"
        private const val PRODUCT_CATALOG_CACHE_ALIAS = "pcc"
        private const val PRODUCT_FULFILLMENT_ALIAS = "plf"
        private const val UNRESOLVED_CART_UI_QUERY =
            "SELECT *, " + AISLE_SORT_NULL_QUERY + " FROM unresolvedcartitem " +
                PRODUCT_CATALOG_JOIN_CLAUSE + " " +
                PRODUCT_LOCATION_JOIN_CLAUSE + " " +
                PRODUCT_FULFILLMENT_JOIN_CLAUSE + " " +
                PRODUCT_FULFILLMENT_DETAILS_JOIN_CLAUSE +
                "  LEFT OUTER JOIN productCoupon AS pc ON pcc.productUpc = pc.upc LEFT OUTER JOIN coupon AS c ON pc.mostRelevantCouponId = c.couponId"
    }

    override fun query(
        taltelinContext: TaltelinContext,
        contentProvider: ContentProvider?,
        db: SQLiteDatabase?,
        uri: Uri?,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        val isNotUiQuery = uri?.getBooleanQueryParameter("no_ui", false) ?: false
        val storeId: String? = uri?.getQueryParameter("store")
        val divisionId: String? = uri?.getQueryParameter("division")

        val query = StringBuilder()
        val params: MutableList<String?>
        if (isNotUiQuery) {
            query.append(UNRESOLVED_CART_NO_UI_QUERY)
            params = ArrayList()
        } else {
            // Without both IDs the UI query's placeholders cannot be bound, so no cursor is
            // returned.
            if (storeId == null || divisionId == null) {
                return null
            }
            query.append(UNRESOLVED_CART_UI_QUERY)
            // These six values fill the ? pairs of the location, fulfillment and
            // fulfillment-detail joins in that order, division before store each time. Reordering
            // the join clauses requires reordering this list.
            params = mutableListOf(divisionId, storeId, divisionId, storeId, divisionId, storeId)
        }

        if (selection != null) {
            // The UI query's WHERE keywords sit only inside subqueries, so the UI path always
            // opens a new top-level WHERE. The non-UI path checks for an existing WHERE before
            // choosing AND.
            if (!isNotUiQuery || !query.contains("WHERE", true)) {
                query.append(" WHERE "+ selection)
            } else {
                query.append(" AND "+ selection)
            }

            if (selectionArgs != null) {
                // Caller arguments go after the fixed ones because the selection text is appended
                // last.
                params.addAll(selectionArgs)
            }
        }

        return db?.rawQuery(query.toString(), params.toTypedArray())
    }

    override fun delete(
        taltelinContext: TaltelinContext,
        contentProvider: ContentProvider?,
        db: SQLiteDatabase?,
        uri: Uri?,
        where: String?,
        whereArgs: Array<String>?
    ): Int {
        val args = mutableListOf<String?>()
        if(whereArgs != null) {
            args.addAll(whereArgs)
        }

        // -1 signals that no database was supplied, which also skips the notification below.
        val rows =
            db?.delete("unresolvedcartitem", where,  args.toTypedArray()) ?: -1

        if(rows > 0) {
            // The non-UI items URI is notified whatever URI the delete came in on.
            contentProvider?.context?.contentResolver?.notifyChange(UnresolvedCartItemSQLSchema.buildUnresolvedItemsUriWithoutUi(), null)
        }

        return rows
    }

    override fun update(
        taltelinContext: TaltelinContext,
        contentProvider: ContentProvider?,
        db: SQLiteDatabase?,
        uri: Uri?,
        values: ContentValues?,
        where: String?,
        whereArgs: Array<String>?
    ): Int {
        val args = mutableListOf<String?>()
        if(whereArgs != null) {
            args.addAll(whereArgs)
        }
        return db?.update("unresolvedcartitem", values, where,args.toTypedArray()) ?: -1
    }

    override fun insert(
        taltelinContext: TaltelinContext,
        contentProvider: ContentProvider?,
        db: SQLiteDatabase?,
        uri: Uri?,
        initialValues: ContentValues?
    ): Uri {
        // SQLiteDatabase.insert also returns -1 on failure, so the returned URI then ends in -1.
        val row: Long = db?.insert("unresolvedcartitem", null, initialValues) ?: -1

        return Uri.withAppendedPath(uri, row.toString())
    }

    override fun insertTable(): String {
        return "unresolvedcartitem"
    }
}

/*
 * Serves cart item rows for the cart chosen by the URI's "type" parameter, resolving that type to
 * a cartId through the provider's own cart query. Deletes, updates and inserts bind the resolved
 * cartId, either as an extra "cartId=?" condition whose value follows the caller's arguments or as
 * a value written into the row. Queries run raw SQL: a light join to cart in "no_ui" mode, or,
 * given store and division, a join across catalog, location, fulfillment and coupon tables whose
 * placeholders are bound in a fixed order. Named sort keys are turned into ORDER BY text by
 * buildOrderBy.
 */
package com.taltelin.mobile.cart.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

import androidx.annotation.NonNull

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.sql.CartItemSQLSchema
import com.taltelin.mobile.cart.sql.CartSQLSchema
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.provider.BulkContentProviderUriDatabaseDelegate

class CartItemDelegate() : BulkContentProviderUriDatabaseDelegate() {
    override fun delete(taltelinContext: TaltelinContext,
                        contentProvider: ContentProvider?,
                        db: SQLiteDatabase?, uri: Uri?,
                       where: String?, whereArgs: Array<out String>?): Int {

        // The cartId placeholder lands last in the clause, so its value is added last to the
        // arguments below.
        val selection = getWhereClauseWithCartId(where)

        val selectionArgs = mutableListOf<String>().apply {
            whereArgs?.let { addAll(it) }
            add(getCartId(contentProvider, uri))
        }.toTypedArray()

        // Yields -1 when there is no database rather than a row count.
        val deletedCount = db?.delete("cartitem",
                selection,
                selectionArgs) ?: -1

        // Observers of the fulfillable basket items URI are notified only when at least one row
        // was removed, whatever cart type the URI named.
        if (deletedCount > 0) {
            contentProvider?.context?.contentResolver?.notifyChange(
                    CartItemSQLSchema.buildBasketItemsUriByType(BasketType.FULFILLABLE),
                    null)
        }

        return deletedCount
    }

    override fun query(taltelinContext: TaltelinContext,
                       contentProvider: ContentProvider?, db: SQLiteDatabase?,
                       uri: Uri?, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {

        // In no_ui mode only the cart type is bound; otherwise both store and division must be
        // present, or the query returns null without touching the database.
        val noUi = uri?.getBooleanQueryParameter(
                "no_ui",
                false) ?: false

        // A missing type is bound as an empty string instead of failing.
        val cartType = uri?.getQueryParameter("type") ?: ""

        val store = uri?.getQueryParameter(
                "store")

        val division = uri?.getQueryParameter(
                "division")

        val newSelectionArgs = mutableListOf<String>()
        val newSelection = StringBuilder()
        if (noUi){
            newSelection.append(CART_NO_UI_QUERY)
            newSelectionArgs.add(cartType)
        } else if (store == null || division == null){
            return null
        } else {
            newSelection.append(CART_UI_QUERY)
            // Same order as the '?' placeholders in CART_UI_QUERY
            newSelectionArgs.addAll(mutableListOf(division,store,
                    division, store, division, store,cartType))
        }

        // The caller's selection is ANDed after the built WHERE clause and its arguments follow
        // the built ones; arguments given without a selection are not bound.
        selection?.let {
            newSelection.append(" AND $it")
            selectionArgs?.let{ newSelectionArgs.addAll(it)}
        }

        // The ORDER BY text goes last, after any caller selection.
        sortOrder?.let {
            newSelection.append(buildOrderBy(sortOrder))
        }

        return db?.rawQuery(newSelection.toString(), newSelectionArgs.toTypedArray())
    }

    override fun update(taltelinContext: TaltelinContext,
                        contentProvider: ContentProvider?,
                        db: SQLiteDatabase?, uri: Uri?,
                        values: ContentValues?, where: String?,
                        whereArgs: Array<out String>?): Int {


        val cartId = getCartId(contentProvider, uri)
        val selection = getWhereClauseWithCartId(where)

        val selectionArgs = mutableListOf<String>().
                apply { whereArgs?.let { addAll(it) }
                    add(cartId) }.toTypedArray()
        // Writing cartId into the values keeps updated rows attached to the resolved cart.
        values?.put("cartId", cartId)
        return db?.update("cartitem",
                values,
                selection,
                selectionArgs) ?: -1

    }

    override fun insert(taltelinContext: TaltelinContext, contentProvider: ContentProvider?, db: SQLiteDatabase?, uri: Uri?, initialValues: ContentValues?): Uri {
        initialValues?.put("cartId",
                getCartId(contentProvider, uri))
        // The id is -1 when there is no database or SQLite reports a failed insert, and that -1 is
        // appended to the returned URI.
        val id = db?.insert("cartitem",
                null,
                initialValues) ?: -1L
        return Uri.withAppendedPath(uri,  id.toString())
    }

    override fun insertTable(): String {
        return "cartitem"
    }

    /**
     * Maps named sort keys to ORDER BY text using the UI query's column aliases, for example
     * "aisleSort" gives " ORDER BY aisleSort , pcc.title"; a null or empty key yields an empty
     * string, and an unrecognized key is appended verbatim after ORDER BY.
     */
    private fun buildOrderBy(sortOrder: String?): String {
        val ascColumnAli = "$PRODUCT_CATALOG_CACHE_ALIAS.categoryName"
        val orderBy = StringBuilder()
        if (sortOrder != null && sortOrder.isNotEmpty()) {
            orderBy.append(" ORDER BY ")
            // In aisleSortDesc the boolean aisleSort <> 'ZZZZ' sorts rows with a real aisle value
            // ahead of the 'ZZZZ' rows that IFNULL gives items without a location, then by aisle
            // descending; createdDateNoUI alone adds no pcc.title tiebreak.
            when (sortOrder) {
                "categorySort" -> orderBy
                        .append("$ascColumnAli ")
                        .append(addNameSort())
                "categorySortDesc" -> orderBy
                        .append("$ascColumnAli DESC ")
                        .append(addNameSort())
                "createdDate" -> orderBy
                        .append("createdDate "
                                + "DESC ")
                                .append(addNameSort())
                "createdDateNoUI" -> orderBy
                        .append("createdDate "
                                + "DESC")

                "fulfillmentSort" -> orderBy
                        .append("itemFulfillument ").append(addNameSort())

                "fulfillmentSortDesc" -> orderBy
                        .append("itemFulfillument " +
                                "DESC ").append(addNameSort())

                "aisleSort" -> orderBy.append("aisleSort ")
                        .append(addNameSort())
                "aisleSortDesc" -> orderBy.append("aisleSort <> 'ZZZZ' DESC, aisleSort DESC ")
                        .append(addNameSort())

                else -> orderBy.append(sortOrder)

            }
        }

        return orderBy.toString()
    }

    @NonNull
    private fun getWhereClauseWithCartId(where: String?): String {
        // Example: where "a=?" gives "(a=?) AND cartId=? ", and a null or empty where gives just
        // "cartId=? "; the parentheses keep an OR inside the caller's clause from bypassing the
        // cartId condition.
        val selectionBuilder = StringBuilder(if (where.isNullOrEmpty()) "" else "($where)")

        if (selectionBuilder.isNotEmpty()) {
            selectionBuilder.append(" AND ")
        }

        selectionBuilder.append("cartId=? ")
        return selectionBuilder.toString()
    }

    /**
     * Resolves the URI's type to a cartId by querying the basket URI for that BasketType through
     * the content resolver; returns an empty string when the type is not recognized or no cartId
     * is read.
     */
    private fun getCartId(contentProvider: ContentProvider?, uri: Uri?): String {
        val cartType = uri?.getQueryParameter("type") ?: ""
        var productCartId: String = ""
        val type: BasketType? = BasketType.fromValue(cartType)

        type?.let {
            val cartCursor = contentProvider?.context?.contentResolver?.query(
                    CartSQLSchema.buildBasketUriByType(type),
                    arrayOf("cartId"),
                    null,
                    null,
                    null
            )

            if (cartCursor?.count != 0) {

                // Only the first row's cartId is used.
                cartCursor?.moveToFirst()
                cartCursor?.getString(cartCursor.getColumnIndex("cartId"))
                        ?.let { productCartId = it }
            }

            cartCursor?.close()

        }
        return productCartId
    }

    /**
     * Adds pcc.title as a secondary sort key, which relies on the pcc alias joined in
     * CART_UI_QUERY.
     */
    private fun addNameSort(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(", ").append("$PRODUCT_CATALOG_CACHE_ALIAS.title")
        return stringBuilder.toString()

    }

    companion object {
        private const val PRODUCT_CATALOG_CACHE_ALIAS = "pcc"
        private const val PRODUCT_LOCATION_ALIAS = "pl"
        private const val PRODUCT_FULFILLMENT_ALIAS = "plf"
        /**
         * Items with no location row get 'ZZZZ', so aisleSort is never null.
         */
        private const val AISLE_SORT_NULL_QUERY = "IFNULL(pl.aisleSortValue, 'ZZZZ') " +
                "as aisleSort "

        /**
         * Collapses location rows to one per upc; with a bare min(rank), SQLite takes the other
         * columns from the row holding the lowest rank. Binds division, then store.
         */
        private const val PRODUCT_LOCATION_JOIN_CLAUSE = " LEFT JOIN (" +
                "SELECT min(productLocationCache.rank), " +
                "productLocationCache.upc, " +
                "productLocationCache.aisleDesc, " +
                "productLocationCache.aisleNumber, " +
                "productLocationCache.side, " +
                "productLocationCache.bayInAisle, " +
                "productLocationCache.aisleSortValue " +
                "FROM productLocationCache WHERE " +
                "productLocationCache.division =? " +
                "AND productLocationCache.storeNumber =? GROUP BY " +
                "productLocationCache.upc) AS " +
                PRODUCT_LOCATION_ALIAS + " ON " + PRODUCT_LOCATION_ALIAS +
                ".upc= " +
                "cartitem.upcNumber "

        /**
         * Gives one row per upc, with every fulfillment value for that upc joined by group_concat
         * into fulfillmentJoin; binds division, then store.
         */
        private const val PRODUCT_FULFILLMENT_JOIN_CLAUSE = "LEFT JOIN (SELECT *, " +
                "group_concat(productFulfillment.fulfillment)" +
                " AS fulfillmentJoin FROM " +
                "productFulfillment WHERE " +
                "productFulfillment.division =? AND " +
                "productFulfillment.store =? " +
                "GROUP BY upc)" +
                " AS " + PRODUCT_FULFILLMENT_ALIAS + " on " +
                PRODUCT_FULFILLMENT_ALIAS + ".upc = cartitem." +
                "upcNumber "

        private const val CART_JOIN_CLAUSE = " INNER JOIN cart on " +
                "cart.cartId = " +
                "cartitem." +
                "cartId"

        /**
         * Its division and store placeholders are the fifth and sixth arguments of the UI query.
         */
        private const val PRODUCT_FULFILLMENT_DETAILS_JOIN_CLAUSE = " LEFT JOIN " +
                "productFulfillmentDetailCache " +
                "on " +
                "productFulfillmentDetailCache.upc = " +
                "cartitem.upcNumber" +
                " AND productFulfillmentDetailCache" +
                ".division =? " +
                "AND productFulfillmentDetailCache" +
                ".store =? "

        /**
         * As an inner join, items with no catalog entry are left out of UI results; pcc is the
         * alias buildOrderBy and addNameSort refer to.
         */
        private const val PRODUCT_CATALOG_JOIN_CLAUSE = " INNER JOIN " +
                "( SELECT DISTINCT * FROM productCatalogCache " +
                "GROUP BY productUpc) as " +
                PRODUCT_CATALOG_CACHE_ALIAS + " on " + PRODUCT_CATALOG_CACHE_ALIAS + "." +
                "productUpc = " +
                "cartitem.upcNumber "

        /**
         * Excludes cart items whose itemSyncStatus is 3 and binds the cart type as the final UI
         * argument.
         */
        private const val CART_UI_NO_DELETED_WHERE = " WHERE cartitem.itemSyncStatus <> 3 AND cart.cartType=?"

        /**
         * Placeholders bind in this order: location division and store, fulfillment division and
         * store, fulfillment detail division and store, then cart type.
         */
        private const val CART_UI_QUERY = "SELECT *, " +
                AISLE_SORT_NULL_QUERY +
                " FROM cartitem " +
                CART_JOIN_CLAUSE + " " +
                PRODUCT_CATALOG_JOIN_CLAUSE + " " +
                PRODUCT_LOCATION_JOIN_CLAUSE + " " +
                PRODUCT_FULFILLMENT_JOIN_CLAUSE + " " +
                PRODUCT_FULFILLMENT_DETAILS_JOIN_CLAUSE +
                "  LEFT OUTER JOIN productCoupon AS pc ON pcc.productUpc = pc.upc" +
                " LEFT OUTER JOIN coupon AS c ON pc.mostRelevantCouponId = c.couponId " +
                CART_UI_NO_DELETED_WHERE

        /**
         * Binds only the cart type and has no pcc join, which the pcc.title tiebreak from
         * addNameSort refers to.
         */
        private const val CART_NO_UI_QUERY = "SELECT * FROM cartitem" +
                CART_JOIN_CLAUSE +
                " WHERE cart.cartType =? "
    }
}

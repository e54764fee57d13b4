/*
 * Serves the shopping list item table through a content provider. A query runs either as a plain
 * single-table read or, when its URI names a division and a store, as one raw SQL join. The join
 * adds product catalog, store aisle, fulfillment and coupon columns to product items, and cached
 * weekly ad columns by row id. It also computes sortCategory and sortName, which the clauses from
 * getSortClause use together with the pl alias, so those clauses only work with the joined query.
 * Writes ignore the URI and act on the item table alone.
 */
package com.taltelin.mobile.shoppinglist.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemType
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema
import com.taltelin.mobile.shoppinglist.sql.ShoppingListWeeklyAdItemCacheSQLSchema

/**
 * ContentProvider delegate implementation for the shopping list item table. A query whose URI
 * carries a division and a store returns each item with its product (catalog, aisle location,
 * fulfillment, coupon) for that store, or with its cached weekly ad data.
 */
class ShoppingListItemDelegate : BaseContentProviderUriDatabaseDelegate() {

    override fun query(
        taltelinContext: TaltelinContext?,
        contentProvider: ContentProvider?,
        db: SQLiteDatabase,
        uri: Uri?,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor {
        // Both parameters are needed for the join; if either is missing, the caller's selection
        // and sort run against the item table alone.
        val division = uri?.getQueryParameter("division")
        val store = uri?.getQueryParameter("store")
        if (division == null || store == null) {
            return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder)
        }
        // The caller's selection follows the joins, so its columns should be qualified with the
        // item table name, as FilterCriteria does, to stay distinct from joined columns of the
        // same name.
        val where = if (selection.isNullOrBlank()) "" else " WHERE $selection"
        val orderBy = if (sortOrder.isNullOrBlank()) "" else " ORDER BY $sortOrder"
        // The four division/store pairs bind the join placeholders, in join order, before any
        // argument of the caller's selection.
        val args = arrayOf(division, store, division, store, division, store) + (selectionArgs ?: emptyArray())
        // JOIN_SQL holds six placeholders, one division and store pair in each of the pl, pfd and
        // pfa sub-selects, and the selection's placeholders follow them; for division 12, store 34
        // and one list id argument 7, args is 12, 34, 12, 34, 12, 34, 7.
        return db.rawQuery(JOIN_SQL + where + orderBy, args)
    }

    override fun insert(
        taltelinContext: TaltelinContext?,
        contentProvider: ContentProvider?,
        db: SQLiteDatabase,
        uri: Uri,
        initialValues: ContentValues?
    ): Uri {
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert yields the request URI
        // with -1 appended.
        val insertedId = db.insert(TABLE, null, initialValues)
        return Uri.withAppendedPath(uri, insertedId.toString())
    }

    override fun bulkInsert(
        taltelinContext: TaltelinContext?,
        contentProvider: ContentProvider?,
        db: SQLiteDatabase,
        uri: Uri?,
        values: Array<ContentValues>?
    ): Int {
        var inserted = 0
        // One transaction covers the whole batch. Rows whose insert returns -1 are skipped and not
        // counted. An exception ends the transaction without marking it successful, so every row
        // of the batch rolls back. Null values inserts nothing and returns 0.
        db.beginTransaction()
        try {
            values?.forEach { if (db.insert(TABLE, null, it) != -1L) inserted++ }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return inserted
    }

    override fun update(
        taltelinContext: TaltelinContext?,
        contentProvider: ContentProvider?,
        db: SQLiteDatabase,
        uri: Uri?,
        values: ContentValues?,
        where: String?,
        whereArgs: Array<String>?
    ): Int {
        // The URI is ignored; a null where updates every row of the item table.
        return db.update(TABLE, values, where, whereArgs)
    }

    override fun delete(
        taltelinContext: TaltelinContext?,
        contentProvider: ContentProvider?,
        db: SQLiteDatabase,
        uri: Uri?,
        where: String?,
        whereArgs: Array<String>?
    ): Int {
        // A null where deletes every item row.
        return db.delete(TABLE, where, whereArgs)
    }

    companion object {
        private const val TABLE = ShoppingListItemSQLSchema.TABLE

        /**
         * Items that are not waiting to be deleted from the list service.
         */
        val NON_DELETED_CRITERIA =
            "$TABLE.${ShoppingListItemSQLSchema.SYNC_ACTION} != ${ShoppingListItemSyncAction.DELETE.value}"

        private val WEEKLY_AD_CACHE = ShoppingListWeeklyAdItemCacheSQLSchema.TABLE

        /**
         * The item's own columns come first, its row id as column 0. Each product sub-select groups
         * by UPC, so an item joins at most one row of each.
         */
        private val JOIN_SQL = "SELECT $TABLE.*," +
            " pcc.*, pl.aisleNumber, pl.aisleDesc, pl.side, pl.bayInAisle, pl.aisleSortValue," +
            " pfd.soldInStore, pfd.storeFulfillment, pfd.pickUpFulfillment, pfd.deliveryFulfillment," +
            " pfd.shipFulfillment, pfd.electronicArticleSurveillanceFlag, pfd.womenInfantChildFlag," +
            " pfd.restrictedSaleItemCd, pfd.quantityRequiredFlg, pfd.healthSavingAccountFlag," +
            " pfd.availabilityMessages, pfa.fulfillmentJoin, pc.*," +
            " wac.${ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_NAME}," +
            " wac.${ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_CATEGORY_ID}," +
            " wac.${ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_CATEGORY_NAME}," +
            " wac.${ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_IMAGE_URL}," +
            " wac.${ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_THUMB_URL}," +
            " wac.${ShoppingListWeeklyAdItemCacheSQLSchema.CIRCULAR_ID}," +
            " wac.${ShoppingListWeeklyAdItemCacheSQLSchema.CIRCULAR_ITEM_ID}," +
            " wac.${ShoppingListWeeklyAdItemCacheSQLSchema.STORE_NUMBER}," +
            " wac.${ShoppingListWeeklyAdItemCacheSQLSchema.START_DATE}," +
            " wac.${ShoppingListWeeklyAdItemCacheSQLSchema.END_DATE}," +
            " wac.${ShoppingListWeeklyAdItemCacheSQLSchema.DIVISION_NUMBER}," +
            " wac.${ShoppingListWeeklyAdItemCacheSQLSchema.PRICE_STRING}," +
            " COALESCE(pcc.categoryName, wac.${ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_CATEGORY_NAME}, 'Other') AS sortCategory," +
            " COALESCE(pcc.title, wac.${ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_NAME}, $TABLE.${ShoppingListItemSQLSchema.ITEM_REFERENCE_ID}) AS sortName" +
            " FROM $TABLE" +
            " LEFT JOIN (SELECT * FROM productCatalogCache GROUP BY productUpc) AS pcc" +
            " ON $TABLE.${ShoppingListItemSQLSchema.ITEM_TYPE} = '${ShoppingListItemType.PRODUCT.value}'" +
            " AND pcc.productUpc = $TABLE.${ShoppingListItemSQLSchema.ITEM_REFERENCE_ID}" +
            " LEFT JOIN (SELECT upc AS plupc, aisleNumber, aisleDesc, side, bayInAisle, aisleSortValue" +
            " FROM productLocationCache WHERE division = ? AND storeNumber = ? GROUP BY upc) AS pl" +
            " ON pl.plupc = pcc.productUpc" +
            " LEFT JOIN (SELECT * FROM productFulfillmentDetailCache WHERE division = ? AND store = ?" +
            " GROUP BY upc) AS pfd ON pfd.upc = pcc.productUpc" +
            " LEFT JOIN (SELECT upc AS pfaupc, group_concat(fulfillment) AS fulfillmentJoin" +
            " FROM productFulfillment WHERE division = ? AND store = ? GROUP BY upc) AS pfa" +
            " ON pfa.pfaupc = pcc.productUpc" +
            " LEFT OUTER JOIN productCoupon AS pc ON pc.upc = pcc.productUpc" +
            " LEFT JOIN $WEEKLY_AD_CACHE AS wac" +
            " ON wac.${ShoppingListWeeklyAdItemCacheSQLSchema.REFERENCE_ID} = $TABLE._id"

        /**
         * The ORDER BY clause of a [com.taltelin.mobile.shoppinglist.domain.ShoppingListSort],
         * given by its ordinal: aisle ascending and descending, category ascending and
         * descending, alphabetical, then the in-store aisle ascending, aisle descending and
         * category ascending.
         */
        fun getSortClause(sortOrdinal: Int): String = when (sortOrdinal) {
            // A false IS NULL sorts before a true one, so items with an aisle come first and items
            // without one go last in either direction; ties fall back to the name, and ordinals 0
            // and 5 give the same clause.
            0, 5 -> "pl.aisleSortValue IS NULL, pl.aisleSortValue ASC, sortName ASC"
            1, 6 -> "pl.aisleSortValue IS NULL, pl.aisleSortValue DESC, sortName ASC"
            // sortCategory is the catalog category, else the weekly ad category, else Other; an
            // item with neither joined row sorts under Other, and by its item reference id within
            // it.
            2, 7 -> "sortCategory ASC, sortName ASC"
            // Only ordinal 3 sorts categories descending; ordinal 4, and any value outside 0 to 7,
            // falls to the name-only else branch.
            3 -> "sortCategory DESC, sortName ASC"
            else -> "sortName ASC"
        }
    }
}

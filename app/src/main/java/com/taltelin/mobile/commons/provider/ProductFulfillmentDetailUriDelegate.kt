/*
 * Sends content-provider query, insert and delete calls to the one SQLite table
 * "productFulfillmentDetailCache", which insertTable also names. Each call needs a database: with
 * a null db, query returns null, delete returns 0 and insert writes nothing.
 */
package com.taltelin.mobile.commons.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.provider.BulkContentProviderUriDatabaseDelegate

/**
 * Handles the method calls that correspond to the product fulfillment detail cache table.
 */
class ProductFulfillmentDetailUriDelegate : BulkContentProviderUriDatabaseDelegate() {

    override fun query(
        taltelinContext: TaltelinContext,
        contentProvider: ContentProvider?,
        db: SQLiteDatabase?,
        uri: Uri?,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return db?.query(
            "productFulfillmentDetailCache",
            projection,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder
        )
    }

    override fun insert(
        taltelinContext: TaltelinContext,
        contentProvider: ContentProvider?,
        db: SQLiteDatabase?,
        uri: Uri?,
        initialValues: ContentValues?
    ): Uri? {

        // replace removes any row that clashes on a primary or unique key and inserts the new one,
        // so caching the same key again overwrites it; the row id or -1 it returns is ignored.
        db?.replace(
            "productFulfillmentDetailCache",
            null,
            initialValues
        )

        // The incoming uri is returned as it is, not a uri for the new row, even when db was null
        // or the write failed.
        return uri
    }

    override fun delete(
        taltelinContext: TaltelinContext,
        contentProvider: ContentProvider?,
        db: SQLiteDatabase?,
        uri: Uri?,
        where: String?,
        whereArgs: Array<out String>?
    ): Int {
        return db?.delete(
            "productFulfillmentDetailCache",
            where,
            whereArgs
        ) ?: 0
    }

    override fun insertTable(): String {
        return "productFulfillmentDetailCache"
    }

    /**
     * QUERY_STATEMENT has three placeholders, so selectionArgs must hold the upc, division and
     * store values in that order.
     */
    companion object {

        /**
         * The constant containing the query statement.
         */
        const val QUERY_STATEMENT = "upc=? AND " +
            "division=? AND " +
            "store=? "
    }
}

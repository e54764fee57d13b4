/*
 * Serves content provider query, insert and delete calls on the productMonetization table by
 * passing them straight to SQLiteDatabase. The uri is never used to narrow rows, so only the
 * selection and where arguments decide what is read or removed. All three methods use the table
 * name given by insertTable.
 */
package com.taltelin.mobile.commons

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.provider.BulkContentProviderUriDatabaseDelegate

/**
 * The [ContentProvider] delegate for processing access to
 * the [ProductMonetizationSQLSchema.TABLE] table.
 */
class ProductMonetizationDelegate : BulkContentProviderUriDatabaseDelegate() {
    public override fun query(
        taltelinContext: TaltelinContext,
        contentProvider: ContentProvider,
        db: SQLiteDatabase,
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor {
        // No grouping or having clause, so each matching row comes back as a row of the cursor.
        return db.query(
            insertTable(),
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
        contentProvider: ContentProvider,
        db: SQLiteDatabase,
        uri: Uri,
        initialValues: ContentValues
    ): Uri {
        // The row id from insert is discarded, and the caller gets back the same uri it passed in.
        db.insert(insertTable(), null, initialValues)
        return uri
    }

    override fun delete(
        taltelinContext: TaltelinContext,
        contentProvider: ContentProvider,
        db: SQLiteDatabase,
        uri: Uri,
        where: String?,
        whereArgs: Array<String>?
    ): Int {
        // Returns the number of rows removed. A null where removes every row in the table.
        return db.delete(insertTable(), where, whereArgs)
    }

    override fun insertTable() = ProductMonetizationSQLSchema.TABLE
}

/*
 * Backs a content provider's freeform list item table by mapping query, insert and delete directly
 * onto the SQLite table named by FreeformListItemSQLSchema.TABLE. The caller's selection,
 * arguments and sort order pass through unchanged, and only delete notifies observers.
 */
package com.taltelin.mobile.shoppinglist.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate
import com.taltelin.mobile.shoppinglist.sql.FreeformListItemSQLSchema

/**
 * ContentProvider delegate implementation for the freeform list item table.
 */
class FreeformListItemDelegate : BaseContentProviderUriDatabaseDelegate() {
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
        // The projection is ignored, because passing null columns returns every column of the
        // table.
        return db.query(
            FreeformListItemSQLSchema.TABLE, null, selection, selectionArgs, null, null, sortOrder
        )
    }

    override fun insert(
        taltelinContext: TaltelinContext?,
        contentProvider: ContentProvider?,
        db: SQLiteDatabase?,
        uri: Uri?,
        initialValues: ContentValues?
    ): Uri {
        val insertedId =
            db?.insert(FreeformListItemSQLSchema.TABLE, null, initialValues)
        return Uri.withAppendedPath(uri, insertedId.toString())
    }

    override fun delete(
        taltelinContext: TaltelinContext?,
        contentProvider: ContentProvider,
        db: SQLiteDatabase,
        uri: Uri?,
        where: String?,
        whereArgs: Array<String>?
    ): Int {
        // With a null where clause, SQLiteDatabase deletes every row and returns that count.
        val deletedRows = db.delete(FreeformListItemSQLSchema.TABLE, where, whereArgs)
        // Observers are notified only when a uri was given, and only after the rows are gone. A
        // null provider context or resolver skips notification.
        uri?.also {
            contentProvider.context?.contentResolver?.notifyChange(it, null)
        }
        return deletedRows
    }
}

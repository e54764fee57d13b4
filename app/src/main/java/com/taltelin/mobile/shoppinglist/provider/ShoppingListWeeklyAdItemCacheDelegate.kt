/*
 * Maps content provider calls one to one onto the weekly ad item cache table, using the URI only
 * to build the insert result. The item delegate's join reads these rows by matching their
 * reference id to an item's row id, so the rows here supply the name, category, image and circular
 * columns of the joined items.
 */
package com.taltelin.mobile.shoppinglist.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate
import com.taltelin.mobile.shoppinglist.sql.ShoppingListWeeklyAdItemCacheSQLSchema

/**
 * ContentProvider delegate implementation for the weekly ad item cache table of the shopping list.
 */
class ShoppingListWeeklyAdItemCacheDelegate : BaseContentProviderUriDatabaseDelegate() {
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
        // Projection, selection and sort order go straight to SQLite; the URI adds no filter.
        return db.query(ShoppingListWeeklyAdItemCacheSQLSchema.TABLE, projection, selection, selectionArgs, null, null, sortOrder)
    }

    override fun insert(
        taltelinContext: TaltelinContext?,
        contentProvider: ContentProvider?,
        db: SQLiteDatabase,
        uri: Uri,
        initialValues: ContentValues?
    ): Uri {
        // A failed insert returns -1, which becomes the last segment of the returned URI.
        val insertedId = db.insert(ShoppingListWeeklyAdItemCacheSQLSchema.TABLE, null, initialValues)
        return Uri.withAppendedPath(uri, insertedId.toString())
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
        // A null where updates every cached row.
        return db.update(ShoppingListWeeklyAdItemCacheSQLSchema.TABLE, values, where, whereArgs)
    }

    override fun delete(
        taltelinContext: TaltelinContext?,
        contentProvider: ContentProvider?,
        db: SQLiteDatabase,
        uri: Uri?,
        where: String?,
        whereArgs: Array<String>?
    ): Int {
        // A null where clears the whole cache table.
        return db.delete(ShoppingListWeeklyAdItemCacheSQLSchema.TABLE, where, whereArgs)
    }
}

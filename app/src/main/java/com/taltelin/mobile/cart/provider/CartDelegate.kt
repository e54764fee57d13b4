/*
 * Scopes reads and writes of the cart table to the cart type named by the URI's "type" query
 * parameter. Queries add a cartType filter to whatever selection the caller passed, and inserts
 * replace the stored row for that type.
 */
package com.taltelin.mobile.cart.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.provider.BulkContentProviderUriDatabaseDelegate

class CartDelegate(): BulkContentProviderUriDatabaseDelegate() {
    override fun query(taltelinContext: TaltelinContext,
                       contentProvider: ContentProvider?,
                       db: SQLiteDatabase?,
                       uri: Uri?, projection: Array<out String>?,
                       selection: String?,
                       selectionArgs: Array<out String>?,
                       sortOrder: String?): Cursor? {
        val cartType = uri?.getQueryParameter(
                "type")

        // Caller arguments go first and the type last, matching placeholder order: selection "a=?"
        // with args ["x"] and type "T" runs "a=? and cartType=? " with ["x","T"].
        val selectionArgs = mutableListOf<String>().
                apply { selectionArgs?.let { addAll(it) }
                    cartType?.let { add(it) }
                }.toTypedArray()

        val newSelection = if (selection != null){
            "$selection and " +
                    "cartType=? "
        } else {
            "cartType=? "
        }

        return db?.query("cart",
                projection,
                newSelection,
                selectionArgs,
                null,
                null,
                sortOrder)
    }

    override fun insert(taltelinContext: TaltelinContext, contentProvider: ContentProvider?, db: SQLiteDatabase?, uri: Uri?, initialValues: ContentValues?): Uri? {
        val cartType = uri?.
                getQueryParameter(
                        "type")
        // Deleting before inserting replaces any existing cart row of this type, so after a
        // successful insert the table holds one row for it.
        initialValues?.put("cartType",
                cartType)
        db?.delete("cart",
                "cartType=? ",
                arrayOf(cartType))
        db?.insert("cart",
                null,
                initialValues)
        // Returns the incoming URI itself, not one carrying the new row id.
        return uri
    }

    override fun insertTable(): String {
        return "cart"
    }

}

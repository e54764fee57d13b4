package com.taltelin.mobile.provider.util

import android.database.Cursor

/**
 * Generic cursor conversion into list helper
 * @param rowMapper fn to convert with
 * @returns the converted List
 */
fun <T> Cursor.toList(rowMapper: (Cursor) -> T): List<T> {
    val list = mutableListOf<T>()
    // `use` closes the cursor, so it cannot be read after conversion.
    use {
        // An empty cursor yields an empty list.
        if (it.moveToFirst()) {
            while (!it.isAfterLast) {
                list.add(rowMapper(it))
                it.moveToNext()
            }
        }
    }

    return list
}

fun Cursor.getStringFrom(columnName: String): String = this.getString(
    this.getColumnIndex(columnName)
)

fun Cursor.getIntFrom(columnName: String) = this.getInt(
    this.getColumnIndex(columnName)
)

fun Cursor.getBooleanFrom(columnName: String) = this.getInt(
    this.getColumnIndex(columnName)
) != 0

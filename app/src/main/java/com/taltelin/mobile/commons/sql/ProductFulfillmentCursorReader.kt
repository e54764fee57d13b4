package com.taltelin.mobile.commons.sql

import android.database.Cursor
import com.taltelin.mobile.provider.util.CursorReader

/**
 * Reads a [ProductFulfillmentSQLSchema] row as the UPC (index 0) and its fulfillment option
 * (index 1).
 */
class ProductFulfillmentCursorReader : CursorReader<List<String>> {
    override fun readFromCursor(cursor: Cursor): List<String> = listOf(
        cursor.getString(cursor.getColumnIndexOrThrow(ProductFulfillmentSQLSchema.COLUMN_UPC)),
        cursor.getString(cursor.getColumnIndexOrThrow(ProductFulfillmentSQLSchema.COLUMN_FULFILLMENT))
    )
}

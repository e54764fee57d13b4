/*
 * Turns one location row into a pair keyed by its UPC, so rows read in turn can be collected into
 * a map from UPC to location.
 */
package com.taltelin.mobile.commons.sql

import android.database.Cursor
import com.taltelin.mobile.commons.domains.ProductLocation
import com.taltelin.mobile.provider.util.CursorReader

/**
 * Reads a [ProductLocationSQLSchema] row as its UPC and the [ProductLocation].
 */
class ProductLocationCursorReader : CursorReader<Pair<String, ProductLocation>> {
    /**
     * All five columns are found by name and throw when missing; the location takes aisle number,
     * aisle description, side and bay in that order.
     */
    override fun readFromCursor(cursor: Cursor): Pair<String, ProductLocation> =
        cursor.getString(cursor.getColumnIndexOrThrow(ProductLocationSQLSchema.PRODUCT_UPC)) to ProductLocation(
            cursor.getString(cursor.getColumnIndexOrThrow(ProductLocationSQLSchema.PRODUCT_AISLE_NUMBER)),
            cursor.getString(cursor.getColumnIndexOrThrow(ProductLocationSQLSchema.PRODUCT_AISLE_DESC)),
            cursor.getString(cursor.getColumnIndexOrThrow(ProductLocationSQLSchema.PRODUCT_AISLE_SIDE)),
            cursor.getString(cursor.getColumnIndexOrThrow(ProductLocationSQLSchema.PRODUCT_BAY_IN_AISLE))
        )
}

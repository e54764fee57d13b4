/*
 * Maps one cached image row back into a ProductImage, reading each column by name, so the order of
 * columns in the query does not matter.
 */
package com.taltelin.mobile.commons.sql

import android.database.Cursor
import com.taltelin.mobile.commons.domains.ProductImage
import com.taltelin.mobile.provider.util.CursorReader

/**
 * Reads a [ProductImage] from a [ProductImageSQLSchema] row.
 */
class ProductImageCursorReader : CursorReader<ProductImage> {
    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the projection lacks a column, so
     * any query must select all four.
     */
    override fun readFromCursor(cursor: Cursor): ProductImage = ProductImage(
        cursor.getString(cursor.getColumnIndexOrThrow(ProductImageSQLSchema.IMAGE_URL)),
        cursor.getString(cursor.getColumnIndexOrThrow(ProductImageSQLSchema.THUMBNAIL_URL)),
        cursor.getString(cursor.getColumnIndexOrThrow(ProductImageSQLSchema.PRODUCT_UPC)),
        cursor.getInt(cursor.getColumnIndexOrThrow(ProductImageSQLSchema.IMAGE_RANK))
    )
}

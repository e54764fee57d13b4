/*
 * Maps the current row of a FeatureContract cursor to a Feature; the caller positions the cursor,
 * and this reader only reads that one row.
 */
package com.taltelin.mobile.mobileserviceselector.client.reader

import android.database.Cursor
import com.taltelin.mobile.mobileserviceselector.client.FeatureContract
import com.taltelin.mobile.mobileserviceselector.client.dto.ConfigurationFeature
import com.taltelin.mobile.mobileserviceselector.client.dto.Feature
import com.taltelin.mobile.provider.util.CursorReader
import com.taltelin.mobile.provider.util.getBooleanFrom
import com.taltelin.mobile.provider.util.getStringFrom

/**
 * Reads a [Feature] from the current row of a [FeatureContract] cursor.
 */
class FeatureCursorReader : CursorReader<Feature> {
    /**
     * Builds a Feature in the order name, selected, value, type. Value and type are found with
     * getColumnIndexOrThrow, which throws IllegalArgumentException if the projection lacks the
     * column.
     */
    override fun readFromCursor(cursor: Cursor): Feature = Feature(
        cursor.getStringFrom(FeatureContract.COLUMN_NAME),
        cursor.getBooleanFrom(FeatureContract.COLUMN_SELECTED),
        cursor.getString(cursor.getColumnIndexOrThrow(FeatureContract.COLUMN_VALUE)),
        ConfigurationFeature.FeatureType.toFeatureType(
            cursor.getString(cursor.getColumnIndexOrThrow(FeatureContract.COLUMN_TYPE))
        )
    )
}

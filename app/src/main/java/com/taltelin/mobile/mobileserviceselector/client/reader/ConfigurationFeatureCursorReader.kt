/*
 * Maps the current row of a bootstrap-features cursor to a ConfigurationFeature; the caller
 * positions the cursor, and this reader only reads that one row.
 */
package com.taltelin.mobile.mobileserviceselector.client.reader

import android.database.Cursor
import com.taltelin.mobile.mobileserviceselector.client.dto.BootstrapFeaturesContract
import com.taltelin.mobile.mobileserviceselector.client.dto.ConfigurationFeature
import com.taltelin.mobile.provider.util.CursorReader
import com.taltelin.mobile.provider.util.getBooleanFrom
import com.taltelin.mobile.provider.util.getStringFrom

/**
 * Reads a bootstrap [ConfigurationFeature] from the current row of a [BootstrapFeaturesContract]
 * cursor.
 */
class ConfigurationFeatureCursorReader : CursorReader<ConfigurationFeature> {
    /**
     * Name and selected go through the getStringFrom and getBooleanFrom helpers. Type and value
     * are found with getColumnIndexOrThrow, which throws IllegalArgumentException if the column is
     * missing. The type text becomes a FeatureType through toFeatureType.
     */
    override fun readFromCursor(cursor: Cursor): ConfigurationFeature = ConfigurationFeature(
        cursor.getStringFrom(BootstrapFeaturesContract.COLUMN_NAME),
        ConfigurationFeature.FeatureType.toFeatureType(
            cursor.getString(cursor.getColumnIndexOrThrow(BootstrapFeaturesContract.COLUMN_TYPE))
        ),
        cursor.getString(cursor.getColumnIndexOrThrow(BootstrapFeaturesContract.COLUMN_VALUE)),
        cursor.getBooleanFrom(BootstrapFeaturesContract.COLUMN_SELECTED)
    )
}

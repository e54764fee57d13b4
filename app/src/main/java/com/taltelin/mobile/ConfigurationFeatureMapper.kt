package com.taltelin.mobile

import android.content.ContentValues
import com.taltelin.mobile.mobileserviceselector.client.dto.ConfigurationFeature

/**
 * Maps relevant data between a database record and a ConfigurationFeature.
 */
internal object ConfigurationFeatureMapper {
    
    /**
     * Create a ContentValues out of a configurationFeature, to pass in
     * database read and write calls.
     */
    fun toContentValues(
        configurationFeature: ConfigurationFeature
    ): ContentValues = ContentValues(4).apply {
        // Keys here must match those read in fromContentValues; a renamed key reads back as null.
        put("name", configurationFeature.configurationKey)
        put("selected", configurationFeature.isEnabled)
        put("value", configurationFeature.configurationValue)
        put("type", configurationFeature.featureType.typeName)
    }
    
    /**
     * Creates a ConfigurationFeature out of a content value
     */
    fun fromContentValues(values: ContentValues): ConfigurationFeature {
        // Any key absent from values gives null for that argument, since getAsString and
        // getAsBoolean return null when a key is missing.
        return ConfigurationFeature(
                values.getAsString("name"),
                ConfigurationFeature.FeatureType.toFeatureType(values.getAsString("type")),
                values.getAsString("value"),
                values.getAsBoolean("selected")
        )
    }
}

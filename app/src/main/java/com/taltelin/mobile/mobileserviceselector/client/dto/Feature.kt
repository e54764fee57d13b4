package com.taltelin.mobile.mobileserviceselector.client.dto

/**
 * A feature toggle as the mobile service selector keeps it: whether it is selected, and its value
 * for toggles of type VALUE.
 */
data class Feature(
    val name: String,
    val isSelected: Boolean,
    val value: String?,
    val type: ConfigurationFeature.FeatureType
) {
    /**
     * A toggle that is not selected and has no value.
     */
    constructor(name: String, type: ConfigurationFeature.FeatureType) : this(name, false, null, type)

    /**
     * The type as the provider stores it.
     */
    val typeStr: String
        get() = type.typeName
}

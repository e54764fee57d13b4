package com.taltelin.mobile.mobileserviceselector.client.dto

import android.content.ContentResolver
import android.net.Uri

/**
 * A contract for mobile service selector bootstrap features. This is the provider contract that
 * the mobile service selector provider uses. This should be a very dumb contract and only contain
 * constants and data classes for the consumable API.
 */
object BootstrapFeaturesContract {

    /**
     * The authority that can be used to represent the mobile service selector stub data provider
     * API.
     */
    const val AUTHORITY = "com.taltelin.mobile.mobileserviceselector.features"

    /**
     * The path to get the bootstrap features.
     */
    private const val BOOTSTRAP = "bootstrap"

    /**
     * Access the URI for the feature information.
     */
    val bootstrap: Uri
        get() = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
            .authority(AUTHORITY)
            .path(BOOTSTRAP)
            .build()

    /**
     * The name of the column that contains whether a feature is selected in the mobile service
     * selector.
     */
    const val COLUMN_SELECTED = "selected"

    /**
     * The name of the column that contains the type of feature.
     */
    const val COLUMN_TYPE = "type"

    /**
     * The name of the column that contains the key that stores the type of feature to be applied.
     */
    const val COLUMN_NAME = "name"

    /**
     * The name of the column that contains the value that indicates what to do for a particular
     * feature.
     */
    const val COLUMN_VALUE = "value"
}

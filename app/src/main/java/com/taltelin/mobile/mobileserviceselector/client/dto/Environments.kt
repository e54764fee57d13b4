package com.taltelin.mobile.mobileserviceselector.client.dto

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import com.taltelin.mobile.provider.util.getBooleanFrom
import com.taltelin.mobile.provider.util.getIntFrom
import com.taltelin.mobile.provider.util.getStringFrom

/**
 * This class represents the contract that represents the available environments.
 */
object Environments {

    /**
     * The name of the production environment.
     */
    const val PRODUCTION_NAME = "Production"

    /**
     * The authority that can be used to represent the mobileserviceselector API.
     */
    private const val AUTHORITY = "com.taltelin.mobile.mobileserviceselector.provider"

    /**
     * The path that returns all of the environments.
     */
    private const val ENVIRONMENTS = "environments"

    /**
     * The path that represents the selected column.
     */
    private const val SELECTED = "selected"
    /**
     * The path that represents the options column.
     */
    private const val OPTIONS = "options"

    /**
     * Access the URI for the currently active environment.
     */
    val selectedEnvironmentUri: Uri
        get() = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
            .authority(AUTHORITY)
            .appendPath(ENVIRONMENTS)
            .appendPath(SELECTED)
            .build()

    /**
     * Access the URI for the currently active options.
     */
    val selectedOptions: Uri
        get() = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
            .authority(AUTHORITY)
            .appendPath(OPTIONS)
            .appendPath(SELECTED)
            .build()

    /**
     * Access the URI for the environments.
     */
    val contentUri: Uri
        get() = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
            .authority(AUTHORITY)
            .path(ENVIRONMENTS)
            .build()

    /**
     * Creates a new environment from the given [cursor].
     */
    fun fromCursor(cursor: Cursor) =
        Environment(
            cursor.getStringFrom("name"),
            cursor.getStringFrom("host"),
            cursor.getIntFrom("port"),
            cursor.getStringFrom("protocol"),
            cursor.getStringFrom("atlasPath"),
            cursor.getBooleanFrom("selected"))

    /**
     * Returns a map of options for the selected environment.
     */
    fun optionsFromCursor(cursor: Cursor): Map<String, String> {

        // fromCursor leaves options at the empty default, so options come only from this method.
        // With no rows, this returns an empty map.
        val options = mutableMapOf<String, String>()
        // Iteration starts from the cursor's current position, so rows already passed are skipped.
        // The cursor is not closed here; the caller owns it.
        while (cursor.moveToNext()) {
            // A key that appears twice keeps the value from the later row.
            options[cursor.getStringFrom("key")] =
                    cursor.getStringFrom("value")
        }
        return options
    }
}

/*
 * Reads the currently selected environment from a content provider and then fetches its options
 * with a second query keyed by the environment name. The two results are merged into a single
 * Environment copy, with an empty options map when none are found.
 */
package com.taltelin.mobile.mobileserviceselector.client

import android.content.Context
import com.taltelin.mobile.mobileserviceselector.client.dto.Environment
import com.taltelin.mobile.mobileserviceselector.client.dto.Environments
import javax.inject.Inject

/**
 * Resolves the currently selected environment, if any, from the service selector.
 */
class EnvironmentResolver @Inject constructor(
    private val context: Context
) {

    /**
     * Returns null when the cursor is null or empty; only the first row is read.
     */
    fun getSelectedEnvironment(): Environment? {
        return context.contentResolver.query(
            Environments.selectedEnvironmentUri,
            null,
            null,
            null,
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val environment = Environments.fromCursor(cursor)
                val options = getOptionsFor(environment)
                // A null options result, from a null cursor or zero rows, becomes an empty map, so
                // a returned environment never carries null options.
                environment.copy(options = options ?: mapOf())
            } else {
                null
            }
        }
    }

    /**
     * The environment name goes in selectionArgs with a null selection string, leaving its use to
     * the provider.
     */
    private fun getOptionsFor(environment: Environment): Map<String, String>? {
        return context.contentResolver.query(
            Environments.selectedOptions,
            null,
            null,
            arrayOf(environment.name),
            null
        )?.use { cursor ->
            if (cursor.count > 0) {
                Environments.optionsFromCursor(cursor)
            } else {
                null
            }
        }
    }
}

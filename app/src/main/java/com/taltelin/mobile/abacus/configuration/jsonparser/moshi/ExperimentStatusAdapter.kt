/*
 * Turns JSON status strings into ExperimentStatus by upper-casing them with Locale.US. Any string
 * that matches no constant becomes NOT_STARTED.
 */
package com.taltelin.mobile.abacus.configuration.jsonparser.moshi

import com.taltelin.mobile.abacus.ExperimentStatus
import com.squareup.moshi.FromJson
import java.util.Locale

internal class ExperimentStatusAdapter {
    @FromJson
    fun fromJson(json: String) = try {
        ExperimentStatus.valueOf(json.toUpperCase(Locale.US))
    } catch (t: Throwable) {
        ExperimentStatus.NOT_STARTED
    }
}

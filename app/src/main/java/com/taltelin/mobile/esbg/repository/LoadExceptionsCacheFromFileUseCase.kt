/*
 * Turns the JSON resource into SbgExceptionsItem values for ExceptionsCacheRepository, which calls
 * it only while the exceptions table has no rows.
 */
package com.taltelin.mobile.esbg.repository

import android.content.Context
import androidx.annotation.RawRes
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltelin.mobile.esbg.model.SbgExceptionsItem

/**
 * Reads the bundled item exceptions file (a JSON array of {"upc", "description"}) from [rawRes].
 */
class LoadExceptionsCacheFromFileUseCase(
    private val context: Context,
    @RawRes private val rawRes: Int
) {
    operator fun invoke(): List<SbgExceptionsItem> {
        val json = context.resources.openRawResource(rawRes).bufferedReader().use { it.readText() }
        // Gson returns null for empty input, so orEmpty yields an empty list; malformed JSON
        // throws to the caller.
        val rows: List<ExceptionRow>? = Gson().fromJson(json, object : TypeToken<List<ExceptionRow>>() {}.type)
        // Rows without a upc are dropped, and a missing description becomes an empty string.
        return rows.orEmpty().filter { it.upc != null }.map {
            SbgExceptionsItem(upc = it.upc.orEmpty(), description = it.description.orEmpty())
        }
    }

    private data class ExceptionRow(val upc: String?, val description: String?)
}

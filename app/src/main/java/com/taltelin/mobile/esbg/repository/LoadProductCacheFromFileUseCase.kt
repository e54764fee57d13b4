/*
 * Builds SbgProductCacheItem values from the JSON resource; ProductCacheRepository inserts them
 * only when the product cache table is empty.
 */
package com.taltelin.mobile.esbg.repository

import android.content.Context
import androidx.annotation.RawRes
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltelin.mobile.esbg.model.SbgProductCacheItem

/**
 * Reads the bundled popular-products file (a JSON array of {"upc", "description"}) from [rawRes].
 */
class LoadProductCacheFromFileUseCase(
    private val context: Context,
    @RawRes private val rawRes: Int
) {
    operator fun invoke(): List<SbgProductCacheItem> {
        val json = context.resources.openRawResource(rawRes).bufferedReader().use { it.readText() }
        // Empty input makes Gson return null, which orEmpty turns into an empty list; malformed
        // JSON throws out of invoke.
        val rows: List<CacheRow>? = Gson().fromJson(json, object : TypeToken<List<CacheRow>>() {}.type)
        // A row with no upc is skipped, and a null description is stored as an empty string.
        return rows.orEmpty().filter { it.upc != null }.map {
            SbgProductCacheItem(upc = it.upc.orEmpty(), description = it.description.orEmpty())
        }
    }

    private data class CacheRow(val upc: String?, val description: String?)
}

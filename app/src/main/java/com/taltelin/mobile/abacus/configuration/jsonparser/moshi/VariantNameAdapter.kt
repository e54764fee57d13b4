/*
 * Lets Moshi read JSON strings as VariantName by delegating to the toVariantName extension.
 */
package com.taltelin.mobile.abacus.configuration.jsonparser.moshi

import com.taltelin.mobile.abacus.configuration.VariantName
import com.taltelin.mobile.abacus.toVariantName
import com.squareup.moshi.FromJson

internal class VariantNameAdapter {
    @FromJson
    fun fromJson(json: String): VariantName {
        return json.toVariantName()
    }
}

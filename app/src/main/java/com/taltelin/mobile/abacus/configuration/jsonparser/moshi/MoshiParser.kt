/*
 * Deserializes a JSON string into the requested class with Moshi, using the status and
 * variant-name adapters. A fresh Moshi instance is built on every call.
 */
package com.taltelin.mobile.abacus.configuration.jsonparser.moshi

import com.taltelin.mobile.abacus.configuration.JsonParser
import com.squareup.moshi.Moshi

/**
 * Moshi-based implementation of [JsonParser].
 */
class MoshiParser : JsonParser {

    override fun <T : Any> fromJson(jsonString: String, clazz: Class<T>): T {
        val moshi = Moshi.Builder()
            .add(ExperimentStatusAdapter())
            .add(VariantNameAdapter())
            .build()
        return moshi.adapter(clazz).fromJson(jsonString) as T
    }
}

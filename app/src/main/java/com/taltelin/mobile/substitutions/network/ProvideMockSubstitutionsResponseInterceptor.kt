/*
 * Serves mock substitution responses by reusing the parent interceptor's lookup, but first points
 * most requests at one shared mock. A URL ending in one specific order id keeps its own mock, and
 * any other URL is rewritten before the lookup.
 */
package com.taltelin.mobile.substitutions.network

import android.content.Context
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.mockdata.ProvideMockResponseInterceptor
import com.taltelin.mobile.mockdata.jsonmanipulators.JsonManipulator
import okhttp3.Request
import okhttp3.Response

class ProvideMockSubstitutionsResponseInterceptor(
    config: ConfigurationComponent,
    context: Context,
    repathFilePath: String = "",
    alternateResponseCodesFilePath: String = "",
    jsonManipulators: List<JsonManipulator> = emptyList()
) : ProvideMockResponseInterceptor(
        config,
        context,
        repathFilePath,
        alternateResponseCodesFilePath,
        jsonManipulators
) {
    override fun generateResponse(request: Request): Response? {
        // Only a URL ending in exactly this id reaches the parent unchanged.
        val response: Response? = if (request.url().toString().endsWith("1200857014853876401")) {
            super.generateResponse(request)
        } else {
            // Replace the last six characters of the url with "token" to hit the generic mock
            val urlSub = request.url().toString().dropLast(6) + "token"

            // Carries over headers, method and body, so the lookup sees the same request apart
            // from its URL.
            val newRequest = Request.Builder()
                .headers(request.headers())
                .method(request.method(), request.body())
                .url(urlSub)
                .build()
            super.generateResponse(newRequest)
        }
        return response
    }
}

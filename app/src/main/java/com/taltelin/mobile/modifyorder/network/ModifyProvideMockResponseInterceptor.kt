package com.taltelin.mobile.modifyorder.network

import android.content.Context

import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.mockdata.ProvideMockResponseInterceptor
import com.taltelin.mobile.mockdata.readFromAssets

import kotlin.jvm.JvmOverloads

import okhttp3.Request
import okhttp3.Response

/**
 * Customized mock response interceptor for modify order. If the API is part of the modification functionality,
 * the order id between `order/` and `/modification` is removed from the URL before delegating to the base class
 * implementation; otherwise the request is handed to the base class as it is.
 *
 * Example: mobilecheckout/api/v1/order/12345678-1234-1234-1234-987654321098/modification/start will try to return
 * mobilecheckout/api/v1/order/modification/start
 */
class ModifyProvideMockResponseInterceptor @JvmOverloads constructor(
    config: ConfigurationComponent,
    context: Context,
    repathFilePath: String = "",
    alternateResponseCodesFilePath: String = "",
    getJson: (filePath: String) -> String = { context.readFromAssets(it) }
) : ProvideMockResponseInterceptor(
    config,
    context,
    repathFilePath,
    alternateResponseCodesFilePath,
    getJson = getJson
) {
    /**
     * Generate the OkHttp Response for the given Request.
     */
    override fun generateResponse(request: Request): Response? {
        val requestUrl = request.url().toString()

        // The pattern is unanchored, so it can match anywhere in the full URL. Both the version
        // and the order id must be non-empty.
        return if (requestUrl.contains("mobilecheckout/api/v.+/order/.+/modification/.*".toRegex())) {
            // the order id between "order/" and "/modification" is removed from the request URL,
            // so /order/12345678-1234-1234-1234-987654321098/modification/start will try to return /order/modification/start
            val orderId = requestUrl.substringAfter("order/").substringBefore("/modification").plus("/")
            // The appended "/" removes the id with its trailing slash, giving "order/modification"
            // rather than "order//modification".
            val trimmedUrl = requestUrl.replace(orderId, "")
            // Headers, method and body are copied, so the rebuilt request differs from the
            // original only in its path.
            val modifyRequest = Request.Builder()
                .headers(request.headers())
                .method(request.method(), request.body())
                .url(trimmedUrl)
                .build()
            super.generateResponse(modifyRequest)
        } else {
            super.generateResponse(request)
        }
    }
}

package com.taltelin.mobile.http

import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Removes the [MarkerHeader.AKAMAI] marker, which only tells that a request needs the bot
 * manager's header, before the request is sent. The bot manager SDK is a stand-in here that
 * collects no sensor data, so no header value is added.
 */
class AkamaiHeaderInterceptor @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header(MarkerHeader.AKAMAI) == null) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().removeHeader(MarkerHeader.AKAMAI).build())
    }
}

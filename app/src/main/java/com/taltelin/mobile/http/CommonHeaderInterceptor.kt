package com.taltelin.mobile.http

import com.taltelin.mobile.context.TaltelinContext
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers that every request of the app carries: the app's user agent.
 */
class CommonHeaderInterceptor @Inject constructor(
    private val taltelinContext: TaltelinContext
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("User-Agent", taltelinContext.version.getUserAgentVersion())
                .build()
        )
}

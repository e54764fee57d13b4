/*
 * Treats the value of X-ApplicationAuthorizationToken as a key into the application environment
 * options. It replaces that value with the option found before the request proceeds. A missing or
 * empty header leaves the request untouched.
 */
package com.taltelin.mobile.http

import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent
import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class TokenHeaderInterceptor
@Inject constructor(
    private val appEnvironmentComponent: ApplicationEnvironmentComponent
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val applicationTokenKey =
            chain.request().header("X-ApplicationAuthorizationToken")
        if (applicationTokenKey != null && applicationTokenKey.isNotEmpty()) {
            val appToken = appEnvironmentComponent.getOption(applicationTokenKey)
            // An unknown key throws IllegalStateException from the interceptor, so the call fails
            // rather than sending the raw key.
            checkNotNull(appToken) { "No auth token found for key $applicationTokenKey" }

            // header() replaces the existing value, so only the resolved token goes out, not the
            // key alongside it.
            request = request.newBuilder().header("X-ApplicationAuthorizationToken", appToken)
                .build()
        }
        return chain.proceed(request)
    }
}

/*
 * Checks the Authorization header of every request passing through the OAuth client. Only the
 * exact value GetOAuthTokenRequest triggers the swap. Requests with any other value, or with no
 * Authorization header, are rebuilt unchanged.
 */
package com.taltelin.mobile.http

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.user.impl.credentials.OAuthSecretCredentials
import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 *  Replaces the Authorization marker of OAuth token requests with the client secret headers
 *
 */
class OAuthSecretInterceptor @Inject constructor(
    private val taltelinContext: TaltelinContext
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        return chain.proceed(
            when (chain.request().header("Authorization")) {
                "GetOAuthTokenRequest" -> addOAuthSecret(requestBuilder)
                else -> requestBuilder
            }.build()
        )
    }

    private fun addOAuthSecret(builder: Request.Builder): Request.Builder {
        builder.removeHeader("Authorization")
        // The marker is removed before the lookup, so if the component or its headers are null the
        // request is sent with no Authorization header at all. addHeader appends, so values
        // already present under the same key are kept.
        taltelinContext.getComponent(OAuthSecretCredentials::class.java)?.headers?.forEach { (key, value) ->
            builder.addHeader(key, value)
        }

        return builder
    }
}

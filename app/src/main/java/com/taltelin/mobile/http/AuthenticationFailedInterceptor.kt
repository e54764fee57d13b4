/*
 * Watches responses for rejected sessions and notifies the app through a local broadcast. A
 * request can opt out with a marker header, which is stripped before the request is sent.
 */
package com.taltelin.mobile.http

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import java.net.HttpURLConnection
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 *
 * Interceptor which registers the unauthorized user flow.
 * When an authenticated user's request gets a 401 response, an
 * authentication broadcast with UNAUTHORIZED_USER is sent, unless
 * the request carries the log-out exclusion header.
 *
 */
class AuthenticationFailedInterceptor @Inject constructor(
    private val taltelinContext: TaltelinContext
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
        // Only the header's presence matters, not its value, and removing it keeps the internal
        // marker off the wire.
        val response = if (chain.request().header("LogOutExclusion") != null) {
            newRequest.removeHeader("LogOutExclusion")
            chain.proceed(newRequest.build())
        } else {
            chain.proceed(newRequest.build()).apply {
                taltelinContext.getComponent(TaltelinUserManagerComponent::class.java).run {
                    // Both conditions are needed, so a 401 for a signed-out user is returned
                    // without any broadcast.
                    if (isAuthenticated && code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        Intent("com.taltelin.mobile.service.AuthorizationInterruptionResponder.ACTION_AUTHENTICATION")
                            .putExtra("UNAUTHORIZED_USER", true)
                            .let {
                                // The broadcast stays inside the app process, and the response is
                                // returned unchanged either way.
                                LocalBroadcastManager.getInstance(taltelinContext.applicationContext)
                                    .sendBroadcast(it)
                            }
                    }
                }
            }

        }
        return response
    }
}

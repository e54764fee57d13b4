/*
 * Decides the Authorization header for each request. Marker headers let callers keep their own
 * header or strip it, and otherwise a signed-in user's request gets a Bearer token. The token is
 * validated or refreshed first. When that fails, a new one is requested from the user's basic-auth
 * credentials, and the outcome is stored in OAUTH_LOGIN_PREF, which chooses the path the next
 * request takes.
 */
package com.taltelin.mobile.http

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.oauth.exceptions.OAuthRefreshTokenException
import com.taltelin.mobile.oauth.manager.OAuthTokenManager
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.impl.credentials.BasicAuthCredentials
import com.taltelin.mobile.user.impl.credentials.OAuthCredentials
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthorizationInterceptor @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val oAuthTokenManager: OAuthTokenManager
) : Interceptor {

    /**
     * Refetched on every intercept call and used only for the authentication check there.
     */
    private var mUserManager: TaltelinUserManagerComponent? = null

    /**
     * {@inheritDoc}
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
        mUserManager = taltelinContext.getComponent(TaltelinUserManagerComponent::class.java)

        // The branches are checked in order. BasicAuthProvided is removed and any caller-supplied
        // Authorization header is left in place. "Never-Authorization" is always removed.
        // "No-Authorization" is removed only for signed-out users; for signed-in users it falls
        // through to addOauth, which replaces it only when it sets a Bearer value.
        if (chain.request().header("BasicAuthProvided") != null) {
            newRequest.removeHeader("BasicAuthProvided")
        } else if (chain.request().header("Authorization") == "Never-Authorization") {
            newRequest.removeHeader("Authorization")
        } else if (mUserManager != null && !mUserManager!!.isAuthenticated()
            && chain.request().header("Authorization") == "No-Authorization"
        ) {
            newRequest.removeHeader("Authorization")
        } else {
            addOauth(newRequest)
        }
        return chain.proceed(newRequest.build())
    }

    /**
     * Adds the OAuth token if we are logged in
     *
     * @param request The request to modify
     */
    private fun addOauth(request: Request.Builder): Request.Builder {
        val taltelinUserManager = taltelinContext.getComponent(TaltelinUserManagerComponent::class.java)
        var newRequest = request
        if (taltelinUserManager.isAuthenticated()) {
            // Reading isTokenGood can rewrite OAUTH_LOGIN_PREF as a side effect through
            // getNewToken.
            if (isTokenGood) {
                taltelinUserManager.getUser()?.getCredentials("OAUTH_TYPE")?.let {
                    val oAuthCredentials = it as OAuthCredentials
                    val updatedRequest =
                        newRequest.header("Authorization", "Bearer ${oAuthCredentials.accessToken}")
                    newRequest = updatedRequest ?: newRequest
                }
            } else {
                // When no valid token was obtained, the request still goes out, with the Bearer
                // scheme and an empty token.
                val failedRequest = newRequest.header("Authorization", "Bearer ")
                newRequest = failedRequest ?: newRequest
            }
        }
        return newRequest
    }

    /**
     * Check to see if the token is good or not. If it is expired, get a new token.
     *
     * @return true if the new token is good.
     */
    private val isTokenGood: Boolean
        get() =
            if (taltelinContext.preferencesManager.getBoolean("OAUTH_LOGIN_PREF")) {
                try {
                    oAuthTokenManager.validateOrRefreshTokens()
                } catch (e: OAuthRefreshTokenException) {
                    getNewToken()
                }
            } else {
                // With the preference unset or false, no validation is attempted and a new token
                // is requested straight from the basic-auth credentials.
                getNewToken()
            }

    /**
     * Get the new oauth token.
     *
     * @return true if we have a new oauth token
     */
    private fun getNewToken(): Boolean {
        // token isn't good, get a new one
        val userManager = taltelinContext.getComponent(TaltelinUserManagerComponent::class.java)
        val user = if (userManager != null) userManager.getUser() else null

        val taltelinCredentials = user?.getCredentials("BASIC_AUTH_TYPE")

        if (taltelinCredentials != null) {
            // A false result stores false, so the next request skips validation and calls
            // getOauthToken again. Without basic-auth credentials, the preference is left as it
            // was.
            if (oAuthTokenManager.getOauthToken(taltelinCredentials as BasicAuthCredentials)) {
                taltelinContext.preferencesManager.setBoolean("OAUTH_LOGIN_PREF", true)
                return true
            }
            taltelinContext.preferencesManager.setBoolean("OAUTH_LOGIN_PREF", false)
        }
        return false
    }
}

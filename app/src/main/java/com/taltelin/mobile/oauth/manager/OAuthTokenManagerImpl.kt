package com.taltelin.mobile.oauth.manager

import com.taltelin.mobile.ApplicationUser
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.oauth.domain.OAuthErrorResponse
import com.taltelin.mobile.oauth.domain.OAuthTokenResponse
import com.taltelin.mobile.oauth.exceptions.OAuthRefreshTokenException
import com.taltelin.mobile.oauth.service.OAuthApi
import com.taltelin.mobile.user.TaltelinCredentials
import com.taltelin.mobile.user.TaltelinUser
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.impl.credentials.BasicAuthCredentials
import com.taltelin.mobile.user.impl.credentials.OAuthCredentials
import com.taltelin.mobile.user.pid.UserPidComponent
import com.taltelin.mobile.util.app.AccountLockedOutException
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.app.InvalidCredentialsException
import com.taltelin.mobile.util.app.PasswordExpiredException
import com.taltelin.mobile.util.app.UnauthorizedException
import com.taltelin.mobile.util.app.ValidIdButNotConfirmedException
import com.taltelin.mobile.util.ws.ExceptionHandlerUtil

import java.io.IOException
import java.util.Locale

import javax.inject.Inject

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * This class is responsible for refreshing OAuth tokens. It will check to see if a refresh is needed
 * whenever validateOrRefreshTokens is called. It will use a locking mechanism to serialize refresh calls
 * so only one refresh happens.
 */
class OAuthTokenManagerImpl @Inject constructor(
    private val oAuthApi: OAuthApi,
    private val taltelinContext: TaltelinContext
) : OAuthTokenManager {

    companion object {
        /**
         * Held in the companion, so it serialises token work across every instance. putToken,
         * getOauthToken, getOAuthTokenOnLogin, validateOrRefreshTokens and refreshTokens all share
         * it.
         */
        private val LOCK = Any()
        private const val OAUTH_CHANNEL = "mobile"
        private const val GRANT_TYPE_PASSWORD = "password"
        /**
         * Falls back to a new ApplicationUser built from the context when the user component has
         * no current user.
         */
        private fun getTaltelinUser(taltelinContext: TaltelinContext): TaltelinUser =
                if (taltelinContext.getComponent(TaltelinUserManagerComponent::class.java).user != null) {
                    taltelinContext.getComponent(TaltelinUserManagerComponent::class.java).user
                } else {
                    ApplicationUser(taltelinContext)
                }
    }

    override fun isTokenValid(): Boolean {
        var bValid = false
        val credentials = getCredentials()

        // Null or non-OAuth credentials count as invalid.
        if (credentials is OAuthCredentials) {
            val nowTimeStamp = System.currentTimeMillis()
            val data = credentials
            // ttl is in seconds and timestamp in milliseconds. For example, timestamp 1_000_000
            // with ttl 3600 gives 1_000_000 + 3_600_000 = 4_600_000. The token is valid while now
            // <= that value.
            val timeValidTillTimeStamp = data.timestamp + data.ttl * 1000

            if (timeValidTillTimeStamp >= nowTimeStamp) {
                bValid = true
            }
        }

        return bValid
    }

    override fun getCredentials(): TaltelinCredentials? {
        return taltelinContext.getComponent(TaltelinUserManagerComponent::class.java)
                .getCredentials("OAUTH_TYPE")
    }

    /**
     * Create and return the request body for the refresh token.
     *
     * @return the RequestBody for the call
     */
    private val requestBodyForRefreshToken: RequestBody
        get() {
            val credentials = taltelinContext.getComponent(TaltelinUserManagerComponent::class.java)
                .getCredentials("OAUTH_TYPE")
            // Without OAuth credentials there is no refresh token, so this throws before any
            // network call.
            if (credentials !is OAuthCredentials) {
                throw OAuthRefreshTokenException()
            }

            // Put the refresh token in the request body
            val refreshToken = credentials.refreshToken
            // The body reads "grant_type=refresh_token&refresh_token=<token>", sent as text/plain.
            return RequestBody.create(
                    MediaType.parse("text/plain"),
                    ("grant_type=refresh_token"
                            + "&refresh_token=" + refreshToken)
            )
        }

    override fun putToken(response: OAuthTokenResponse) {
        // Same lock as refresh and login, so a manual put can't interleave with another write of
        // the credentials.
        synchronized(LOCK) {
            storeOauthTokens(response)
            // Set on putToken and on password login, but not on refresh.
            taltelinContext.preferencesManager.setBoolean("OAUTH_LOGIN_PREF", true)
        }
    }

    override fun getOauthToken(credentials: BasicAuthCredentials): Boolean {
        // Unauthorized and application errors become false. Use getOAuthTokenOnLogin when the
        // reason is needed.
        synchronized(LOCK) {
            try {
                getAccessToken(credentials)
            } catch (e: UnauthorizedException) {
                return false
            } catch (e: ApplicationException) {
                return false
            }

            return true
        }
    }

    @Throws(ApplicationException::class, InvalidCredentialsException::class, ValidIdButNotConfirmedException::class,
            AccountLockedOutException::class, PasswordExpiredException::class)
    override fun getOAuthTokenOnLogin(credentials: BasicAuthCredentials) {
        synchronized(LOCK) { getAccessToken(credentials) }
    }

    @Throws(OAuthRefreshTokenException::class)
    override fun validateOrRefreshTokens(): Boolean {
        // Refreshes only when the token is expired or absent. Under LOCK, concurrent callers wait:
        // the first one refreshes, and the later ones find a valid token and skip the request.
        synchronized(LOCK) { return isTokenValid() || verifyRefreshTokens() }
    }

    @Throws(OAuthRefreshTokenException::class)
    override fun refreshTokens(): Boolean {
        // Always calls the service, even while the current token is still valid.
        synchronized(LOCK) { return verifyRefreshTokens() }
    }

    /**
     * This method will refresh the tokens. If the tokens cannot be refreshed, or there
     * are any non-auth-related errors, it will return false.
     *
     * The calling method is expected to perform any required login behaviors for any
     * AuthExceptions or inability to authenticate thrown.
     *
     * @return true if tokens were successfully refreshed.
     */
    private fun verifyRefreshTokens(): Boolean {
        // Failures become false; the caller is expected to send the user back through login.
        return try {
            executeRefreshTokensRequest()
            true
        } catch (e: UnauthorizedException) {
            false
        } catch (e: ApplicationException) {
            false
        }
    }

    override fun clearTokens() {
        // Credentials are removed first, then the user is pushed through updateUser so the stored
        // user no longer holds OAuth tokens.
        synchronized(LOCK) {
            getTaltelinUser(taltelinContext).removeOauthCredentials()
            taltelinContext.getComponent(TaltelinUserManagerComponent::class.java).updateUser(getTaltelinUser(taltelinContext))
        }
    }

    /**
     * Helper method to store the oauth tokens in the user object.
     */
    private fun storeOauthTokens(response: OAuthTokenResponse) {
        // The timestamp is the local time of storing, so isTokenValid counts the ttl from when the
        // response was handled, not from issue time.
        getTaltelinUser(taltelinContext).putCredentials("OAUTH_TYPE",
                OAuthCredentials(response.accessToken, response.refreshToken, System.currentTimeMillis(), response.expiresIn))
        taltelinContext.getComponent(TaltelinUserManagerComponent::class.java).updateUser(getTaltelinUser(taltelinContext))
    }

    /**
     * This method will call the OAuthApi endpoint to get the tokens
     * It will throw exceptions if there are any errors.
     *
     * This method is NOT expected to be called outside of this OAuth Token Manager.
     *
     * @param credentials The basic auth credentials, including username and password
     * @throws com.taltelin.mobile.util.app.ApplicationException on failure
     */
    private fun getAccessToken(credentials: BasicAuthCredentials) {
        try {
            val response = oAuthApi.getOAuthTokens(
                taltelinContext.getComponent(UserPidComponent::class.java).pid,
                GRANT_TYPE_PASSWORD,
                credentials.username,
                credentials.password,
                taltelinContext.banner.bannerKey.toUpperCase(Locale.US),
                OAUTH_CHANNEL
            ).execute()
            handleOAuthTokenResponse(response)
            // Reached only on success, since every error path in handleOAuthTokenResponse throws
            // first.
            taltelinContext.preferencesManager.setBoolean("OAUTH_LOGIN_PREF", true)
        } catch (e: IOException) {
            // Network failures are wrapped as ApplicationException, so callers see one exception
            // type.
            throw ApplicationException(e.message)
        }
    }

    /**
     * Executes the request to the OAuth service to refresh the tokens.
     *
     * If an authentication error occurs, or any unhandled network error occurs, an exception is thrown
     * by this method.
     */
    private fun executeRefreshTokensRequest() {
        try {
            val requestBodyForRefreshToken = requestBodyForRefreshToken
            val response = oAuthApi.refreshOAuthTokens(requestBodyForRefreshToken).execute()
            handleOAuthTokenResponse(response)
        } catch (e: IOException) {
            // Wrapped as ApplicationException so verifyRefreshTokens turns a network failure into
            // false.
            throw ApplicationException(e.message)
        }
    }

    private fun handleOAuthTokenResponse(response: Response<OAuthTokenResponse, OAuthErrorResponse>) {
        if (response.isSuccessful) {
            // A successful status with no body is treated as invalid credentials.
            val tokenResponse = response.body() ?: throw InvalidCredentialsException(response.message())
            storeOauthTokens(tokenResponse)
        } else {
            val errorResponse = response.error()
            // Checks run in order: unconfirmed uses the whole response, then locked, expired and
            // invalid credentials use the code and error body. Anything unmatched becomes a
            // generic ApplicationException.
            if (ExceptionHandlerUtil.responseIsUnconfirmedAccount(response)) {
                throw ValidIdButNotConfirmedException(response.message())
            } else if (ExceptionHandlerUtil.responseIsAccountLocked(response.code(), errorResponse)) {
                throw AccountLockedOutException(response.message())
            } else if (ExceptionHandlerUtil.responseIsPasswordExpired(response.code(), errorResponse)) {
                throw PasswordExpiredException(response.message())
            } else if (ExceptionHandlerUtil.responseIsInvalidCredentials(response.code(), errorResponse)) {
                throw InvalidCredentialsException(response.message())
            } else {
                throw ApplicationException(response.message())
            }
        }
    }
}

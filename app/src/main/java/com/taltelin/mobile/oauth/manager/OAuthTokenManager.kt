package com.taltelin.mobile.oauth.manager

import com.taltelin.mobile.oauth.domain.OAuthTokenResponse
import com.taltelin.mobile.oauth.exceptions.OAuthRefreshTokenException
import com.taltelin.mobile.user.TaltelinCredentials
import com.taltelin.mobile.user.impl.credentials.BasicAuthCredentials
import com.taltelin.mobile.util.app.AccountLockedOutException
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.app.InvalidCredentialsException
import com.taltelin.mobile.util.app.PasswordExpiredException
import com.taltelin.mobile.util.app.ValidIdButNotConfirmedException

/**
 * The class definition for OAuth token handling. Provides methods that will
 * retrieve tokens from the OAuth service, refresh them, and set up the OAuth tokens
 * for handling in the app.
 */
interface OAuthTokenManager {

    ///
    /// LOGIN SCENARIOS
    ///

    /**
     * Header login: get tokens and store in credentials.
     *
     * @param credentials the basic auth credentials
     * @throws com.taltelin.mobile.util.app.ApplicationException on failure
     */
    @Throws(ApplicationException::class, InvalidCredentialsException::class, ValidIdButNotConfirmedException::class,
            AccountLockedOutException::class, PasswordExpiredException::class)
    /**
     * Unlike getOauthToken, which reports failure as false, this lets the typed login exceptions
     * propagate. Callers can then tell locked, expired, unconfirmed and wrong-password cases
     * apart. On success the tokens are stored on the user.
     */
    fun getOAuthTokenOnLogin(credentials: BasicAuthCredentials)

    /**
     * Check if the token is valid.
     */
    fun isTokenValid(): Boolean

    /**
     * Get the oAuth tokens.
     *
     * @param credentials the basic auth credentials
     *
     * @return true if successful
     */
    fun getOauthToken(credentials: BasicAuthCredentials): Boolean

    ///
    /// TOKEN REFRESH SCENARIOS
    ///

    /**
     * Verify if refresh needed, then refresh the access tokens if necessary or potentially failing.
     * Preferred for use because it calls [isTokenValid].
     *
     * @return true if successful
     *
     * @throws com.taltelin.mobile.oauth.exceptions.OAuthRefreshTokenException when refresh fails
     */
    @Throws(OAuthRefreshTokenException::class)
    fun validateOrRefreshTokens(): Boolean

    /**
     * Refresh the credentials tokens.
     *
     * @return true if successful
     *
     * @throws com.taltelin.mobile.oauth.exceptions.OAuthRefreshTokenException when refresh fails
     */
    @Throws(OAuthRefreshTokenException::class)
    fun refreshTokens(): Boolean

    /**
     * Put the OAuth credentials into the user object.
     */
    fun putToken(response: OAuthTokenResponse)

    /**
     * @return the current credentials
     */
    fun getCredentials(): TaltelinCredentials?

    /**
     * Remove the tokens from the user.
     */
    fun clearTokens()
}

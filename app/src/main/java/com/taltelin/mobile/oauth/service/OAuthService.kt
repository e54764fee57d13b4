package com.taltelin.mobile.oauth.service

import com.taltelin.mobile.ApplicationUser
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.http.R
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.oauth.domain.OAuthErrorResponse
import com.taltelin.mobile.oauth.domain.OAuthTokenResponse
import com.taltelin.mobile.oauth.exceptions.OAuthRefreshTokenException
import com.taltelin.mobile.user.TaltelinCredentials
import com.taltelin.mobile.user.TaltelinUser
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.impl.credentials.BasicAuthCredentials
import com.taltelin.mobile.user.impl.credentials.OAuthCredentials
import com.taltelin.mobile.user.pid.UserPidComponent
import com.taltelin.mobile.util.app.GoogleAccountLinkException
import com.taltelin.mobile.util.ws.ExceptionHandlerUtil
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * This class exposes an injectable API for interacting with the OAuth endpoint, including getting
 * tokens, retrieving stored tokens, and refreshing stored tokens.
 *
 * It is expected to be used with constructor injection.
 *
 * @property taltelinContext the [TaltelinContext] needed for business logic and user management
 * @property taltelinUserManagerComponent the [TaltelinUserManagerComponent] needed for storing tokens
 * @property oAuthApi the [OAuthApi] needed to interact with the OAuth endpoint
 **/
class OAuthService @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val taltelinUserManagerComponent: TaltelinUserManagerComponent,
    private val oAuthApi: OAuthApi
) {

    /** The number of consecutive failed token requests */
    private var numberOfFails = 0

    /**
     * Both messages are resolved once, when the service is constructed.
     */
    private val oAuthInvalidCredentialsError =
        taltelinContext.applicationContext.getString(R.string.oauth_invalid_credentials_error)

    private val oAuthGenericError =
        taltelinContext.applicationContext.getString(R.string.oauth_generic_error)

    /**
     * Get an access token synchronously.
     *
     * @param credentials the credentials to get an access token for. This must be of type
     * [BasicAuthCredentials].
     *
     * @return the resulting [OAuthTokenResult]
     **/
    suspend fun getAccessToken(credentials: BasicAuthCredentials) = withContext(Dispatchers.IO) {
        try {
            val response = oAuthApi.getOAuthTokens(
                taltelinContext.getComponent(UserPidComponent::class.java).pid,
                GRANT_TYPE_PASSWORD,
                credentials.username,
                credentials.password,
                taltelinContext.banner.bannerKey.toUpperCase(Locale.US),
                OAUTH_CHANNEL,
            ).execute()
            // The basic credentials are stored and OAUTH_LOGIN_PREF is set only when the server
            // accepts the login. They are skipped when building or executing the request throws.
            if (response.isSuccessful) {
                taltelinUserManagerComponent.putCredentials(
                    "BASIC_AUTH_TYPE",
                    credentials
                )

                taltelinContext.preferencesManager.setBoolean(
                    "OAUTH_LOGIN_PREF",
                    true
                )
            }

            handleOAuthTokenResponse(response)
        } catch (ex: Exception) {
            // Note that this will catch network request failures
            OAuthTokenResult.Error(ex.message ?: "")
        }
    }

    /**
     * Deletes any tokens existing in the vault.
     *
     **/
    fun clearTokens() {
        // If no user is loaded, a new ApplicationUser is used, so the update still runs.
        getTaltelinUser(taltelinContext).let { user: TaltelinUser ->
            user.removeOauthCredentials()
            taltelinUserManagerComponent.updateUser(user)
        }
    }

    /**
     * Refresh a current OAuth token synchronously.
     *
     *@return the resulting [OAuthTokenResult]
     **/
    suspend fun refreshOAuthToken(credentials: BasicAuthCredentials) =
        withContext(Dispatchers.IO) {
            try {
                // This throws OAuthRefreshTokenException when no OAuthCredentials are stored. The
                // catch below turns that into an Error result.
                val requestBody = getRequestBodyForRefreshToken()
                val api = oAuthApi.refreshOAuthTokens(requestBody)
                val response = api.execute()

                handleOAuthTokenResponse(response)
            } catch (ex: Exception) {
                OAuthTokenResult.Error(ex.message ?: "")
            }
        }

    /**
     * Get the stored credentials for the OAuth token.
     *
     * @return the [TaltelinCredentials]
     **/
    fun getCredentials(): TaltelinCredentials? {
        return taltelinUserManagerComponent.getCredentials("OAUTH_TYPE")
    }

    /**
     * Get the OAuth access token.
     *
     * @return the OAuth access token
     **/
    private fun getStoredAccessToken(): String? {
        // This returns null when nothing is stored, when the stored credentials are not
        // OAuthCredentials, when the access token is null, or when reading them throws.
        var accessToken: String? = null

        try {
            val credentials: TaltelinCredentials? = getCredentials()
            if (credentials != null &&
                credentials is OAuthCredentials &&
                credentials.accessToken != null
            ) {
                accessToken = credentials.accessToken
            }
        } catch (e: Exception) {
            // Error occurred retrieving tokens
        }

        return accessToken
    }

    suspend fun signInWithGoogleSocialLink(
        socialToken: String
    ): GoogleSocialLinkResult {

        // This links with only the Google token; the profile fields are passed as empty strings.
        return signInWithGoogleSocialLink(socialToken, "", "", "")
    }

    suspend fun signInWithGoogleSocialLink(
        socialToken: String,
        emailAddress: String,
        firstName: String,
        lastName: String
    ) = withContext(Dispatchers.IO) {
        try {
            val storedAccessToken: String? = getStoredAccessToken()
            // The token type is only sent along with a stored access token
            val socialAccessToken = if (storedAccessToken.isNullOrEmpty()) {
                null
            } else {
                REQUESTED_TOKEN_TYPE
            }

            val response = oAuthApi.linkSocialToken(
                taltelinContext.banner.bannerKey,
                SOCIAL_CHANNEL,
                GOOGLE_SUBJECT_TOKEN_TYPE,
                socialToken, // a.k.a. Google token
                GRANT_TYPE_SOCIAL,
                REQUESTED_TOKEN_TYPE,
                storedAccessToken, // a.k.a. OAuth token
                socialAccessToken,
                taltelinContext.getComponent(UserPidComponent::class.java).pid,
                null
            ).execute()

            // A null response is turned into a GoogleAccountLinkException. The catch at the bottom
            // then reports it as a GoogleLinkError carrying the network error message.
            if (response == null) {
                val networkErrorMessage =
                    taltelinContext.applicationContext.getString(R.string.http_response_error)
                throw GoogleAccountLinkException(networkErrorMessage)
            } else if (response.isSuccessful) {
                val oAuthTokenResponse = response.body()
                if (response.body() != null) {
                    putToken(oAuthTokenResponse)
                    GoogleSocialLinkResult.Success
                } else {
                    GoogleSocialLinkResult.GoogleLinkError(response.message())
                }
            } else {
                val error = response.error()
                val errorMessage = error?.description ?: ""
                // A 401 is checked before any body text, so a 401 always gives the generic linking
                // error whatever its description says. The remaining checks are substring matches
                // on the error description, tried in order.
                when {
                    response.code() == 401 -> {
                        GoogleSocialLinkResult.GoogleLinkError(
                            taltelinContext.applicationContext.getString(R.string.social_linking_error)
                        )
                    }

                    errorMessage.contains("SA-4002-UNAUTHORIZED: FailedAuthentication") -> {
                        GoogleSocialLinkResult.GoogleLinkError(
                            taltelinContext.applicationContext.getString(R.string.social_linking_error)
                        )
                    }

                    errorMessage.contains("SA-4002-UNPROCESSABLE ENTITY: Unprocessable Entity") -> {
                        GoogleSocialLinkResult.GoogleLinkError(
                            taltelinContext.applicationContext.getString(R.string.social_linking_error)
                        )
                    }

                    errorMessage.contains("SA-4002-UNAUTHORIZED: UserNotFound") -> {
                        GoogleSocialLinkResult.GoogleLinkError(
                            taltelinContext.applicationContext.getString(R.string.social_linking_error)
                        )
                    }

                    errorMessage.contains("SA-4002-UNAUTHORIZED: Social Login UserLockout") -> {
                        GoogleSocialLinkResult.GoogleLinkError(
                            taltelinContext.applicationContext.getString(R.string.social_linking_error)
                        )
                    }

                    // Only these two descriptions lead to a non-error outcome. They pass along the
                    // caller's profile fields, which are empty strings when the single-argument
                    // overload is used.
                    errorMessage.contains("SA-4002-USER_NOT_FOUND: TokenMatch") -> {
                        GoogleSocialLinkResult.AccountNotFound(emailAddress, firstName, lastName)
                    }

                    errorMessage.contains("SA-4002-USER_NOT_LINKED: LinkSocial") -> {
                        GoogleSocialLinkResult.AccountFoundNotLinked(emailAddress)
                    }

                    else -> {
                        // Unrecognised failures surface the server's description directly, or an
                        // empty string if there is none.
                        GoogleSocialLinkResult.GoogleLinkError(errorMessage)
                    }
                }
            }
        } catch (ex: Exception) {
            GoogleSocialLinkResult.GoogleLinkError(ex.message ?: "")
        }
    }

    /**
     * Store the given OAuth tokens securely in the vault.
     *
     * @param response the [OAuthTokenResponse] to store
     */
    private fun storeOauthTokens(response: OAuthTokenResponse) {
        val user = getTaltelinUser(taltelinContext)
        user
            .putCredentials(
                "OAUTH_TYPE",
                OAuthCredentials(
                    response.accessToken,
                    response.refreshToken,
                    System.currentTimeMillis(),
                    response.expiresIn
                )
            )
        taltelinContext.getComponent(TaltelinUserManagerComponent::class.java)
            .updateUser(user)
    }

    /**
     * This method creates and returns the request body needed to refresh the stored OAuth token.
     *
     * @return the [RequestBody]
     *
     * @throws [OAuthRefreshTokenException] if no OAuth credentials are stored
     */
    @Throws(OAuthRefreshTokenException::class)
    private fun getRequestBodyForRefreshToken(): RequestBody {
        val credentials = taltelinUserManagerComponent.getCredentials("OAUTH_TYPE")
        if (credentials is OAuthCredentials) {
            // The body is written by hand as form-style key=value pairs, and the stored refresh
            // token is inserted unencoded.
            return RequestBody.create(
                MediaType.parse("text/plain"),
                "grant_type=refresh_token&refresh_token=${credentials.refreshToken}"
            )
        }

        throw OAuthRefreshTokenException()
    }

    /**
     * This method processes a [Response] and returns the appropriate [OAuthTokenResult].
     *
     * @param response the [Response] object for the given request
     *
     * @return the [OAuthTokenResult]
     */
    private fun handleOAuthTokenResponse(
        response: Response<OAuthTokenResponse, OAuthErrorResponse>
    ): OAuthTokenResult {
        // A successful status with no body is counted as a failure, the same as an unrecognised
        // error.
        if (response.isSuccessful) {
            val oauthTokenResponse = response.body()
            return if (oauthTokenResponse != null) {
                storeOauthTokens(oauthTokenResponse)
                numberOfFails = 0
                OAuthTokenResult.Success
            } else {
                numberOfFails++
                processFailure()
            }
        } else {
            val oAuthErrorResponse = response.error()

            // The order matters when a response matches more than one check. Unconfirmed account
            // is tested first, and it maps to the same invalid-credentials message as the last
            // branch. Each recognised account error resets the failure count. Only unrecognised
            // errors count toward the lockout warning.
            return when {
                ExceptionHandlerUtil.responseIsUnconfirmedAccount(response) -> {
                    numberOfFails = 0
                    OAuthTokenResult.InvalidCredentials(oAuthInvalidCredentialsError)
                }
                ExceptionHandlerUtil.responseIsAccountLocked(response.code(), oAuthErrorResponse) -> {
                    numberOfFails = 0
                    OAuthTokenResult.AccountLockout(response.message())
                }
                ExceptionHandlerUtil.responseIsPasswordExpired(response.code(), oAuthErrorResponse) -> {
                    numberOfFails = 0
                    OAuthTokenResult.PasswordExpired(response.message())
                }
                ExceptionHandlerUtil.responseIsInvalidCredentials(response.code(), oAuthErrorResponse) -> {
                    numberOfFails = 0
                    OAuthTokenResult.InvalidCredentials(oAuthInvalidCredentialsError)
                }
                else -> {
                    numberOfFails++
                    processFailure()
                }
            }
        }
    }

    private fun processFailure(): OAuthTokenResult {
        // The check is equality, so LockoutImminent is returned only on exactly the third
        // consecutive failure. The fourth and later failures fall back to the generic error until
        // a success or a recognised error resets the count. Callers increment numberOfFails before
        // calling this.
        return if (numberOfFails == ATTEMPTS_BEFORE_LOCKOUT_WARNING) {
            OAuthTokenResult.LockoutImminent
        } else {
            OAuthTokenResult.Error(oAuthGenericError)
        }
    }

    /**
     * This stores the tokens and sets OAUTH_LOGIN_PREF, which is the same end state as a password
     * login. The social link flow uses it after a successful exchange.
     */
    fun putToken(response:OAuthTokenResponse){
        storeOauthTokens(response)
        taltelinContext.preferencesManager.setBoolean("OAUTH_LOGIN_PREF", true)
    }
    /**
     * A sealed class defining the possible results of querying the OAuth APIs.
     **/
    sealed class OAuthTokenResult {
        object Success : OAuthTokenResult()
        object LockoutImminent : OAuthTokenResult()
        data class InvalidCredentials(val message:String) : OAuthTokenResult()
        data class AccountLockout(val message:String) : OAuthTokenResult()
        data class PasswordExpired(val message: String) : OAuthTokenResult()
        data class Error(val message: String) : OAuthTokenResult()
    }

    sealed class GoogleSocialLinkResult {
        object Success : GoogleSocialLinkResult()
        data class AccountNotFound(val emailAddress: String?, val firstName: String?, val lastName: String?) : GoogleSocialLinkResult()
        data class AccountFoundNotLinked(val emailAddress: String?) : GoogleSocialLinkResult()
        data class GoogleLinkError(val errorMessage: String?) : GoogleSocialLinkResult()
        data class Error(val errorMessage: String?) : GoogleSocialLinkResult()
    }

    /**
     * GRANT_TYPE_SOCIAL and REQUESTED_TOKEN_TYPE are standard OAuth token-exchange URNs. The
     * Google subject token type uses a private URN namespace.
     */
    companion object {
        /** The number of attempts before triggers the need to signal lock-out warning */
        private const val ATTEMPTS_BEFORE_LOCKOUT_WARNING = 3

        private const val GOOGLE_SUBJECT_TOKEN_TYPE = "urn:taltelin:params:oauth:token-type:google"
        private const val GRANT_TYPE_SOCIAL = "urn:ietf:params:oauth:grant-type:token-exchange"
        private const val GRANT_TYPE_PASSWORD = "password"
        private const val REQUESTED_TOKEN_TYPE = "urn:ietf:params:oauth:token-type:access_token"
        private const val OAUTH_CHANNEL = "mobile"
        private const val SOCIAL_CHANNEL = "mobile-android-v2"

        /**
         * Get the user account object from the given [TaltelinContext]
         */
        private fun getTaltelinUser(taltelinContext:TaltelinContext): TaltelinUser =
            taltelinContext.getComponent(TaltelinUserManagerComponent::class.java).user ?:
            ApplicationUser(taltelinContext)

        /**
         * This static form serves callers that hold a TaltelinContext but no OAuthService instance.
         */
        fun clearTokens(taltelinContext: TaltelinContext) {
            getTaltelinUser(taltelinContext).let { user: TaltelinUser ->
                user.removeOauthCredentials()
                taltelinContext.getComponent(TaltelinUserManagerComponent::class.java)
                    .updateUser(getTaltelinUser(taltelinContext))
            }
        }

    }

}

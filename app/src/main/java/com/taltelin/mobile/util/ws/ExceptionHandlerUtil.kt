package com.taltelin.mobile.util.ws

import com.taltelin.mobile.http.Response
import com.taltelin.mobile.oauth.domain.OAuthErrorResponse

/**
 * Reads which account problem a failed service response reports.
 */
object ExceptionHandlerUtil {

    private const val HTTP_UNAUTHORIZED = 401
    private const val UNCONFIRMED = "unconfirmed"

    /**
     * True when the service says the user id is valid but the account is not confirmed yet: the
     * response's message or error body names it "unconfirmed", whatever the status code.
     */
    @JvmStatic
    fun responseIsUnconfirmedAccount(response: Response<*, *>): Boolean =
        !response.isSuccessful && (
            response.message()?.contains(UNCONFIRMED, ignoreCase = true) == true ||
                response.error()?.toString()?.contains(UNCONFIRMED, ignoreCase = true) == true
            )

    @JvmStatic
    fun responseIsAccountLocked(code: Int, errorResponse: OAuthErrorResponse?): Boolean =
        isUnauthorizedWith(code, errorResponse, OAuthErrorResponse.RESPONSE_LOCKED_OUT)

    @JvmStatic
    fun responseIsPasswordExpired(code: Int, errorResponse: OAuthErrorResponse?): Boolean =
        isUnauthorizedWith(code, errorResponse, OAuthErrorResponse.RESPONSE_PASSWORD_EXPIRED)

    @JvmStatic
    fun responseIsInvalidCredentials(code: Int, errorResponse: OAuthErrorResponse?): Boolean =
        isUnauthorizedWith(code, errorResponse, OAuthErrorResponse.RESPONSE_INVALID_CREDENTIALS)

    /**
     * A 401 whose error or description is the given service text.
     */
    private fun isUnauthorizedWith(code: Int, errorResponse: OAuthErrorResponse?, text: String): Boolean =
        code == HTTP_UNAUTHORIZED && errorResponse != null &&
            (errorResponse.error.equals(text, ignoreCase = true) ||
                errorResponse.description.equals(text, ignoreCase = true))
}

package com.taltelin.mobile.pharmacy.service.ws

import android.util.Log
import com.taltelin.mobile.pharmacy.domain.authentication.AnswerValidationRequest
import com.taltelin.mobile.pharmacy.domain.authentication.AnswerValidationResponse
import com.taltelin.mobile.pharmacy.domain.authentication.AuthenticationResponse
import com.taltelin.mobile.pharmacy.domain.authentication.SecurityQuestion
import com.taltelin.mobile.user.impl.credentials.BasicAuthCredentials
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.ws.WebServiceResponseErrorImpl
import com.taltelin.mobile.util.ws.WebServiceResponseException
import java.io.IOException
import javax.inject.Inject
import retrofit2.Response

/**
 * Provides API for rx security services.
 */
class PharmacyAuthenticationWebServiceAdapter @Inject constructor(
        private val pharmacyApi: PharmacyApi) {
    companion object {
        /**
         * Tag for logging.
         */
        const val TAG = "PharmAuthWebSrvAdptr"
    }

    /**
     * Gets a list of security questions from pharmacy service.
     */
    val securityQuestions: List<SecurityQuestion>?
        @Throws(ApplicationException::class, WebServiceResponseException::class)
        get() {
            try {
                val response = pharmacyApi.secQuestions.execute()
                if (response.isSuccessful) {
                    return response.body()
                } else {
                    throw handleWebServiceException(response)
                }
            } catch (e: IOException) {
                // The I/O failure is logged before it is rethrown as ApplicationException.
                Log.d(TAG, "Failed to load rx security questions " + e.message)
                throw ApplicationException(e.message)
            }
        }

    /**
     * The error holds only the status code and the reason phrase; there is no 401 special case
     * here.
     */
    private fun handleWebServiceException(response: Response<*>): WebServiceResponseException {
        val error = WebServiceResponseErrorImpl(response.code(), response.message())
        return WebServiceResponseException(error)
    }

    /**
     * This builds fixed user-facing text instead of the server's message or reason phrase. A 401
     * switches the text to the session-expired wording; every other status gets the generic
     * validation error.
     */
    private fun handleSecurityAnswersWebServiceException(response: Response<*>): WebServiceResponseException {
        val messageId = response.code()
        var message = "There was an error while trying to validate security questions."
        // 401: the pharmacy session has expired
        if (messageId == 401) {
            message = "Your session has expired. Please sign in to continue."
        }
        val error = WebServiceResponseErrorImpl(response.code(), message)
        return WebServiceResponseException(error)
    }

    /**
     * Makes a signin request to security api using BasicAuthHeader that is composed using
     * pharmacy account id and password and, if successful, returns the session token.
     * The user email and password that is used to call the pharmacy authentication service at
     * sign in is the pharmacy account id and password.
     * A successful response body contains the pharmacy session token.
     */
    @Throws(WebServiceResponseException::class, ApplicationException::class)
    fun getSessionToken(pharmacyAccountEmail: String?, pharmacyAccountPassword: String?): AuthenticationResponse {
        try {
            // Null credentials become empty strings so BasicAuthCredentials can always be built.
            // The sign-in request is still sent with them.
            val nonNullEmail = if (pharmacyAccountEmail == null) "" else pharmacyAccountEmail
            val nonNullPassword = if (pharmacyAccountPassword == null) "" else pharmacyAccountPassword
            // The Authorization header value from the Basic credentials is passed to the API as
            // the token.
            val token = BasicAuthCredentials(nonNullEmail, nonNullPassword).headers["Authorization"]
            val response = pharmacyApi.getSecSigninToken(token).execute()
            if (response.isSuccessful) {
                // A 2xx response with no body is treated as a failure, because this method's
                // return type is non-null.
                return response.body() ?: throw handleWebServiceException(response)
            } else {
                throw handleWebServiceException(response)
            }
        } catch (e: IOException) {
            throw ApplicationException(e.message)
        }
    }

    /**
     * Validates answer to a security question by sending the request to pharmacy rx service.
     */
    @Throws(ApplicationException::class, WebServiceResponseException::class)
    fun verifySecurityQuestionAnswer(answerValidationWebRequest: AnswerValidationRequest): AnswerValidationResponse? {
        try {
            val response = pharmacyApi.validateSecQuestionAnswer(answerValidationWebRequest).execute()
            if (response.isSuccessful) {
                return response.body()
            } else {
                throw handleSecurityAnswersWebServiceException(response)
            }
        } catch (wsre: WebServiceResponseException) {
            throw wsre
        } catch (e: IOException) {
            throw ApplicationException(e.message)
        }
    }

    /**
     * Pharmacy endpoint for security questions.
     */
    fun endpointLoadQuestions(): String = "/mobilepharmacy/security/questions"

    /**
     * Pharmacy endpoint for security signin token.
     */
    fun endpointSignin(): String = "/mobilepharmacy/security/signin"

    /**
     * Pharmacy endpoint for security answer validation.
     */
    fun endpointValidateAnswer(): String = "/mobilepharmacy/security/validate"
}

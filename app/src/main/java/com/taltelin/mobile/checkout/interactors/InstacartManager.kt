/*
 * Fetches the existing linked account token for the current banner, or creates one, through
 * CheckoutService, running each call on Dispatchers.IO. The lookup turns every failure, HTTP or
 * IOException, into null. Creation returns an InstacartTokenWrapper that carries either the token
 * or one InstacartAccountErrorType. The two suspend entry points share only the injected service
 * and banner, so no call order is required.
 */
package com.taltelin.mobile.checkout.interactors

import com.taltelin.mobile.checkout.CheckoutService
import com.taltelin.mobile.checkout.domain.InstacartAccessTokenResponse
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.util.app.ErrorResponse
import java.io.IOException
import java.net.HttpURLConnection
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InstacartManager @Inject constructor(
    private val checkoutService: CheckoutService,
    private val banner: TaltelinBanner
) {

    /**
     * Every path in createAccountServiceCall fills exactly one of token and errorType.
     */
    data class InstacartTokenWrapper(
        val token: InstacartAccessTokenResponse?,
        val errorType: InstacartAccountErrorType?
    )

    /**
     * MISSING_PROFILE comes from a 409 whose detail contains PROFILE_ERROR, and
     * VERIFICATION_NEEDED from a success with a blank token. UNKNOWN_ERROR covers every other
     * failure.
     */
    enum class InstacartAccountErrorType {
        MISSING_PROFILE,
        UNKNOWN_ERROR,
        VERIFICATION_NEEDED
    }

    companion object {
        /**
         * Matched case-insensitively as a substring, so the server detail only needs to contain
         * this text.
         */
        private const val PROFILE_ERROR: String = "Name in Profile not Available"
    }

    suspend fun getInstacartExistingAccount() : InstacartAccessTokenResponse? {
        return withContext(Dispatchers.IO) {
            getExistingAccountServiceCall()
        }
    }

    private fun getExistingAccountServiceCall() : InstacartAccessTokenResponse? {
        return try {
            val response: Response<InstacartAccessTokenResponse, ErrorResponse> = checkoutService.getInstacartExistingAccount(banner.bannerKey).execute()
            // A non-success status and an IOException both return null, so a null result carries
            // no reason.
            return if (response.isSuccessful) {
                response.body()
            } else {
                null
            }
        } catch (io: IOException) {
            null
        }
    }

    suspend fun createInstacartAccount() : InstacartTokenWrapper {
        return withContext(Dispatchers.IO) {
            createAccountServiceCall()
        }
    }

    private fun createAccountServiceCall() : InstacartTokenWrapper {
        try {
            val response = checkoutService.createInstacartAccount(banner.bannerKey).execute()

            if (response.isSuccessful) {
                val activationData = response.body()
                // A successful reply whose accessToken is null or whitespace-only counts as
                // needing verification, not as success.
                if (activationData.accessToken.isNullOrBlank()) {
                    return InstacartTokenWrapper(null, InstacartAccountErrorType.VERIFICATION_NEEDED)
                }
                return InstacartTokenWrapper(activationData, null)
            } else {
                // A null error body, a status other than 409, or a non-matching detail falls
                // through to UNKNOWN_ERROR.
                response.error()?.let { error ->
                    if (response.code() == HttpURLConnection.HTTP_CONFLICT &&
                        error.detail?.contains(PROFILE_ERROR, true) == true
                    ) {
                        return InstacartTokenWrapper(null, InstacartAccountErrorType.MISSING_PROFILE)
                    }
                }
                return InstacartTokenWrapper(null, InstacartAccountErrorType.UNKNOWN_ERROR)
            }
        } catch (io: IOException) {
            // Network failures map to the same UNKNOWN_ERROR as server errors.
            return InstacartTokenWrapper(null, InstacartAccountErrorType.UNKNOWN_ERROR)
        }
    }
}

/*
 * Wraps three calls of MobileCommunicationsApi (reading opt-in status, opting in and sending a pay
 * email) in suspend functions. Each function runs the call's blocking execute() on Dispatchers.IO
 * and turns the outcome into a sealed result. Every request passes banner.bannerKey as its first
 * argument. Non-successful responses and IOExceptions both become a Failure carrying the same
 * localized generic message, so callers branch on the result type instead of catching exceptions.
 * Only IOException is caught, so any other exception reaches the caller.
 */
package com.taltelin.mobile.communications.service

import android.content.Context
import com.taltelin.mobile.communications.R
import com.taltelin.mobile.communications.domain.TaltelinPayEmailRequest
import com.taltelin.mobile.communications.domain.TaltelinPayEmailType
import com.taltelin.mobile.communications.domain.OptInRequest
import com.taltelin.mobile.communications.domain.OptInStatusRequest
import com.taltelin.mobile.communications.domain.OptInStatusResponse
import com.taltelin.mobile.context.TaltelinBanner
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MobileCommunicationsService @Inject constructor(
    private val context: Context,
    private val banner: TaltelinBanner,
    private val communicationsApi: MobileCommunicationsApi
) {

    /**
     * Both outcomes echo the request's triggerType, so a caller handling several triggers can
     * match each result to its request.
     */
    sealed class OptInStatusResult {

        data class Success(
            val triggerType: String,
            val optInStatusResponse: OptInStatusResponse
        ) : OptInStatusResult()

        data class Failure(
            val triggerType: String,
            val errorMessage: String
        ) : OptInStatusResult()
    }

    sealed class OptInResult {

        data class Success(
            val triggerType: String
        ) : OptInResult()

        data class Failure(
            val triggerType: String,
            val errorMessage: String
        ) : OptInResult()
    }

    /**
     * Unlike the opt-in results, no trigger type is carried, and Success is a single object
     * because it holds no data.
     */
    sealed class TaltelinPayEmailResult {

        object Success : TaltelinPayEmailResult()

        data class Failure(
            val message: String
        ) : TaltelinPayEmailResult()
    }

    suspend fun getOptInStatus(
        optInStatusRequest: OptInStatusRequest
    ): OptInStatusResult = withContext(Dispatchers.IO) {
        try {
            val response = communicationsApi.getOptInStatus(
                banner.bannerKey,
                optInStatusRequest
            ).execute()

            // A successful status with a null body still counts as failure. The body is read again
            // inside let, and the elvis branch only covers that second read returning null.
            if (response.isSuccessful && response.body() != null) {
                response.body()?.let {
                    OptInStatusResult.Success(
                        optInStatusRequest.triggerType,
                        it
                    )
                } ?: OptInStatusResult.Failure(
                    optInStatusRequest.triggerType,
                    getGenericServiceError()
                )
            } else {
                OptInStatusResult.Failure(
                    optInStatusRequest.triggerType,
                    getGenericServiceError()
                )
            }
        } catch (e: IOException) {
            // return@withContext ends the IO block with this failure as its value, matching what
            // the try branches yield.
            return@withContext OptInStatusResult.Failure(
                optInStatusRequest.triggerType,
                getGenericServiceError()
            )
        }
    }

    suspend fun optIn(
        optInRequest: OptInRequest
    ): OptInResult = withContext(Dispatchers.IO) {
        try {
            val response = communicationsApi.optIn(
                banner.bannerKey,
                optInRequest
            ).execute()

            // Any successful status counts as success, and the response body is never read.
            if (response.isSuccessful) {
                OptInResult.Success(
                    optInRequest.triggerType
                )
            } else {
                OptInResult.Failure(
                    optInRequest.triggerType,
                    getGenericServiceError()
                )
            }
        } catch (e: IOException) {
            return@withContext OptInResult.Failure(
                optInRequest.triggerType,
                getGenericServiceError()
            )
        }
    }

    suspend fun sendTaltelinPayEmail(
        taltelinPayEmailType: TaltelinPayEmailType
    ): TaltelinPayEmailResult = withContext(Dispatchers.IO) {
        try {
            val response = communicationsApi.sendTaltelinPayEmail(
                banner.bannerKey,
                TaltelinPayEmailRequest(
                    taltelinPayEmailType
                )
            ).execute()

            // The email type is wrapped in a new TaltelinPayEmailRequest above, and success
            // depends on the status alone.
            if (response.isSuccessful) {
                TaltelinPayEmailResult.Success
            } else {
                TaltelinPayEmailResult.Failure(
                    getGenericServiceError()
                )
            }
        } catch (e: IOException) {
            return@withContext TaltelinPayEmailResult.Failure(
                getGenericServiceError()
            )
        }
    }

    /**
     * Every failure path uses this one string, so the message never tells a network error apart
     * from a server rejection.
     */
    private fun getGenericServiceError(): String {
        return context.getString(R.string.generic_communications_service_error)
    }
}

/*
 * Runs ModalityApi's blocking calls and turns their responses into ModalityResult values. Success
 * bodies go through ModalityConverter, while HTTP errors and IOExceptions become Failure. Setting
 * the active modality needs the current preferences, which come from the converter's cached copy,
 * or from a fresh preferences fetch when none is cached or forcePatch is set. They are sent back
 * with store details removed, next to the new active modality. A 409 reply triggers one retry that
 * refetches preferences and resends with retryCount 1, so a second 409 comes back as Failure.
 * Options lookups build a small JSON body from a postal code or a location id.
 */
package com.taltelin.mobile.modality.api

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread

import com.google.gson.JsonObject
import com.taltelin.mobile.error.ALayerErrorResponse
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.modality.domain.ActiveModality
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.domain.ModalityPutRequest
import com.taltelin.mobile.modality.domain.contract.DataContract
import com.taltelin.mobile.modality.domain.contract.ModalityPreferencesContract
import com.taltelin.mobile.modality.domain.contract.ModalityResult
import com.taltelin.mobile.modality.domain.contract.OptionsDataContract
import com.taltelin.mobile.modality.utils.ModalityConverter

import java.io.IOException

import javax.inject.Inject

/**
 * Service to retrieve Modality data from the server, or put Modality data to the server.
 */
class ModalityService @Inject constructor(
    private val modalityApi: ModalityApi,
    private val modalityConverter: ModalityConverter
) {

    /**
     * Fetches modality data from the server and returns the raw response,
     * throws IOException if network is unavailable
     */
    @VisibleForTesting
    @WorkerThread
    @Throws(IOException::class)
    fun callModalityPreferences(): Response<DataContract, ALayerErrorResponse> {
        // execute() runs the request synchronously on the calling thread, and any IOException
        // propagates to the caller.
        return modalityApi.getModalityPreferences().execute()
    }

    /**
     * returns a failure result if network is unavailable or if api service is unsuccessful
     */
    @WorkerThread
    fun getModalityPreferencesFromService(): ModalityResult {
        // A successful response must carry a body, because body() is force-unwrapped in this
        // branch.
        return try {
            val response = callModalityPreferences()
            if (response.isSuccessful) {
                // The incomplete flag is read from the raw contract before conversion and is
                // returned alongside the converted modalities.
                val hasIncompleteModalities: Boolean =
                    response.body()!!.modalityDataContract.modalityPreferences
                        .hasIncompleteModalities
                ModalityResult.Modalities(
                    modalityConverter.fromContract(response.body()!!),
                    hasIncompleteModalities
                )
            } else {
                // Non-2xx responses keep the HTTP code and message, while the IOException branch
                // below returns a Failure built from its defaults.
                ModalityResult.Failure(
                    response.code(),
                    response.message()
                )
            }
        } catch (e: IOException) {
            ModalityResult.Failure()
        }
    }

    /**
     * puts modality data to the server, or returns a failure result if there are no existing
     * preferences, if the api call is unsuccessful or if network is unavailable
     */
    @WorkerThread
    fun putModalityPreferencesToService(
        newActiveModality: Modality,
        retryCount: Int = 0,
        forcePatch: Boolean = false,
        currentPreferences: ModalityPreferencesContract? =
            getCurrentModalityPreferences(forcePatch)
    ): ModalityResult {
        // The default currentPreferences is evaluated at call time on the caller's thread, after
        // forcePatch is bound, so it may make a blocking fetch. A null value skips the set call
        // and returns Failure.
        return currentPreferences?.let {
            callSetActiveModality(newActiveModality, it, retryCount)
        } ?: ModalityResult.Failure(errorMessage = "No existing preferences")
    }

    @WorkerThread
    private fun callSetActiveModality(
        newActiveModality: Modality,
        currentPreferences: ModalityPreferencesContract,
        retryCount: Int = 0
    ): ModalityResult {
        // put409Retry runs inside this try, so an IOException thrown during the retry is also
        // caught here.
        return try {
            val response = callSetActiveModality(
                buildPutRequest(
                    newActiveModality,
                    currentPreferences
                )
            )
            if (response.isSuccessful) {
                val hasIncompleteModalities: Boolean =
                    response.body()!!.modalityDataContract.modalityPreferences
                        .hasIncompleteModalities
                ModalityResult.Modalities(
                    modalityConverter.fromContract(response.body()!!),
                    hasIncompleteModalities
                )
            } else if (response.code() == 409) {
                // retryCount is 0 on the first attempt and put409Retry passes 1, so a repeated 409
                // ends in Failure instead of looping.
                if (retryCount != 0) {
                    ModalityResult.Failure(
                        response.code(),
                        response.message()
                    )
                } else {
                    // A 409 on the first attempt refetches the server's preferences and resends
                    // the same modality once.
                    put409Retry(newActiveModality)
                }
            } else {
                ModalityResult.Failure(
                    response.code(),
                    response.message()
                )
            }
        } catch (e: IOException) {
            ModalityResult.Failure()
        }
    }

    @VisibleForTesting
    @Throws(IOException::class)
    fun put409Retry(newActiveModality: Modality): ModalityResult {
        // Fetches straight from the server and bypasses the converter's cached preferences, so the
        // resend is based on the server's current state.
        val response = callModalityPreferences()
        return if (response.isSuccessful) {
            val currentPreferences =
                response.body()!!.modalityDataContract.modalityPreferences
            // Passing preferences explicitly skips the default lookup. Store details are removed
            // here and again in buildPutRequest.
            putModalityPreferencesToService(
                newActiveModality,
                1,
                false,
                modalityConverter.removeStoreDetailsFromPreferencesContract(currentPreferences)
            )
        } else {
            ModalityResult.Failure(
                response.code(),
                response.message()
            )
        }
    }

    @Throws(IOException::class)
    private fun callSetActiveModality(putRequest: ModalityPutRequest):
            Response<DataContract, ALayerErrorResponse> {
        return modalityApi.updateModalityPreferences(putRequest).execute()
    }

    /**
     * Returns the cached preferences unless none exist or forcePatch is set, in which case it
     * fetches from the server. A failed or unsuccessful fetch yields null.
     */
    private fun getCurrentModalityPreferences(forcePatch: Boolean = false): ModalityPreferencesContract? {
        var currentPreferences = modalityConverter.getModalityPreferences()
        if (currentPreferences == null || forcePatch) {
            // Discards the cached value so a forced refresh that fails returns null rather than
            // the earlier cached preferences.
            currentPreferences = null
            try {
                val response = callModalityPreferences()
                if (response.isSuccessful) {
                    currentPreferences = response.body().modalityDataContract.modalityPreferences
                }
            } catch (e: IOException) {
                currentPreferences = null
            }
        }
        return currentPreferences
    }

    /**
     * Keeps the modality type and destination of newActiveModality. A null address stays null
     * through the safe call, and the preferences sent are the current ones with store details
     * removed.
     */
    private fun buildPutRequest(
        newActiveModality: Modality,
        currentPreferences: ModalityPreferencesContract
    ): ModalityPutRequest {
        return ModalityPutRequest(
            ActiveModality(
                newActiveModality.modalityType,
                newActiveModality.destination.copy(
                    // only the first two address fields are cleared, the rest is kept
                    address = newActiveModality.destination.address?.copy(addressLines = null)
                )
            ),
            modalityConverter.removeStoreDetailsFromPreferencesContract(currentPreferences)
        )
    }

    /**
     * returns the available modality options based on the postalCode provided
     */
    @WorkerThread
    fun getModalityOptionsByZip(postalCode: String): ModalityResult {
        // Builds a nested body. For example, postal code 12345 gives
        // {"address":{"postalCode":"12345"}}.
        val addressObject = JsonObject()
        addressObject.addProperty("postalCode", postalCode)
        val body = JsonObject()
        body.add("address", addressObject)
        return getModalityOptions(body)
    }

    /**
     * returns the available modality options based on the locationId provided
     */
    @WorkerThread
    fun getModalityOptionsByLocationId(locationId: String): ModalityResult {
        // Builds a flat body. For example, location id 42 gives {"locationId":"42"}.
        val body = JsonObject()
        body.addProperty("locationId", locationId)
        return getModalityOptions(body)
    }

    /**
     * Unlike the preferences results, this Modalities result carries no incomplete-modalities
     * flag, and the body is cast to OptionsDataContract before conversion.
     */
    private fun getModalityOptions(body: JsonObject): ModalityResult {
        return try {
            val response = modalityApi.getModalityOptions(body).execute()
            if (response.isSuccessful) {
                ModalityResult.Modalities(
                    modalityConverter.fromOptionsContract(response.body() as OptionsDataContract)
                )
            } else {
                ModalityResult.Failure(
                    response.code(),
                    response.message()
                )
            }
        } catch (ignore: IOException) {
            ModalityResult.Failure()
        }
    }
}

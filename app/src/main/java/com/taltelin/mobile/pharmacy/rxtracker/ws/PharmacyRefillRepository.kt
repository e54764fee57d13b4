/*
 * Both lookups run their Retrofit call synchronously through one shared wrapper that turns every
 * outcome into a RefillStatusResponse, so callers branch on Success or Failure and never receive
 * an Exception; execute blocks until the answer arrives.
 */
package com.taltelin.mobile.pharmacy.rxtracker.ws

import com.taltelin.mobile.pharmacy.domain.refills.RefillsFromListGroup
import com.taltelin.mobile.pharmacy.service.ws.PharmacyApi
import javax.inject.Inject

/**
 * The Rx Tracker's refill status: of one patient, or of every patient linked to the account.
 */
class PharmacyRefillRepository @Inject constructor(
    private val pharmacyApi: PharmacyApi
) {
    sealed class RefillStatusResponse {
        data class Success(val refillStatusResult: List<RefillsFromListGroup>) : RefillStatusResponse()
        data class Failure(val errorMessage: String) : RefillStatusResponse()
    }

    fun getRefillStatus(patientNumber: String): RefillStatusResponse = call { pharmacyApi.getRefillsStatus(patientNumber).execute() }

    fun getRefillStatus(): RefillStatusResponse = call { pharmacyApi.getRefillsStatus().execute() }

    private fun call(execute: () -> retrofit2.Response<List<RefillsFromListGroup>>): RefillStatusResponse =
        try {
            val response = execute()
            if (response.isSuccessful) {
                // A successful answer with no body yields an empty list rather than a failure.
                RefillStatusResponse.Success(response.body().orEmpty())
            } else {
                // E.g. a 500 with message Internal Server Error gives "refill status failed: 500
                // Internal Server Error".
                RefillStatusResponse.Failure("refill status failed: ${response.code()} ${response.message()}")
            }
        } catch (e: Exception) {
            RefillStatusResponse.Failure(e.message ?: "refill status failed")
        }
}

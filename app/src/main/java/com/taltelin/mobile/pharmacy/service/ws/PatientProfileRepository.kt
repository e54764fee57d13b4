/*
 * Reports whether the patient profile is active, running the blocking Retrofit call on the IO
 * dispatcher so a suspending caller's thread is not held while waiting.
 */
package com.taltelin.mobile.pharmacy.service.ws

import com.taltelin.mobile.pharmacy.domain.patient.PatientProfileActiveResponse
import com.taltelin.mobile.util.log.Log
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class PatientProfileRepository @Inject constructor(val api: PharmacyApi) {

    private fun callPatientProfileActive(): Boolean {
        try {
            val response = api.patientProfileActive.execute()
            if (response.isSuccessful) {
                response.body()?.let {
                    return it.activeIndicator
                }
            }
        } catch (e: Exception) {
            Log.d(TAG, e.message)
        }
        // False is returned after a caught exception, a non-2xx status or a null body, so false
        // means either inactive or unknown.
        return false
    }

    suspend fun isPatientProfileActive(): Boolean = withContext(Dispatchers.IO) {
        callPatientProfileActive()
    }

    companion object {
        const val TAG = "PatientProfileRepository"
    }
}

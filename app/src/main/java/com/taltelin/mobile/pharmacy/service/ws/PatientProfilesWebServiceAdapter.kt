/*
 * Adapts the patient profile endpoints of PharmacyApi into blocking calls that return the parsed
 * body on success and throw on failure. Each public method runs its Retrofit call synchronously. A
 * non-2xx status goes through handleWebServiceException, which reads the server's JSON error body
 * with the injected Gson. An IOException is rethrown as ApplicationException with its message. The
 * address and notification-settings saves return null even on success, so their callers learn of
 * success only when no exception is thrown.
 */
package com.taltelin.mobile.pharmacy.service.ws

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.taltelin.mobile.pharmacy.common.PharmacyUnauthorizedErrorResponse
import com.taltelin.mobile.pharmacy.domain.MobilePharmacyResponse
import com.taltelin.mobile.pharmacy.domain.patient.NotificationSettings
import com.taltelin.mobile.pharmacy.domain.patient.PPSRXAddress
import com.taltelin.mobile.pharmacy.domain.patient.PatientProfile
import com.taltelin.mobile.pharmacy.domain.patient.UpdatePatientProfileResponse
import com.taltelin.mobile.pharmacy.domain.patient.UpdatedPatientProfileRequest
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.json.JsonHelper
import com.taltelin.mobile.util.ws.WebServiceResponseErrorImpl
import com.taltelin.mobile.util.ws.WebServiceResponseException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Response

class PatientProfilesWebServiceAdapter @Inject constructor(val api: PharmacyApi, @param:Named("PharmGson") private val gson: Gson) {
    @Throws(ApplicationException::class, WebServiceResponseException::class)
    fun getPatientProfiles(): List<PatientProfile>? {
        try {
            val response = api.patientProfiles.execute()
            if (response.isSuccessful) {
                return response.body()
            } else {
                throw handleWebServiceException(response, gson)
            }
        } catch (e: IOException) {
            throw ApplicationException(e.message)
        }
    }

    private fun handleWebServiceException(response: Response<*>, gson: Gson): WebServiceResponseException {
        val responseBody = response.errorBody()

        // If a readable error from the server, populate the error object.
        val error = try {
            gson.fromJson<WebServiceResponseErrorImpl>(responseBody!!.charStream(),
                    WebServiceResponseErrorImpl::class.java)
        } catch (e: JsonParseException) {
            null
        }?.let {
            WebServiceResponseErrorImpl(response.code(), it.errorMessage)
        }
                ?: WebServiceResponseErrorImpl(
                        response.code(), null)

        // For a 401, the replacement error also drops any message parsed from the server.
        val exception = WebServiceResponseException(error)
        // 401: the pharmacy session is no longer authorized
        if (response.code() == 401) {
            exception.webServiceResponseError = PharmacyUnauthorizedErrorResponse()
        }
        return exception
    }

    @Throws(ApplicationException::class, WebServiceResponseException::class)
    fun savePatientProfile(request: UpdatedPatientProfileRequest): UpdatePatientProfileResponse? {
        try {
            val response = api.savePatientProfile(request).execute()
            if (response.isSuccessful) {
                return response.body()
            } else {
                throw handleWebServiceException(response, gson)
            }
        } catch (e: IOException) {
            throw ApplicationException(e.message)
        }
    }

    @Throws(ApplicationException::class, WebServiceResponseException::class)
    fun savePatientProfileAddress(request: PPSRXAddress, patientNumber: String): MobilePharmacyResponse? {
        try {
            // The address is encoded with JsonHelper rather than the injected Gson, and its
            // country codes are converted by PatientProfile.convertCountryCodes. The result is
            // then sent as a raw application/json body.
            val address = PatientProfile.convertCountryCodes(JsonHelper.encode(request))
            val body = RequestBody.create(MediaType.parse("application/json"), address)
            val response = api.updatePatientProfileAddress(patientNumber, body).execute()
            if (response.isSuccessful) {
                // The response body is ignored, and success is signalled only by returning without
                // throwing.
                return null
            } else {
                throw handleWebServiceException(response, gson)
            }
        } catch (e: IOException) {
            throw ApplicationException(e.message)
        }
    }

    @Throws(ApplicationException::class, WebServiceResponseException::class)
    fun savePatientNotificationSettings(request: NotificationSettings): MobilePharmacyResponse? {
        try {
            val response = api.savePatientNotificationSettings(request).execute()
            if (response.isSuccessful) {
                return null
            } else {
                throw handleWebServiceException(response, gson)
            }
        } catch (e: IOException) {
            throw ApplicationException(e.message)
        }
    }

    /**
     * Returns the profile load path as a plain string, and no call in this class uses it.
     */
    fun endpointProfileLoad(): String = "/mobilepharmacy/patient-profiles"
}

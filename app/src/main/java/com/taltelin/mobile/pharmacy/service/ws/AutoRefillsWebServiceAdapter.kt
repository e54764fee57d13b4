/*
 * Wraps the auto-refill endpoints of PharmacyApi as blocking calls. Each public method builds its
 * request, runs the Retrofit call synchronously with execute() and returns the parsed body on a
 * 2xx status. A non-2xx status becomes a WebServiceResponseException built by
 * handleWebServiceException, and a transport IOException is rethrown as ApplicationException
 * carrying only its message. The methods share no state beyond the injected API, so they can be
 * called in any order, but each blocks its calling thread until the server answers.
 */
package com.taltelin.mobile.pharmacy.service.ws

import com.taltelin.mobile.pharmacy.common.PharmacyUnauthorizedErrorResponse
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import com.taltelin.mobile.pharmacy.domain.refillsauto.AutoRefillEnrollRequest
import com.taltelin.mobile.pharmacy.domain.refillsauto.AutoRefillsEnrollResponse
import com.taltelin.mobile.pharmacy.domain.refillsauto.AutoRefillsInfoResponse
import com.taltelin.mobile.pharmacy.domain.refillsauto.AutoRefillsProgramEnrollmentRequest
import com.taltelin.mobile.pharmacy.domain.refillsauto.AutoRefillsProgramEnrollmentResponse
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.ws.WebServiceResponseErrorImpl
import com.taltelin.mobile.util.ws.WebServiceResponseException
import java.io.IOException
import javax.inject.Inject
import retrofit2.Response

/**
 * API specifically for Auto Refill endpoints
 */
class AutoRefillsWebServiceAdapter @Inject constructor(
    private val pharmacyApi: PharmacyApi
) {
    @Throws(ApplicationException::class, WebServiceResponseException::class)
    fun getAutoRefillsForAPatient(patientNumber: String): List<PrescriptionRefill>? {
        try {
            val patientNumberBody = PatientNumberBody(patientNumber)
            val response = pharmacyApi.getAutoRefillsForPatient(patientNumberBody).execute()
            if (response.isSuccessful) {
                // A successful status can still give a null body, for example a 204 reply, so
                // callers must handle a null list as well as an empty one.
                return response.body()
            } else {
                throw handleWebServiceException(response)
            }
        } catch (e: IOException) {
            // Only the IOException's message is passed on, not the exception itself.
            throw ApplicationException(e.message)
        }
    }

    @Throws(ApplicationException::class, WebServiceResponseException::class)
    fun saveRefillsEnrollmentStatus(
        patientNumber: String,
        enrollmentList: List<String>,
        enrollmentStatus: Boolean
    ): AutoRefillsEnrollResponse? {
        try {
            // The single enrollmentStatus flag is sent with the whole enrollmentList, and the list
            // goes out unchecked, so empty or duplicate entries reach the server as given.
            val autoRefillEnrollRequest = AutoRefillEnrollRequest(patientNumber, enrollmentList, enrollmentStatus)
            val response = pharmacyApi.postAutoRefillEnrollmentForPrescription(autoRefillEnrollRequest).execute()
            if (response.isSuccessful) {
                return response.body()
            } else {
                throw handleWebServiceException(response)
            }
        } catch (e: IOException) {
            throw ApplicationException(e.message)
        }
    }

    @Throws(ApplicationException::class, WebServiceResponseException::class)
    fun enrollPatientInAutoRefillProgram(request: AutoRefillsProgramEnrollmentRequest): AutoRefillsProgramEnrollmentResponse? {
        try {
            // The caller supplies the complete program enrollment request, so nothing is assembled
            // here, unlike in the other methods.
            val response = pharmacyApi.postAutoRefillEnrollments(request).execute()
            if (response.isSuccessful) {
                return response.body()
            } else {
                throw handleWebServiceException(response)
            }
        } catch (e: IOException) {
            throw ApplicationException(e.message)
        }
    }

    @Throws(ApplicationException::class, WebServiceResponseException::class)
    fun getAutoRefillsGetInfo(patientNumber: String): AutoRefillsInfoResponse? {
        val patientNumberBody = PatientNumberBody(patientNumber)
        try {
            val response = pharmacyApi.getAutoRefillsInfoForPatient(patientNumberBody).execute()
            if (response.isSuccessful) {
                return response.body()
            } else {
                throw handleWebServiceException(response)
            }
        } catch (e: IOException) {
            throw ApplicationException(e.message)
        }
    }

    /**
     * The error is built from the HTTP status and reason phrase only, and the error body is never
     * read. For any status other than 401, for example 500, the exception keeps
     * WebServiceResponseErrorImpl(500, reason phrase), while a 401 has its error replaced. The
     * exception is returned rather than thrown, so each caller throws it itself.
     */
    private fun handleWebServiceException(response: Response<*>): WebServiceResponseException {
        val error = WebServiceResponseErrorImpl(response.code(), response.message())
        val exception = WebServiceResponseException(error)
        // 401: the pharmacy session is no longer authorized
        if (response.code() == 401) {
            exception.webServiceResponseError = PharmacyUnauthorizedErrorResponse()
        }
        return exception
    }
}

package com.taltelin.mobile.bestCustomerConnect.repository

import com.taltelin.mobile.bestCustomerConnect.model.ScanItem
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit interface of the in-store scan service: the customer's scanned codes and what they
 * link to.
 */
interface BestCustomerConnectApi {

    @GET("/bestcustomerconnect/api/v1/scans/{profileId}")
    @Headers("X-ApplicationAuthorizationToken: BestCustomerConnect")
    fun getScanHistory(@Path("profileId") profileId: String): Call<List<ScanItem>>

    @POST("/bestcustomerconnect/api/v1/scans/{profileId}")
    @Headers("X-ApplicationAuthorizationToken: BestCustomerConnect")
    fun postScan(@Path("profileId") profileId: String, @Body request: ScanRequest): Call<ScanItem>
}

/**
 * One scan: when it happened (epoch millis), the scanned link and its content type.
 */
data class ScanRequest(
    val scanTimestamp: Long,
    val scanUrl: String,
    val type: String
)

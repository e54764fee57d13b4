package com.taltelin.mobile.storelocator.service

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The signed-in user's preferred store on the profile service.
 */
interface PreferredStoreApi {

    @PUT("/mobileprofile/api/v1/preferred-store/{banner}")
    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    fun updatePreferredStore(
        @Path("banner") banner: String,
        @Body request: PreferredStoreRequest
    ): Call<ResponseBody>
}

/**
 * The store to make preferred, by division and store number.
 */
data class PreferredStoreRequest(
    val divisionNumber: String,
    val storeNumber: String
)

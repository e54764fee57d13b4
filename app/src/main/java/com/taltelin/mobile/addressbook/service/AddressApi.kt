/*
 * Retrofit declarations for adding, changing and deleting a saved address of the account. Each
 * call sends an AddressRequest body to the same path under the banner key, differs only by HTTP
 * method, and yields no response body.
 */
package com.taltelin.mobile.addressbook.service

import com.taltelin.mobile.addressbook.domain.AddressRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Retrofit interface for the saved addresses of the account.
 */
interface AddressApi {

    @POST("/mobileprofile/api/v1/address/{banner}")
    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    fun addAddress(@Path("banner") banner: String, @Body request: AddressRequest): Call<Void>

    @PUT("/mobileprofile/api/v1/address/{banner}")
    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    fun updateAddress(@Path("banner") banner: String, @Body request: AddressRequest): Call<Void>

    @HTTP(method = "DELETE", path = "/mobileprofile/api/v1/address/{banner}", hasBody = true)
    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    fun deleteAddress(@Path("banner") banner: String, @Body request: AddressRequest): Call<Void>
}

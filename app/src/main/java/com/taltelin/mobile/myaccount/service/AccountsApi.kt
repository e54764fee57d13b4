/*
 * Declares the accounts service endpoints used by the account screens. Each is a v3 path under the
 * account's profile id and sends the same application authorization header. Every call returns the
 * app's Call type with AccountsV3ErrorResponse as its error body. All of them except age
 * information return no body on success.
 */
package com.taltelin.mobile.myaccount.service

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.myaccount.domain.error.AccountsV3ErrorResponse
import com.taltelin.mobile.myaccount.domain.request.AddTermsOfServiceRequest
import com.taltelin.mobile.myaccount.domain.request.UpdateDobRequest
import com.taltelin.mobile.myaccount.domain.request.UpdatePhoneRequest
import com.taltelin.mobile.myaccount.domain.response.AgeInformationResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Retrofit interface of the accounts service: terms of service, date of birth, e-mail verification
 * and phone numbers of the signed-in account, addressed by its profile id.
 */
interface AccountsApi {

    @POST("/accounts/api/v3/accounts/{profileId}/terms-of-service")
    @Headers("X-ApplicationAuthorizationToken: Accounts")
    fun addTermsOfService(
        @Path("profileId") profileId: String,
        @Body request: AddTermsOfServiceRequest
    ): Call<Void, AccountsV3ErrorResponse>

    /**
     * Replaces the stored date of birth with the one in the request body.
     */
    @PUT("/accounts/api/v3/accounts/{profileId}/date-of-birth")
    @Headers("X-ApplicationAuthorizationToken: Accounts")
    fun updateDateOfBirth(
        @Path("profileId") profileId: String,
        @Body request: UpdateDobRequest
    ): Call<Void, AccountsV3ErrorResponse>

    /**
     * Sends no request body; the endpoint takes only the profile id.
     */
    @PUT("/accounts/api/v3/accounts/{profileId}/email-verification")
    @Headers("X-ApplicationAuthorizationToken: Accounts")
    fun setEmailVerificationDate(
        @Path("profileId") profileId: String
    ): Call<Void, AccountsV3ErrorResponse>

    /**
     * The only call with a response body, which AccountsService.getAgeInformation reads.
     */
    @GET("/accounts/api/v3/accounts/{profileId}/age-information")
    @Headers("X-ApplicationAuthorizationToken: Accounts")
    fun getAgeInformation(
        @Path("profileId") profileId: String
    ): Call<AgeInformationResponse, AccountsV3ErrorResponse>

    /**
     * Sends both the mobile and home numbers and the verified flag in one request.
     */
    @PUT("/accounts/api/v3/accounts/{profileId}/phone")
    @Headers("X-ApplicationAuthorizationToken: Accounts")
    fun updatePhone(
        @Path("profileId") profileId: String,
        @Body request: UpdatePhoneRequest
    ): Call<Void, AccountsV3ErrorResponse>
}

package com.taltelin.mobile.registration.service

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.DetailsErrorResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface for the loyalty checks made while an account is created: whether a new
 * virtual card can use an alternate id, and whether an existing alternate id or card number can be
 * linked.
 */
interface RegistrationApi {

    @GET("/mobilerewards/api/v1/registration/virtual-card/validation/{banner}")
    @Headers("X-ApplicationAuthorizationToken: Rewards")
    fun createAltIdValidation(
        @Path("banner") banner: String,
        @Query("lastName") lastName: String,
        @Query("divisionNumber") division: String,
        @Query("alternateId") altId: String
    ): Call<RegistrationLoyaltyResponse, DetailsErrorResponse>

    @GET("/mobilerewards/api/v1/registration/alternate-id/validation/{banner}")
    @Headers("X-ApplicationAuthorizationToken: Rewards")
    fun getExistingAltIdValidation(
        @Path("banner") banner: String,
        @Query("lastName") lastName: String,
        @Query("divisionNumber") division: String,
        @Query("alternateId") altId: String
    ): Call<RegistrationLoyaltyResponse, DetailsErrorResponse>

    @GET("/mobilerewards/api/v1/registration/shopper-card/validation/{banner}")
    @Headers("X-ApplicationAuthorizationToken: Rewards")
    fun getExistingLoyaltyCardValidation(
        @Path("banner") banner: String,
        @Query("lastName") lastName: String,
        @Query("divisionNumber") division: String,
        @Query("loyaltyCardNumber") plusCard: String
    ): Call<RegistrationLoyaltyResponse, DetailsErrorResponse>
}

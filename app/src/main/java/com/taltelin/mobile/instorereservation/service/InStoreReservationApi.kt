/*
 * A Retrofit interface for the reservation service. Each method returns a Call typed with its
 * success body and ErrorResponse for failures. Every method sends the same fixed application token
 * header, and every path is relative to the client's base URL.
 */
package com.taltelin.mobile.instorereservation.service

import com.taltelin.mobile.checkout.domain.TimeSlotsResponse
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.instorereservation.service.contracts.InStoreCreateReservationRequest
import com.taltelin.mobile.instorereservation.service.contracts.InStoreCreateReservationResponse
import com.taltelin.mobile.instorereservation.service.contracts.InStoreReservationContract
import com.taltelin.mobile.util.app.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * In-store shopping reservations: the customer's active reservation, making and cancelling one,
 * and the in-store time slots of a store.
 */
interface InStoreReservationApi {

    /**
     * Takes no arguments, so the request carries no reservation id of its own.
     */
    @GET("mobilefulfillment/api/v1/instore/reservation")
    @Headers("X-ApplicationAuthorizationToken: MobileFulfillment")
    fun getReservation(): Call<InStoreReservationContract, ErrorResponse>

    /**
     * Posts the same path as the read. The request object becomes the JSON body.
     */
    @POST("mobilefulfillment/api/v1/instore/reservation")
    @Headers("X-ApplicationAuthorizationToken: MobileFulfillment")
    fun createReservation(@Body request: InStoreCreateReservationRequest): Call<InStoreCreateReservationResponse, ErrorResponse>

    /**
     * The id is substituted into the path. Success has no body, hence Void.
     */
    @DELETE("mobilefulfillment/api/v1/instore/reservation/{reservationId}")
    @Headers("X-ApplicationAuthorizationToken: MobileFulfillment")
    fun cancelReservation(@Path("reservationId") reservationId: String): Call<Void, ErrorResponse>

    /**
     * Every query value is passed as a string, including days. An empty string is still sent as a
     * parameter.
     */
    @GET("mobilefulfillment/api/v1/timeslots")
    @Headers("X-ApplicationAuthorizationToken: MobileFulfillment")
    fun getTimeSlots(
        @Query("banner") banner: String,
        @Query("division") division: String,
        @Query("store") store: String,
        @Query("days") days: String,
        @Query("fulfillmentType") fulfillmentType: String
    ): Call<TimeSlotsResponse, ErrorResponse>
}

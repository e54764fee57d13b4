/*
 * Declares the fulfillment endpoints as a Retrofit interface. Each method returns the app's Call,
 * typed with its success body and an ErrorResponse error body, and each request sends the
 * MobileFulfillment application token header. The time slot read passes all its inputs as query
 * strings, the day count included, so callers convert numbers to text themselves. The other three
 * methods POST their request object as the body.
 */
package com.taltelin.mobile.checkout.service.api

import com.taltelin.mobile.checkout.domain.DeliveryDetailsRequest
import com.taltelin.mobile.checkout.domain.DeliveryDetailsResponse
import com.taltelin.mobile.checkout.domain.FeeRequest
import com.taltelin.mobile.checkout.domain.FeesJsonWrapper
import com.taltelin.mobile.checkout.domain.TimeSlotReservationRequest
import com.taltelin.mobile.checkout.domain.TimeSlotReservationResponse
import com.taltelin.mobile.checkout.domain.TimeSlotsResponse
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The fulfillment service: time slots of a store, their reservation, delivery details of an
 * address and the service fees.
 */
interface FulfillmentService {

    /** [days] days of slots of [fulfillmentType] (e.g. "PICKUP") at division [division], store [store]. */
    @GET("mobilefulfillment/api/v1/timeslots")
    @Headers("X-ApplicationAuthorizationToken: MobileFulfillment")
    fun getTimeSlots(
        @Query("banner") banner: String,
        @Query("division") division: String,
        @Query("store") store: String,
        @Query("days") days: String,
        @Query("fulfillmentType") fulfillmentType: String
    ): Call<TimeSlotsResponse, ErrorResponse>

    /**
     * Reserves one slot. The request names the store, slot type, date and begin and end times, as
     * ReservationViewModel.reserve builds it.
     */
    @POST("mobilefulfillment/api/v1/timeslots/reservation")
    @Headers("X-ApplicationAuthorizationToken: MobileFulfillment")
    fun reserveTimeSlot(@Body request: TimeSlotReservationRequest): Call<TimeSlotReservationResponse, ErrorResponse>

    /**
     * Delivery details for what the DeliveryDetailsRequest describes, returned as a
     * DeliveryDetailsResponse.
     */
    @POST("mobilefulfillment/api/v1/delivery/details")
    @Headers("X-ApplicationAuthorizationToken: MobileFulfillment")
    fun deliveryDetails(@Body request: DeliveryDetailsRequest): Call<DeliveryDetailsResponse, ErrorResponse>

    /**
     * Service fees for the order described in the FeeRequest, returned inside a FeesJsonWrapper.
     */
    @POST("mobilefulfillment/api/v1/fees")
    @Headers("X-ApplicationAuthorizationToken: MobileFulfillment")
    fun getServiceFees(@Body request: FeeRequest): Call<FeesJsonWrapper, ErrorResponse>
}

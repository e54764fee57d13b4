/*
 * Loads pickup time slots and reserves one through FulfillmentService. Neither method suspends or
 * switches dispatcher, so each runs on its caller's thread. The slot fetch requests
 * NUMBER_OF_DAYS_TO_GET days for the banner, division and store, then sets display flags on the
 * returned objects in place. Both methods return null on a non-success status or an IOException,
 * so callers must treat null as failure.
 */
package com.taltelin.mobile.checkout.interactors

import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.checkout.domain.TimeSlotReservationRequest
import com.taltelin.mobile.checkout.domain.TimeSlotReservationResponse
import com.taltelin.mobile.checkout.domain.TimeSlotsResponse
import com.taltelin.mobile.checkout.service.api.FulfillmentService
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.util.app.ErrorResponse
import java.io.IOException
import javax.inject.Inject

class ReservationManager @Inject constructor(
    private val fulfillmentApi: FulfillmentService,
    private val banner: TaltelinBanner
) {

    companion object {
        private const val NUMBER_OF_DAYS_TO_GET = "3"
    }

    fun getPickupTimeSlots(division: String, store: String): TimeSlotsResponse? {
        return try {
            // Only elvetro slots are requested. A non-success status or IOException returns null.
            val response: Response<TimeSlotsResponse, ErrorResponse> = fulfillmentApi.getTimeSlots(banner.bannerKey,
                division, store, NUMBER_OF_DAYS_TO_GET, FulfillmentType.ELVETRO.toString()).execute()

            if (response.isSuccessful) {
                // also returns the same body it mutates, so the flags set below reach the caller.
                response.body().also { slotsResponse ->
                    slotsResponse.dateSlotsList?.let { dateSlots ->
                        // Expand dates until the first one holding an existing reservation
                        for (dateSlot in dateSlots) {
                            // Dates up to and including the first one with a reservation are
                            // expanded, and later dates are left as received. For example, with a
                            // reservation on day 2 of 3, days 1 and 2 are expanded and day 3 is
                            // not.
                            dateSlot.expanded = true
                            // find picks the first slot with a non-blank reservationId, so only
                            // that slot is marked even if several carry ids.
                            val existingReservedSlot = dateSlot.timeSlotsList.find { it.reservationId.isNullOrBlank().not() }
                            if (existingReservedSlot != null) {
                                existingReservedSlot.reserved = true
                                dateSlot.timeSlotReserved = true
                                // Stopping here means at most one date gets timeSlotReserved.
                                break
                            }
                        }
                    }
                }
            } else {
                null
            }
        } catch (io: IOException) {
            null
        }
    }

    fun reserveTimeSlot(reservationRequest: TimeSlotReservationRequest?): TimeSlotReservationResponse? {
        // A null request returns null without a network call, the same result as a failed
        // reservation.
        return if (reservationRequest == null) {
            return null
        } else try {
            val response: Response<TimeSlotReservationResponse, ErrorResponse> = fulfillmentApi.reserveTimeSlot(reservationRequest).execute()
            if (response.isSuccessful) {
                response.body()
            } else {
                null
            }
        } catch (io: IOException) {
            null
        }
    }
}

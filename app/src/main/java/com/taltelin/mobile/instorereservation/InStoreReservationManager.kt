package com.taltelin.mobile.instorereservation

import com.taltelin.mobile.checkout.domain.TimeSlotsResponse
import com.taltelin.mobile.instorereservation.service.InStoreReservationService
import com.taltelin.mobile.instorereservation.service.contracts.InStoreCreateReservationRequest
import com.taltelin.mobile.instorereservation.service.contracts.InStoreCreateReservationResponse
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Facilitator for creating or canceling InStore Reservations
 *
 * @property inStoreReservationService retrieve in store reservation data
 */
class InStoreReservationManager @Inject constructor(
    private val inStoreReservationService: InStoreReservationService
) {

    /**
     * Gets active reservation
     *
     * @return the active reservation results
     */
    suspend fun getActiveReservation(): InStoreReservationService.InStoreReservationResults =
        withContext(Dispatchers.IO) { inStoreReservationService.getReservation() }

    /**
     * Creates reservation
     *
     * @param request the request object
    */
    suspend fun createReservation(
        request: InStoreCreateReservationRequest
    ): InStoreCreateReservationResponse? =
        withContext (Dispatchers.IO) { inStoreReservationService.createReservation(request) }


    /**
     * Cancels reservation
     *
     * @param reservationId the reservationId
     */
    suspend fun cancelReservation(
        reservationId: String
    ): Boolean = withContext(Dispatchers.IO) {
        // Like the other calls here, this runs on Dispatchers.IO. The caller suspends until the
        // service returns, and the service's Boolean is passed back unchanged.
        inStoreReservationService.cancelReservation(reservationId)
    }

    /**
     * Time slots are looked up by division and store as separate values, not the combined divStore
     * string. The call also runs on Dispatchers.IO.
     */
    suspend fun getTimeSlots(
        division: String,
        store: String
    ): TimeSlotsResponse? = withContext(Dispatchers.IO) {
        inStoreReservationService.getTimeSlots(division, store)
    }
}

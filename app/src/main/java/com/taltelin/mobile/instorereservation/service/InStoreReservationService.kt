/*
 * Wraps the reservation API in blocking calls. Each call runs its Retrofit request synchronously
 * with execute and turns any non-2xx status or thrown exception into a neutral result
 * (NoReservation, null or false) instead of an error. Because the calls block, callers must run
 * them off the main thread, as the WorkerThread annotations state. The time-slot call also writes
 * view state into the returned slots: it expands dates and flags the slot that already holds a
 * reservation. No state is kept between calls beyond the injected API and banner.
 */
package com.taltelin.mobile.instorereservation.service

import androidx.annotation.WorkerThread
import com.taltelin.mobile.checkout.domain.TimeSlotsResponse
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.instorereservation.InStoreReservation
import com.taltelin.mobile.instorereservation.service.contracts.InStoreCreateReservationRequest
import com.taltelin.mobile.instorereservation.service.contracts.InStoreCreateReservationResponse
import com.taltelin.mobile.modality.ModalityType
import javax.inject.Inject

class InStoreReservationService @Inject constructor(
    private val inStoreReservationApi: InStoreReservationApi,
    private val banner: TaltelinBanner
) {

    @WorkerThread
    fun getReservation(): InStoreReservationResults {
        // A non-2xx status and any exception both become NoReservation, so callers cannot tell "no
        // reservation exists" apart from a failed request.
        return try {
            val internalResponse = inStoreReservationApi.getReservation().execute()
            if (internalResponse.isSuccessful) {
                val inStoreReservation = InStoreReservation.fromContract(internalResponse.body())
                InStoreReservationResults.Reservation(inStoreReservation)
            } else {
            // handle unsuccessful responses
                InStoreReservationResults.NoReservation
            }
        } catch (e: Exception) {
            // handle exceptions that may be thrown
            InStoreReservationResults.NoReservation
        }
    }

    @WorkerThread
    fun createReservation(request: InStoreCreateReservationRequest): InStoreCreateReservationResponse? {
        // Returns the parsed body on a 2xx status. Null means a non-2xx status or an exception,
        // and body() itself can also be null.
        return try {
            val internalResponse = inStoreReservationApi.createReservation(request).execute()
            if (internalResponse.isSuccessful) {
                internalResponse.body()
            } else {
                // handle unsuccessful responses
                null
            }
        } catch (e: Exception) {
            // handle exceptions that may be thrown
            null
        }
    }

    @WorkerThread
    fun cancelReservation(reservationId: String): Boolean {
        return try {
            val internalResponse = inStoreReservationApi.cancelReservation(reservationId).execute()
            // This is true for any 2xx status and false for any other status or an exception, so
            // false does not show whether the server was reached.
            internalResponse.isSuccessful
        } catch (e: Exception) {
            false
        }
    }

    @WorkerThread
    fun getTimeSlots(division: String, store: String): TimeSlotsResponse? {
        return try {
            // Passes the injected banner's key and the in-store modality value along with the
            // caller's division and store, and uses NUMBER_OF_DAYS_TO_GET as the day count.
            val internalResponse =
                inStoreReservationApi.getTimeSlots(
                    banner.bannerKey,
                    division,
                    store,
                    NUMBER_OF_DAYS_TO_GET,
                    ModalityType.IN_STORE.value
                ).execute()
            if (internalResponse.isSuccessful) {
                val timeSlotsResponse = internalResponse.body()
                // Set the "expanded" and "reserved" fields used for showing the time slots
                // expanded and marking the slot of the current reservation.

                val dateSlots = timeSlotsResponse.dateSlotsList
                if (dateSlots != null) {
                    for (dateSlot in dateSlots) {
                        // expand all time slots
                        dateSlot.expanded = true
                        // get the time slot associated with a reservation
                        val timeSlot =
                            dateSlot.timeSlotsList.find { !it.reservationId.isNullOrBlank() }
                        // if the time slot had a reservation associated with it, mark it as reserved
                        if (timeSlot != null) {
                            dateSlot.timeSlotReserved = true
                            timeSlot.reserved = true
                            // The loop stops at the first date that holds a reserved slot, so at
                            // most one slot is marked, and dates after it keep whatever expanded
                            // value they arrived with. For example, with dates A, B and C and a
                            // reservation on B, A and B are expanded but C is not.
                            break
                        }
                    }
                }
                // The same response object is returned after its slots were changed in place.
                timeSlotsResponse
            } else {
                // handle unsuccessful responses
                null
            }
        } catch (e: Exception) {
            // handle exceptions that may be thrown
            null
        }
    }

    /**
     * Reservation carries the parsed reservation. NoReservation is a single shared object that
     * covers both "none found" and every failure.
     */
    sealed class InStoreReservationResults {
        data class Reservation(val reservation: InStoreReservation) : InStoreReservationResults()
        object NoReservation : InStoreReservationResults()
    }

    companion object {
        /**
         * Kept as a string because it is passed straight to getTimeSlots.
         */
        private const val NUMBER_OF_DAYS_TO_GET = "7"
    }
}

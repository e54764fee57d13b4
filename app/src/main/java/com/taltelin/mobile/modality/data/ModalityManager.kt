package com.taltelin.mobile.modality.data

import androidx.annotation.WorkerThread
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.checkout.domain.TimeSlotWrapper
import com.taltelin.mobile.checkout.service.api.FulfillmentService
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import java.io.IOException
import javax.inject.Inject
import retrofit2.Retrofit

/**
 * When a modality's store can serve the customer next: the first open time slot of the store
 * for pickup or delivery, from the fulfillment service.
 */
class ModalityManager @Inject constructor(
    private val retrofit: Retrofit,
    private val banner: TaltelinBanner
) {
    private val fulfillmentService: FulfillmentService by lazy {
        retrofit.create(FulfillmentService::class.java)
    }

    /**
     * The earliest slot with room, or the slot the customer already reserved; null for ship,
     * when the store has no open slot, or when the call fails.
     */
    @WorkerThread
    fun getNextAvailableTimeSlot(modality: Modality): TimeSlotWrapper? {
        val fulfillmentType = when (modality.modalityType) {
            ModalityType.PICKUP -> FulfillmentType.ELVETRO.toString()
            ModalityType.DELIVERY -> FulfillmentType.HOME_DELIVERY.toString()
            // an in-store visit is held in one of the store's in-store time slots
            ModalityType.IN_STORE -> ModalityType.IN_STORE.value
            else -> return null
        }
        return try {
            val response = fulfillmentService.getTimeSlots(
                banner.bannerKey,
                modality.divisionNumber,
                modality.storeNumber,
                DAYS_TO_GET,
                fulfillmentType
            ).execute()
            if (!response.isSuccessful) return null
            val slots = response.body()?.dateSlotsList.orEmpty().flatMap { it.timeSlotsList }
            slots.firstOrNull { !it.reservationId.isNullOrBlank() }
                ?: slots.firstOrNull { (it.availableCapacity ?: 1) > 0 }
        } catch (e: IOException) {
            null
        }
    }

    companion object {
        private const val DAYS_TO_GET = "3"
    }
}

/*
 * Loads the pickup time slots for the customer's PICKUP modality and reserves one, publishing the
 * results through LiveData. loadTimeSlots must run before reserve, because it remembers the
 * modality; reserve posts false at once while none is remembered. Both network calls run on
 * Dispatchers.IO inside viewModelScope.
 */
package com.taltelin.mobile.checkout.ui.reservation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.checkout.domain.DateSlotWrapper
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.checkout.domain.TimeSlotReservationRequest
import com.taltelin.mobile.checkout.domain.TimeSlotWrapper
import com.taltelin.mobile.checkout.interactors.ReservationManager
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reserving a pickup time slot at the customer's pickup store before checkout.
 */
class ReservationViewModel @Inject constructor(
    private val reservationManager: ReservationManager,
    private val userModalityManager: UserModalityManager,
    private val banner: TaltelinBanner
) : ViewModel() {

    sealed class SlotsState {
        object Loading : SlotsState()
        object Error : SlotsState()
        data class Slots(val dates: List<DateSlotWrapper>) : SlotsState()
    }

    private val slotsMutableLiveData = MutableLiveData<SlotsState>()
    val slotsLiveData: LiveData<SlotsState>
        get() = slotsMutableLiveData

    /** true once a slot is reserved, false when the reservation failed. */
    val reservedLiveData = SingleLiveEvent<Boolean>()

    /**
     * Set by loadTimeSlots, to null when the customer has no pickup modality.
     */
    private var modality: Modality? = null

    fun loadTimeSlots() = viewModelScope.launch {
        slotsMutableLiveData.postValue(SlotsState.Loading)
        // Without a pickup modality the read is skipped, and the state ends as Error.
        val pickup = userModalityManager.getModalityByType(ModalityType.PICKUP)
        modality = pickup
        val response = pickup?.let {
            withContext(Dispatchers.IO) { reservationManager.getPickupTimeSlots(it.divisionNumber, it.storeNumber) }
        }
        val dates = response?.dateSlotsList
        // Error covers a missing modality, a null response and a response without dateSlots. An
        // empty list still counts as Slots.
        slotsMutableLiveData.postValue(if (dates == null) SlotsState.Error else SlotsState.Slots(dates))
    }

    fun reserve(date: DateSlotWrapper, time: TimeSlotWrapper) = viewModelScope.launch {
        val store = modality
        if (store == null) {
            reservedLiveData.postValue(false)
            return@launch
        }
        // The type is always FulfillmentType.ELVETRO's string. Missing slot fields become empty
        // strings, and a null slot date falls back to the date row's pickupDate.
        val request = TimeSlotReservationRequest(
            mfc = banner.bannerKey,
            division = store.divisionNumber,
            store = store.storeNumber,
            slotType = time.slotType ?: "",
            type = FulfillmentType.ELVETRO.toString(),
            date = time.pickupDate ?: date.pickupDate,
            beginTime = time.pickupBeginTime ?: "",
            endTime = time.pickupEndTime ?: ""
        )
        val response = withContext(Dispatchers.IO) { reservationManager.reserveTimeSlot(request) }
        // Any non-null response counts as reserved; a null one posts false, which the dialog shows
        // as an error.
        reservedLiveData.postValue(response != null)
    }
}

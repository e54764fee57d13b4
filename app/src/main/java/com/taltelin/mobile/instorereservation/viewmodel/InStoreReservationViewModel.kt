/*
 * Loads the in-store time slots of the user's active store and creates a reservation for a chosen
 * date and time. Both calls launch in viewModelScope and read the active modality for the division
 * and store numbers. Slot results go out as SlotsState. The reservation outcome goes out as a
 * plain Boolean, so a new observer receives the last value again.
 */
package com.taltelin.mobile.instorereservation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.checkout.domain.DateSlotWrapper
import com.taltelin.mobile.checkout.domain.TimeSlotWrapper
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.instorereservation.InStoreReservationManager
import com.taltelin.mobile.instorereservation.service.contracts.InStoreCreateReservationRequest
import com.taltelin.mobile.modality.data.UserModalityManager
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Reserving a time to shop in the active store: its in-store time slots, and the reservation.
 */
class InStoreReservationViewModel @Inject constructor(
    private val inStoreReservationManager: InStoreReservationManager,
    private val userModalityManager: UserModalityManager,
    private val banner: TaltelinBanner
) : ViewModel() {

    /**
     * Loading while the fetch runs, Slots with the date list, or Error for a missing store or a
     * missing result.
     */
    sealed class SlotsState {
        object Loading : SlotsState()
        data class Slots(val dates: List<DateSlotWrapper>) : SlotsState()
        object Error : SlotsState()
    }

    private val _slotsLiveData = MutableLiveData<SlotsState>()
    val slotsLiveData: LiveData<SlotsState> = _slotsLiveData

    private val _reservedLiveData = MutableLiveData<Boolean>()
    val reservedLiveData: LiveData<Boolean> = _reservedLiveData

    /**
     * Returns the launched Job. With no active modality it posts Error without posting Loading
     * first.
     */
    fun loadTimeSlots() = viewModelScope.launch {
        val modality = userModalityManager.activeModality ?: run {
            _slotsLiveData.value = SlotsState.Error
            return@launch
        }
        _slotsLiveData.value = SlotsState.Loading
        val slots = inStoreReservationManager.getTimeSlots(modality.divisionNumber, modality.storeNumber)
        // A null response or a null date list both become Error. An empty list is still Slots.
        _slotsLiveData.value = slots?.dateSlotsList?.let { SlotsState.Slots(it) } ?: SlotsState.Error
    }

    /**
     * With no active modality it posts false and sends no request.
     */
    fun reserve(date: DateSlotWrapper, time: TimeSlotWrapper) = viewModelScope.launch {
        val modality = userModalityManager.activeModality ?: run {
            _reservedLiveData.value = false
            return@launch
        }
        // The window joins the date and the slot's begin time with the letter T, so "<date>" and
        // "<begin>" give "<date>T<begin>".
        val response = inStoreReservationManager.createReservation(
            InStoreCreateReservationRequest(
                banner = banner.bannerKey,
                division = modality.divisionNumber,
                store = modality.storeNumber,
                windowValue = "${date.pickupDate}T${time.pickupBeginTime}"
            )
        )
        // Success means the response has a reservation id. A null response counts as failure.
        _reservedLiveData.value = response?.reservationId != null
    }
}

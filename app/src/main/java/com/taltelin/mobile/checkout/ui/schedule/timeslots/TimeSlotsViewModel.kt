/*
 * Loads the pickup or delivery time slots of the scheduling step and tracks the customer's date
 * and slot choices. getViewConfig, retry and any emission of the shared pickup store or delivery
 * info notifiers all run loadTimeSlots. That method cancels the previous load, posts Loading, then
 * posts the result chosen by the checkout's current modality type. Loading also writes checkout
 * state: the loyal customer value for pickup, and the delivery provider and Instacart flag for
 * delivery. onDateSelected must come before onTimeSelected, because a time chosen with no stored
 * date is ignored.
 */
package com.taltelin.mobile.checkout.ui.schedule.timeslots

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.domain.CheckoutDeliveryProvider
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.domain.DateSlotWrapper
import com.taltelin.mobile.checkout.domain.SchedulingSlot
import com.taltelin.mobile.checkout.domain.TimeSlotWrapper
import com.taltelin.mobile.checkout.extensions.convertToCheckoutFulfillmentType
import com.taltelin.mobile.checkout.interactors.TimeSlotsManager
import com.taltelin.mobile.checkout.ui.schedule.SchedulingLiveData
import com.taltelin.mobile.checkout.ui.schedule.analytics.SchedulingAnalyticsManager
import com.taltelin.mobile.modality.ModalityType
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The time slot step of scheduling: loads the pickup slots of the checkout store, or the delivery
 * slots and delivery partner of the checkout address, and hands the chosen slot to
 * [SchedulingLiveData].
 */
class TimeSlotsViewModel @Inject constructor(
    private val clickListCheckout: ClickListCheckout,
    private val schedulingLiveData: SchedulingLiveData,
    private val timeSlotsManager: TimeSlotsManager,
    private val cartHelper: CartHelper,
    private val schedulingAnalyticsManager: SchedulingAnalyticsManager
) : ViewModel() {

    /** Who delivers a delivery order, as the terms card shows it. */
    sealed class DeliveryPartner {
        object HomeDelivery : DeliveryPartner()
        object NuroDelivery : DeliveryPartner()
        object InstacartDelivery : DeliveryPartner()
    }

    /** What the time slot step shows. */
    sealed class TimeSlotDataWrapper {
        object Loading : TimeSlotDataWrapper()
        object Error : TimeSlotDataWrapper()
        object NoTimeSlots : TimeSlotDataWrapper()
        object NoAddress : TimeSlotDataWrapper()
        /**
         * loyalCustomer is also stored on the checkout as loyalCustomerValue, 1 or 0, but only
         * when at least one date has slots.
         */
        data class PickupTimeSlots(
            val timeSlotsList: List<DateSlotWrapper>,
            val warningMessage: String?,
            val loyalCustomer: Boolean
        ) : TimeSlotDataWrapper()

        /**
         * leaveAtMyDoor can be true only for Instacart orders, since the response flag is ANDed
         * with the Instacart check.
         */
        data class DeliveryTimeSlots(
            val timeSlotsList: List<DateSlotWrapper>,
            val deliveryProvider: DeliveryPartner,
            val leaveAtMyDoor: Boolean
        ) : TimeSlotDataWrapper()
    }

    private val modalityTypeLiveData = MutableLiveData<ModalityType>()
    internal val modalityTypeData: LiveData<ModalityType>
        get() = modalityTypeLiveData

    private val timeSlotDataWrapperMutableLD = MutableLiveData<TimeSlotDataWrapper>()
    internal val timeSlotDataWrapperLD: LiveData<TimeSlotDataWrapper>
        get() = timeSlotDataWrapperMutableLD

    /**
     * Read from the checkout on every access, so each reload follows a modality changed elsewhere.
     */
    val modalityType: ModalityType
        get() = clickListCheckout.modalityType

    /**
     * Set by onDateSelected; while null, onTimeSelected does nothing.
     */
    private var selectedDate: DateSlotWrapper? = null
    /**
     * Kept from the last delivery response and passed to the fulfillment analytics; a pickup load
     * leaves it unchanged.
     */
    private var deliveryProvider: CheckoutDeliveryProvider? = null

    /**
     * The Boolean value is ignored: any emission reloads.
     */
    private val reloadObserver = Observer<Boolean> { loadTimeSlots() }

    init {
        // observeForever has no lifecycle owner, so both observers stay attached until onCleared
        // removes them.
        schedulingLiveData.pickupStoreSetNotifierLD.observeForever(reloadObserver)
        schedulingLiveData.deliveryInfoSetNotifierLD.observeForever(reloadObserver)
    }

    fun getViewConfig() {
        modalityTypeLiveData.postValue(modalityType)
        loadTimeSlots()
    }

    fun retry() = loadTimeSlots()

    private var loadTimeSlotsJob: Job? = null

    private fun loadTimeSlots() {
        // Cancels a load still in flight, so overlapping triggers leave one active job.
        loadTimeSlotsJob?.cancel()
        loadTimeSlotsJob = viewModelScope.launch {
            timeSlotDataWrapperMutableLD.postValue(TimeSlotDataWrapper.Loading)
            schedulingLiveData.setTimeSlotsError()
            timeSlotDataWrapperMutableLD.postValue(
                when (modalityType) {
                    ModalityType.PICKUP -> loadPickupSlots()
                    ModalityType.DELIVERY -> loadDeliverySlots()
                    else -> TimeSlotDataWrapper.Error
                }
            )
        }
    }

    private suspend fun loadPickupSlots(): TimeSlotDataWrapper {
        // A missing checkout modality is an Error for pickup but NoAddress for delivery.
        val modality = clickListCheckout.checkoutModality ?: return TimeSlotDataWrapper.Error
        val response = timeSlotsManager.getPickupTimeSlots(modality.divisionNumber, modality.storeNumber)
            ?: return TimeSlotDataWrapper.Error
        // Dates with no slots are dropped; for example, slot counts 0, 4 and 2 leave two dates,
        // and all zero gives NoTimeSlots.
        val dates = response.dateSlotsList.orEmpty().filter { it.timeSlotsList.isNotEmpty() }
        if (dates.isEmpty()) return TimeSlotDataWrapper.NoTimeSlots
        clickListCheckout.loyalCustomerValue = if (response.loyalCustomer) 1 else 0
        return TimeSlotDataWrapper.PickupTimeSlots(dates, response.warningMessage, response.loyalCustomer)
    }

    private suspend fun loadDeliverySlots(): TimeSlotDataWrapper {
        val modality = clickListCheckout.checkoutModality ?: return TimeSlotDataWrapper.NoAddress
        val zipCode = modality.destination.address?.postalCode ?: return TimeSlotDataWrapper.NoAddress
        // Totals of the fulfillable basket priced as delivery; toInt drops the fraction of the
        // total, so 45.99 is sent as 45.
        val (quantity, total) = cartHelper.getCartTotalsAndQuantities(modality, BasketType.FULFILLABLE, ModalityType.DELIVERY)
        val response = timeSlotsManager.getDeliveryDetails(
            zipCode,
            total.toInt(),
            quantity,
            cartHelper.getBasketId(BasketType.FULFILLABLE)
        ) ?: return TimeSlotDataWrapper.Error
        // Stored before the empty check, so the provider and the Instacart flag update even when
        // NoTimeSlots is returned.
        deliveryProvider = response.deliveryProvider
        val isInstacart = response.deliveryProvider == CheckoutDeliveryProvider.InstacartDelivery
        clickListCheckout.isInstacartOrder = isInstacart
        schedulingLiveData.postInstacartOrder(isInstacart)
        val dates = response.dateSlotsList.orEmpty().filter { it.timeSlotsList.isNotEmpty() }
        if (dates.isEmpty()) return TimeSlotDataWrapper.NoTimeSlots
        // Any provider other than Instacart or Nuro, including null, is shown as home delivery.
        val partner = when (response.deliveryProvider) {
            CheckoutDeliveryProvider.InstacartDelivery -> DeliveryPartner.InstacartDelivery
            CheckoutDeliveryProvider.NuroDelivery -> DeliveryPartner.NuroDelivery
            else -> DeliveryPartner.HomeDelivery
        }
        return TimeSlotDataWrapper.DeliveryTimeSlots(dates, partner, isInstacart && response.leaveAtMyDoor)
    }

    /** [userSelected] is false when the first or reserved date is chosen for the customer. */
    fun onDateSelected(date: DateSlotWrapper, selectedPosition: Int, userSelected: Boolean) {
        selectedDate = date
        // Follows the latest date, whether the customer picked it or it was chosen for them.
        clickListCheckout.isSameDayOrder = date.isSameDay()
        schedulingLiveData.setTimeSlotsError()
        if (userSelected) {
            // A slot with null capacity counts as available; capacities null, 0 and 3 report 2 of
            // 3.
            schedulingAnalyticsManager.fireDateSelectedEvent(
                selectedPosition,
                date.timeSlotsList.count { (it.availableCapacity ?: 1) > 0 },
                date.timeSlotsList.size,
                date.pickupDate
            )
        }
    }

    /** The chosen slot becomes the scheduling slot that the step reserves on continue. */
    fun onTimeSelected(time: TimeSlotWrapper, shouldFireAnalytics: Boolean) {
        val date = selectedDate ?: return
        // With no checkout modality, the slot carries null division and store; a slot without its
        // own date takes the selected date's.
        val modality = clickListCheckout.checkoutModality
        schedulingLiveData.setSchedulingSlots(
            SchedulingSlot(
                reservationId = time.reservationId,
                pickupDate = time.pickupDate ?: date.pickupDate,
                immediateHour = time.immediateHour,
                pickupBeginTime = time.pickupBeginTime,
                pickupEndTime = time.pickupEndTime,
                reservationRequired = time.reservationRequired,
                division = modality?.divisionNumber,
                store = modality?.storeNumber,
                slotType = time.slotType,
                fulfillmentType = modalityType.convertToCheckoutFulfillmentType()
            )
        )
        // Callers pass false when a slot is set for the customer rather than tapped, so automatic
        // choices send no analytics.
        if (shouldFireAnalytics) {
            schedulingAnalyticsManager.fireTimeSelectedEvent(time.analyticsText(), date.isPickupLoyalDate)
            schedulingAnalyticsManager.fireSelectFulfillmentAnalytics(
                cartHelper.getBasketId(BasketType.FULFILLABLE),
                date,
                time,
                deliveryProvider,
                clickListCheckout.loyalCustomerValue
            )
        }
    }

    fun onViewMoreTimesSelected() = schedulingAnalyticsManager.fireViewMoreTimesEvent()

    fun updateTermsAndConditionsCheck(isChecked: Boolean) = schedulingLiveData.setTermsAndConditionsCheck(isChecked)

    fun updateTouchlessDeliveryCheck(isChecked: Boolean) = schedulingLiveData.setTouchlessDeliveryCheck(isChecked)

    fun fireLearnMoreAnalytic() = schedulingAnalyticsManager.fireLearnMoreEvent()

    /**
     * Removes the forever observers so that the shared notifiers stop calling into this cleared
     * view model.
     */
    override fun onCleared() {
        schedulingLiveData.pickupStoreSetNotifierLD.removeObserver(reloadObserver)
        schedulingLiveData.deliveryInfoSetNotifierLD.removeObserver(reloadObserver)
        super.onCleared()
    }
}

/*
 * Holds the checkout scheduling choices for one activity scope and shares them between fragments
 * and the activity through LiveData. Every setter replaces the immutable SchedulingObject with a
 * copy that changes one field. The property setter then posts that copy, so observers of
 * scheduleLiveData always get a whole snapshot. postAddressState keeps the snapshot's checkout
 * address in step with each address result before it posts the state. Separate event holders carry
 * the Instacart flag, the checkout address and the store or delivery refresh notices.
 */
package com.taltelin.mobile.checkout.ui.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.taltelin.mobile.addressdomain.AddressContract
import com.taltelin.mobile.addressdomain.Location
import com.taltelin.mobile.checkout.createorder.CheckoutContactInfo
import com.taltelin.mobile.checkout.domain.QuoteOption
import com.taltelin.mobile.checkout.domain.SchedulingSlot
import com.taltelin.mobile.checkout.domain.ShippingOptionWrapper
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.viewmodel.MultiObserverSingleLiveEvent
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject

/**
 *  Helper class to use Livedata to inter component communication between fragments and the activity
 */
@ActivityScope
class SchedulingLiveData @Inject constructor() {

    /**
     * Data object to mention the information on address, slotRequest, etc in the one data object [SchedulingObject]
     */

    private val schedulingLiveDataObject = MutableLiveData<SchedulingObject>()

    /**
     * Contains selected slot and address data
     */
    private var schedulingObject: SchedulingObject = SchedulingObject()
        set(value) {
            field = value
            // postValue may be called from any thread and is delivered later on the main thread.
            // If several setters run back to back, observers may only see the last snapshot, which
            // already holds every change.
            schedulingLiveDataObject.postValue(field)
        }

    /**
     * Holds the latest AddressState. It is posted only at the end of postAddressState, after the
     * snapshot's checkout address has been updated.
     */
    private val addressStateLiveData = MutableLiveData<AddressState>()

    /**
     * Tells whether the order has been created through Instacart or not
     */
    private val isInstacartOrderLiveData = SingleLiveEvent<Boolean>()

    /**
     * Posted only from setCheckoutAddress, so only eligible or waiting-for-eligibility states
     * reach it. An ineligible state clears the address in the snapshot but posts nothing here.
     */
    private val checkoutAddressLD: SingleLiveEvent<AddressContract> = SingleLiveEvent<AddressContract>()

    /**
     * Both notifiers carry a refresh flag, which is true unless the caller passes false.
     */
    private val pickupStoreSetNotifier: MultiObserverSingleLiveEvent<Boolean> = MultiObserverSingleLiveEvent<Boolean>()
    private val deliveryInfoSetNotifier: MultiObserverSingleLiveEvent<Boolean> = MultiObserverSingleLiveEvent<Boolean>()

    /**
     * These are read-only views of the private mutable holders, so values can only be written
     * through this class's methods.
     */
    internal val scheduleLiveData: LiveData<SchedulingObject>
        get() = schedulingLiveDataObject

    internal val addressStateLD:LiveData<AddressState> get() = addressStateLiveData
    internal val isInstacartOrderLD: LiveData<Boolean> get() = isInstacartOrderLiveData
    internal val checkoutAddressLiveData:LiveData<AddressContract> get() = checkoutAddressLD

    internal val pickupStoreSetNotifierLD:LiveData<Boolean> get() = pickupStoreSetNotifier
    internal val deliveryInfoSetNotifierLD:LiveData<Boolean> get() = deliveryInfoSetNotifier

    /**
     * Posts a new snapshot even when the fee is unchanged.
     */
    fun setFeesValue(fees: Double) {
        schedulingObject = schedulingObject.copy(fees = fees)
    }

    /**
     * Posts only when a fee is present, so repeated errors do not send duplicate snapshots.
     */
    fun setFeesError() {
        if (schedulingObject.fees != null) {
            schedulingObject = schedulingObject.copy(fees = null)
        }
    }

    private fun setCheckoutAddress(checkoutAddress: AddressContract) {
        checkoutAddressLD.postValue(checkoutAddress)
        schedulingObject = schedulingObject.copy(checkoutAddress = checkoutAddress)
    }

    private fun clearCheckoutAddress() {
        schedulingObject = schedulingObject.copy(checkoutAddress = null)
    }

    fun setSchedulingSlots(schedulingSlot: SchedulingSlot) {
        schedulingObject = schedulingObject.copy(schedulingSlot = schedulingSlot)
    }

    /**
     * With unvalidated set to true, AddressUnvalidated is posted first. It falls into the else
     * branch of postAddressState, so the checkout address is kept. The slot is cleared afterwards,
     * and only if one is set.
     */
    fun setTimeSlotsError(unvalidated: Boolean = false) {
        if (unvalidated)
            postAddressState(AddressState.AddressUnvalidated)

        if (schedulingObject.schedulingSlot != null) {
            schedulingObject = schedulingObject.copy(schedulingSlot = null)
        }
    }

    fun setShippingOption(shippingOption: ShippingOptionWrapper) {
        schedulingObject = schedulingObject.copy(shippingOption = shippingOption)
    }

    /**
     * The map is changed in place, and copy keeps the same map instance, so every snapshot holding
     * it sees the entry. The reassignment is what triggers the post. Calling put("v1", option)
     * twice leaves only the second option for "v1".
     */
    fun updateShippingVendorOption(vendorId: String, option: QuoteOption) {
        val shippingVendorOptions = schedulingObject.shippingVendorOptions
        shippingVendorOptions.put(vendorId, option)
        schedulingObject = schedulingObject.copy(shippingVendorOptions = shippingVendorOptions)
    }

    fun setShippingOptionError() {
        if (schedulingObject.shippingOption != null) {
            schedulingObject = schedulingObject.copy(shippingOption = null)
        }
    }

    fun setTermsAndConditionsCheck(isChecked: Boolean) {
        schedulingObject = schedulingObject.copy(termsAndConditionChecked = isChecked)
    }

    fun setTouchlessDeliveryCheck(isChecked: Boolean) {
        // Checking stores TOUCHLESS_TEXT as the special instructions, and unchecking sets them to
        // null. Unchecking also clears any other instruction text that was there.
        schedulingObject = if(isChecked)
            schedulingObject.copy(orderSpecialInstructions = TOUCHLESS_TEXT)
        else
            schedulingObject.copy(orderSpecialInstructions = null)
    }

    fun setContactInfo(contactInfo: CheckoutContactInfo) {
        schedulingObject = schedulingObject.copy(contactInformation = contactInfo)
    }

    fun clearContactInfo() {
        if (schedulingObject.contactInformation != null) {
            schedulingObject = schedulingObject.copy(contactInformation = null)
        }
    }

    fun setOptInIsChecked(checked: Boolean) {
        // Posts only on a real change, so setting the same value twice sends nothing.
        if (schedulingObject.optInIsChecked != checked) {
            schedulingObject = schedulingObject.copy(optInIsChecked = checked)
        }
    }

    fun setAlreadyOptIn(checked: Boolean) {
        if (schedulingObject.alreadyOptIn != checked) {
            schedulingObject = schedulingObject.copy(alreadyOptIn = checked)
        }
    }

    /**
     * WaitForEligibility and AddressEligible store their address, and AddressIneligible clears it.
     * Loading, Error, AddressUnvalidated and HasNoAddress leave the snapshot as it is.
     */
    fun postAddressState(state: AddressState){
        when (state) {
            is AddressState.AddressEligible -> {
                setCheckoutAddress(state.addressContract)
            }
            is AddressState.WaitForEligibility -> {
                setCheckoutAddress(state.addressContract)
            }
            is AddressState.AddressIneligible -> {
                clearCheckoutAddress()
            }
            else -> {}
        }
        addressStateLiveData.postValue(state)
    }

    fun postInstacartOrder(instacart: Boolean){
        isInstacartOrderLiveData.postValue(instacart)
    }

    fun setLocation(location: Location) {
        schedulingObject = schedulingObject.copy(location = location)

    }

    /**
     * Posts only when a location was set.
     */
    fun clearLocation() {
        if (schedulingObject.location != null) {
            schedulingObject = schedulingObject.copy(location = null)
        }
    }

    fun postSetStoreNotifier(refresh: Boolean = true) {
        pickupStoreSetNotifier.postValue(refresh)
    }

    fun postSetDeliveryInfoNotifier(refresh: Boolean = true) {
        deliveryInfoSetNotifier.postValue(refresh)
    }

    /**
     * Sets every field back to its default, including a fresh empty vendor-options map. Address
     * state, notifiers and events keep their last values.
     */
    fun clearAll() {
        schedulingObject = SchedulingObject()
    }

    /**
     * Data object to mention the information on address, slotRequest, etc
     */
    data class SchedulingObject(
        val fees: Double? = null,
        val checkoutAddress: AddressContract? = null,
        val schedulingSlot: SchedulingSlot? = null,
        val termsAndConditionChecked: Boolean? = null,
        val contactInformation: CheckoutContactInfo? = null,
        val optInIsChecked: Boolean = false,
        val alreadyOptIn: Boolean = false,
        val shippingOption: ShippingOptionWrapper? = null,
        val location: Location? = null,
        val orderSpecialInstructions: String? = null,
        val shippingVendorOptions: MutableMap<String, QuoteOption?> = mutableMapOf()
    )


    /**
     * Only the three states that carry an AddressContract change the checkout address in the
     * snapshot. The object states only report progress or failure to observers.
     */
    sealed class AddressState {
        object Loading : AddressState()
        object Error : AddressState()
        object AddressUnvalidated : AddressState()

        data class WaitForEligibility(val addressContract: AddressContract) : AddressState()
        data class AddressEligible(val addressContract: AddressContract, val corrected: Boolean = false) :
            AddressState()

        data class AddressIneligible(val addressContract: AddressContract) : AddressState()
        object HasNoAddress : AddressState()
    }

    /**
     * Stored as orderSpecialInstructions when the touchless option is checked.
     */
    companion object {
        /**
         * Determine what text should be used to describe DNA Delivery
         */
        const val TOUCHLESS_TEXT =
            "Customer has selected \"Leave at my door\" Delivery. Please contact them for delivery instructions. Remember to check ID if their order contains alcohol"
    }
}

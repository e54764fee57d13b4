package com.taltelin.mobile.checkout.ui.schedule.contactinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.checkout.createorder.CheckoutContactInfo
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.domain.ContactInformation
import com.taltelin.mobile.checkout.ui.schedule.SchedulingLiveData
import com.taltelin.mobile.checkout.utils.CheckoutPreferences
import com.taltelin.mobile.communications.domain.OptInStatusRequest
import com.taltelin.mobile.communications.domain.TriggerType
import com.taltelin.mobile.communications.service.MobileCommunicationsService
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Contact info view model
 *
 * @param taltelinContext user information
 * @param schedulingLiveData scheduling live data
 * @param checkoutPreferences preferences fo checkout
 * @param clickListCheckout utils for clickList checkout
 * @param mobileCommunicationsService retrieve customer optIn status
 */
class ContactInfoViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val schedulingLiveData: SchedulingLiveData,
    private val checkoutPreferences: CheckoutPreferences,
    private val clickListCheckout: ClickListCheckout,
    private val mobileCommunicationsService: MobileCommunicationsService
) : ViewModel() {

    /**
     *  information of the customer
     */
    internal val contactInfoLiveData: LiveData<ContactInformation> get() = contactInfoLD

    /**
     * Whether we should show/hide sms opt in or not
     */
    internal val smsOptInStatusLiveData: LiveData<STATUS> get() = smsOptInStatusLD

    internal val smsOptInInfoLiveData: LiveData<String> get() = smsOptInInfoLD

    /**
     * Status of the sms opt-in logic
     */
    enum class STATUS {
        LOADING,
        SHOW_CHECKBOX,
        SHOW_ALREADY_OPT_IN,
        /**
         * Shipping orders never get an opt-in prompt.
         */
        SHIPPING_ORDER
    }

    /**
     * One-shot event, so the form fields are filled once per setContactInformationFields call.
     */
    private val contactInfoLD = SingleLiveEvent<ContactInformation>()
    /**
     * A plain MutableLiveData replays its last status to new observers, such as after a
     * configuration change.
     */
    private val smsOptInStatusLD: MutableLiveData<STATUS> = MutableLiveData()
    private val smsOptInInfoLD = SingleLiveEvent<String>()

    /**
     * Sets the user's contact information when on the contact info screen
     *
     * @param firstName The user's first name
     * @param lastName The user's last name
     * @param phoneNumber The user's phone number
     * @param smsOptIn The user's sms opt-in status
     */
    fun setContactInfo(firstName: String, lastName: String, phoneNumber: String, smsOptIn: Boolean) {
        schedulingLiveData.setContactInfo(
            buildContactInfo(
                firstName, lastName, phoneNumber, smsOptIn
            )
        )
    }

    /**
     * Clear contact info
     */
    fun clearContactInfo() {
        schedulingLiveData.clearContactInfo()
    }

    /**
     * get user information
     */
    fun setContactInformationFields() {
        contactInfoLD.postValue(getContactInformation())
    }

    private fun getContactInformation(): ContactInformation? {
        val existingContactInfo = checkoutPreferences.getExistingCheckoutContactInformation()

        // Saved checkout contact info wins; defaults from taltelinContext are used only when none is
        // saved.
        return existingContactInfo ?: checkoutPreferences.getDefaultContactInformation(taltelinContext)
    }

    /**
     * check to show optIn message
     */
    fun checkToShowSmsOptIn(phoneNumber: String?) {
        // postValue only keeps the latest pending value, so on the shipping path observers may
        // never see LOADING before SHIPPING_ORDER.
        smsOptInStatusLD.postValue(STATUS.LOADING)
        // do not show optIn message for shipping orders
        if (clickListCheckout.getModalityType() == ModalityType.SHIP) {
            smsOptInStatusLD.postValue(STATUS.SHIPPING_ORDER)
        } else {
            checkSmsOptInStatus(phoneNumber)
        }
    }

    // check to see we already have a opt-in status for this user
    private fun checkSmsOptInStatus(phoneNumber: String?) {
        // Runs in viewModelScope, so an unfinished lookup is cancelled when the ViewModel is
        // cleared and posts nothing.
        viewModelScope.launch {
            // can't verify optIn status until we have a phone number
            if (phoneNumber.isNullOrBlank()) {
                // A null or blank number skips the service call and falls back to the checkbox.
                smsOptInStatusLD.postValue(STATUS.SHOW_CHECKBOX)
                setAlreadyOptIn(false)
                return@launch
            }
            val optInStatusRequest = OptInStatusRequest(phoneNumber, TriggerType.CLICKLIST.value)
            when (val result = mobileCommunicationsService.getOptInStatus(optInStatusRequest)) {
                is MobileCommunicationsService.OptInStatusResult.Success -> {
                    if (result.optInStatusResponse.customerOptedIn) {
                        // The confirmed number is posted before SHOW_ALREADY_OPT_IN so that it is
                        // already queued when the status arrives.
                        smsOptInInfoLD.postValue(result.optInStatusResponse.phoneNumber)
                        smsOptInStatusLD.postValue(STATUS.SHOW_ALREADY_OPT_IN)
                        setAlreadyOptIn(true)
                    } else {
                        smsOptInStatusLD.postValue(STATUS.SHOW_CHECKBOX)
                        setAlreadyOptIn(false)
                    }
                }
                is MobileCommunicationsService.OptInStatusResult.Failure -> {
                    // A failed lookup is treated like "not opted in": the checkbox is shown and
                    // the already-opted-in flag is cleared.
                    smsOptInStatusLD.postValue(STATUS.SHOW_CHECKBOX)
                    setAlreadyOptIn(false)
                }
            }
        }
    }

    /**
     * Builds the contact information
     *
     * @param firstName The user's first name
     * @param lastName The user's last name
     * @param phoneNumber The user's phone number
     * @param smsOptIn The user's sms opt-in status
     */
    private fun buildContactInfo(
        firstName: String,
        lastName: String,
        phoneNumber: String,
        smsOptIn: Boolean
    ): CheckoutContactInfo {
        return CheckoutContactInfo(firstName, lastName, phoneNumber, smsOptIn)
    }

    /**
     * Set opt in checkbox status
     *
     * @param checked true or false
     */
    fun setOptInCheckBox(checked: Boolean) {
        schedulingLiveData.setOptInIsChecked(checked)
    }

    /**
     * Every non-opted-in path passes false here, so a flag set earlier never carries over.
     */
    fun setAlreadyOptIn(alreadyOptIn: Boolean) {
        schedulingLiveData.setAlreadyOptIn(alreadyOptIn)
    }
}

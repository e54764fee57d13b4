/*
 * Drives the scheduling screen's location and fee panels from the checkout's modality type. Pickup
 * shows the store details held on the checkout modality. Delivery and ship load the address last
 * used with that modality, and ship addresses are first checked by the address validation service.
 * Fee loading starts only from the two boolean notifiers on SchedulingLiveData, observed forever
 * once initViewModel runs and released in onCleared. Each fee result goes both to feesData for the
 * view and back into SchedulingLiveData as a fee value or a fee error.
 */
package com.taltelin.mobile.checkout.ui.schedule.feesandlocation

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.Content
import com.taltelin.mobile.Lce
import com.taltelin.mobile.R
import com.taltelin.mobile.addressbook.domain.AddressValidForModality
import com.taltelin.mobile.addressbook.service.AddressValidationService
import com.taltelin.mobile.addressbook.util.AddressBookPreferences
import com.taltelin.mobile.addressdomain.AddressContract
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.domain.FeesJsonWrapper
import com.taltelin.mobile.checkout.interactors.FeesManager
import com.taltelin.mobile.checkout.ui.schedule.SchedulingLiveData
import com.taltelin.mobile.checkout.ui.schedule.SchedulingLiveData.AddressState
import com.taltelin.mobile.checkout.ui.schedule.analytics.SchedulingAnalyticsManager
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.domain.StoreDetails
import com.taltelin.mobile.store.model.Address
import com.taltelin.mobile.viewmodel.SingleLiveEvent

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * View model responsible for coordinating the display of location and fee information on the
 * scheduling screen
 */
@Suppress("TooManyFunctions")
class FeesAndLocationViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val clickListCheckout: ClickListCheckout,
    private val schedulingLiveData: SchedulingLiveData,
    private val feesManager: FeesManager,
    private val addressBookPreferences: AddressBookPreferences,
    private val addressValidationService: AddressValidationService,
    private val schedulingAnalyticsManager: SchedulingAnalyticsManager,
    private val configurationComponent: ConfigurationComponent

) : ViewModel() {

    /**
     * Backs feesData; it receives Loading, Empty, Error or FeeInfoWrapper states, posted from
     * coroutines through postValue.
     */
    private val feesLiveData = SingleLiveEvent<FeeInfoSealed>()

    private val storeDetailsData = SingleLiveEvent<Lce<StoreDetails>>()

    private val modalityTypeLiveData = SingleLiveEvent<ModalityType>()

    /**
     * Registered by initViewModel on the delivery-info notifier: true starts a fee fetch, false
     * posts EmptyState.
     */
    @VisibleForTesting
    internal val deliveryInfoObserver: Observer<Boolean> = Observer { deliveryOrPickupChanged ->
        getFeesNotified(deliveryOrPickupChanged)
    }

    /**
     * Same handling as deliveryInfoObserver, but for the pickup store notifier that getStore fires
     * after posting store details.
     */
    @VisibleForTesting
    internal val pickupStoreSetNotifierObserver: Observer<Boolean> =
        Observer { storeSet ->
            getFeesNotified(storeSet)
        }

    /**
     * LiveData that listens to address state of the schedule view model.
     */
    val addressData: LiveData<AddressState> = Transformations.map(schedulingLiveData.addressStateLD) { it }

    /**
     * Read-only view of feesLiveData so only this class can post fee states.
     */
    internal val feesData: LiveData<FeeInfoSealed>
        get() = feesLiveData

    internal val storeDetailsLiveData: LiveData<Lce<StoreDetails>>
        get() = storeDetailsData

    internal val modalityTypeData: LiveData<ModalityType>
        get() = modalityTypeLiveData

    /**
     * Function used to setup the live data observers
     */
    fun initViewModel() {
        // observeForever has no lifecycle owner, so these observers stay attached until onCleared
        // removes them; notifier values emitted before this call do not reach them through these
        // observers.
        schedulingLiveData.deliveryInfoSetNotifierLD.observeForever(
            deliveryInfoObserver
        )
        schedulingLiveData.pickupStoreSetNotifierLD.observeForever(
            pickupStoreSetNotifierObserver
        )
    }
    /**
     * Function used to notify the view of the current data to display, given its modality type
     */
    fun getDataByModalityType() {
        // The modality is posted before the location lookup so the view can pick its store or
        // address layout.
        modalityTypeLiveData.postValue(clickListCheckout.modalityType)
        getLocation()
    }

    /**
     * Function used by the fees fragment to fire analytics for change store events
     */
    fun fireChangeStoreAnalytic() {
        schedulingAnalyticsManager.fireChooseStoreEvent()
    }

    /**
     * Function used by the fees fragment to fire analytics for change address events
     */
    fun fireChangeAddressAnalytic() {
        schedulingAnalyticsManager.fireChangeAddressEvent()
    }

    /**
     * Forwards the caller's message unchanged to the analytics manager.
     */
    fun fireIneligibleAddressAnalytic(message: String) {
        schedulingAnalyticsManager.fireIneligibleAddressAnalytic(message)
    }

    /**
     * Worked cases: true with PICKUP posts LoadingState and then the fee result; true with SHIP
     * posts nothing; false posts EmptyState whatever the modality.
     */
    private fun getFeesNotified(deliveryOrPickupChanged: Boolean) {
        viewModelScope.launch {
            if (deliveryOrPickupChanged) {
                // Ship orders never load fees, so feesData keeps whatever state it last had.
                if (clickListCheckout.modalityType == ModalityType.SHIP) return@launch
                feesLiveData.postValue(FeeInfoSealed.LoadingState)

                // A null response is treated as a failure and handled by handleErrorFeeResponse.
                val feeResponse = feesManager.getFees()
                feeResponse?.let {
                    handleSuccessFeeResponse(it)
                } ?: handleErrorFeeResponse()
            } else {
                feesLiveData.postValue(FeeInfoSealed.EmptyState)
            }
        }
    }

    /**
     * Forces the true path, so the fee reload runs even if the last notifier value was false; ship
     * still skips it.
     */
    fun retryFees() {
        getFeesNotified(true)
    }

    /**
     * The wrapper is posted even when it has no finalFee; in that case the view gets the wrapper
     * while SchedulingLiveData records a fee error.
     */
    private fun handleSuccessFeeResponse(feesJsonWrapper: FeesJsonWrapper) {
        val feeInfoWrapper = buildFeesInfoWrapper(feesJsonWrapper)
        feesLiveData.postValue(feeInfoWrapper)
        feeInfoWrapper.finalFee?.let {
            schedulingLiveData.setFeesValue(it)
        } ?: schedulingLiveData.setFeesError()
    }

    private fun handleErrorFeeResponse() {
        schedulingLiveData.setFeesError()
        feesLiveData.postValue(FeeInfoSealed.ErrorState)
    }

    /**
     * The disclaimer is the FREE_PICKUP feature value up to its first comma, e.g. "Free
     * pickup,extra" gives "Free pickup". A missing or blank value falls back to the service-fee
     * string resource.
     */
    private fun buildFeesInfoWrapper(feesJsonWrapper: FeesJsonWrapper): FeeInfoSealed.FeeInfoWrapper {
        val feeDisclaimer = configurationComponent
            .getBootstrapFeatureValue(BootstrapFeatureWrapper.BootstrapFeature.FREE_PICKUP)
            ?.takeUnless { it.isBlank() }
            ?.let {
                val description = it.split(",")
                description.getOrNull(0)
            } ?: taltelinContext.applicationContext.getString(
            R.string.fees_checkout_service_fee_disclaimer
        )

        return FeeInfoSealed.FeeInfoWrapper(
            feesJsonWrapper = feesJsonWrapper,
            modalityType = clickListCheckout.modalityType,
            promoDescription = feeDisclaimer
        )
    }

    /**
     * ClickListCheckout is shared state; modalityType and storeDetails reads elsewhere in this
     * class follow the modality set here.
     */
    private fun updateCheckoutModality(modality: Modality) {
        clickListCheckout.checkoutModality = modality
    }

    /**
     * Set an updated pickup `Modality` on `ClickListCheckout`.
     * If a `Modality` of a different `StoreDetails` is in a valid state, override the `Modality` on `ClickListCheckout`
     */
    fun setNewPickupModality() {
        // Nothing happens when there is no active modality, so the previous checkout modality and
        // store stay in place.
        taltelinContext.getComponent(UserModalityManager::class.java).activeModality?.let {
            updateCheckoutModality(it)
            getStore()
        }
    }

    /**
     * Called on Configuration Change or start of screen. Get address or store according to modality
     */
    fun getLocation() {
        // Set Checkout Address (delivery or ship) or Set checkout store (pickup)
        if (clickListCheckout.modalityType == ModalityType.PICKUP) {
            getStore()
        } else {
            getAddressWithModality()
        }
    }

    private fun getStore() {
        // With no store details, nothing is posted and the pickup notifier is not fired, so pickup
        // fees are never requested.
        clickListCheckout.checkoutModality.storeDetails?.let {
            storeDetailsData.postValue(Content(it))
            schedulingLiveData.postSetStoreNotifier()
        }
    }

    /**
     * Function used to confirm an address is eligible for delivery
     * @param address address of clickListCheckout to evaluate for modality
     * @param modality a [Modality] object obtained after an address is eligible for a modality
     * @see [AddressContract] for checkout address
     * @see [Modality] for modality
     */
    fun validateAddress(address: Address?, modality: Modality?) {
        // A null address gives a null contract, and the call then does nothing at all.
        val checkoutAddress = buildAddressContract(address)
        if (checkoutAddress != null) {
            if (clickListCheckout.modalityType == ModalityType.SHIP) {
                // The location is cleared before the asynchronous check; only an eligible result
                // calls setLocation again.
                schedulingLiveData.clearLocation()
                checkShippingEligibility(checkoutAddress, modality)
            } else {
                updateAddress(checkoutAddress, modality, false)
            }
        }
    }

    /**
     * Cases: an address with a modality posts WaitForEligibility and fires the delivery notifier
     * for DELIVERY, or AddressEligible with the corrected flag otherwise; an address without a
     * modality posts AddressIneligible; a null address posts AddressUnvalidated.
     */
    private fun updateAddress(address: AddressContract?, modality: Modality?, correctedAddress: Boolean) {
        if (address != null && modality != null) {
            updateCheckoutModality(modality)
            if (clickListCheckout.modalityType == ModalityType.DELIVERY) {
                schedulingLiveData.postAddressState(
                    AddressState.WaitForEligibility(address)
                )
                schedulingLiveData.postSetDeliveryInfoNotifier()
            } else {
                schedulingLiveData.postAddressState(
                    AddressState.AddressEligible(address, correctedAddress)
                )
            }
        } else if (address != null && modality == null) {
            schedulingLiveData.postAddressState(
                AddressState.AddressIneligible(address)
            )
        } else {
            schedulingLiveData.postAddressState(
                AddressState.AddressUnvalidated
            )
        }
    }

    /**
     * Loading is posted before the service call so the view can show progress while validation
     * runs.
     */
    private fun checkShippingEligibility(checkoutAddress: AddressContract, modality: Modality?) {
        viewModelScope.launch {
            schedulingLiveData.postAddressState(AddressState.Loading)
            val addressEligibilityResult = addressValidationService.validateAddressForActiveModality(
                checkoutAddress,
                clickListCheckout.modalityType
            )
            handleShippingEligibilityResponse(addressEligibilityResult, modality, checkoutAddress)
        }
    }

    /**
     * An eligible result uses the service's address and location, while an ineligible one reports
     * the caller's original address.
     */
    private fun handleShippingEligibilityResponse(
        addressEligibilityResponse: AddressValidForModality?,
        modality: Modality?,
        checkoutAddress: AddressContract
    ) {
        addressEligibilityResponse?.let {
            if (it.isEligible) {
                schedulingAnalyticsManager.fireVerifyAddressAnalytic(null, true)
                schedulingLiveData.setLocation(it.locationData.location)
                // If the modality is null, updateAddress posts AddressIneligible even though the
                // service found the address eligible.
                updateAddress(it.locationData.address, modality, it.corrected)
            } else {
                schedulingLiveData.postAddressState(
                    AddressState.AddressIneligible(checkoutAddress)
                )
            }
        } ?: run {
            // A null response from the validation service is shown as an error state, not as
            // ineligibility.
            onEligibilityError()
        }
    }

    private fun onEligibilityError() {
        schedulingLiveData.postAddressState(AddressState.Error)
    }

    /**
     * Fetches the address most recently used with the requested modality
     */
    private fun getAddressWithModality() {
        // The preference lookup returns the stored address paired with its modality; either part
        // can be null.
        viewModelScope.launch {
            val addressModality = addressBookPreferences
                .lastAddressWithModalityOptions(clickListCheckout.modalityType)
            val addressContract = buildAddressContract(addressModality?.first)
            val modality = addressModality?.second
            addressContract?.let {
                // For SHIP, checkShippingEligibility posts Loading again in its own coroutine
                // before validating.
                schedulingLiveData.postAddressState(AddressState.Loading)
                if (clickListCheckout.modalityType == ModalityType.SHIP) {
                    checkShippingEligibility(addressContract, modality)
                } else {
                    updateAddress(it, modality, false)
                }
            } ?: schedulingLiveData.postAddressState(AddressState.HasNoAddress)
        }
    }

    /**
     * Address lines are ordered addressLine2 then streetAddress, with null or blank ones dropped;
     * e.g. a null addressLine2 and street "1 Main" give ["1 Main"].
     */
    private fun buildAddressContract(address: Address?): AddressContract? {
        return address?.let {
            AddressContract(
                listOf(it.addressLine2, it.streetAddress).filterNotNull().filterNot(String::isBlank),
                it.city,
                it.postalCode,
                it.state,
                it.countryCode

            )
        }
    }

    /**
     * States the fee panel can show; LoadingState, EmptyState and ErrorState carry no data.
     */
    sealed class FeeInfoSealed {

        object LoadingState : FeeInfoSealed()

        /**
         * Only the first fee adjustment is read; with none, the fee and promo name stay null while
         * promoDetail always gets the disclaimer. These vars are declared in the body, so
         * data-class equality covers only the constructor values.
         */
        data class FeeInfoWrapper(private val feesJsonWrapper: FeesJsonWrapper, private val modalityType: ModalityType, private val promoDescription: String) : FeeInfoSealed() {

            var finalFee: Double? = null
            var originalFee: Double? = null
            var promoName: String? = null
            var promoDetail: String? = null
            init {
                feesJsonWrapper.feeAdjustments?.firstOrNull()?.let {
                    finalFee = it.finalPrice
                    originalFee = it.regularPrice
                    promoName = it.promotion?.name
                }
                promoDetail = promoDescription
            }
        }
        object EmptyState : FeeInfoSealed()

        object ErrorState : FeeInfoSealed()
    }

    sealed class AddressWrapper {
        data class Address(val address: AddressContract) : AddressWrapper()
        object Error : AddressWrapper()
        object Loading : AddressWrapper()
    }

    /**
     * Removes the forever observers so the notifiers stop calling into this cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        schedulingLiveData.deliveryInfoSetNotifierLD.removeObserver(deliveryInfoObserver)
        schedulingLiveData.pickupStoreSetNotifierLD.removeObserver(pickupStoreSetNotifierObserver)
    }
}

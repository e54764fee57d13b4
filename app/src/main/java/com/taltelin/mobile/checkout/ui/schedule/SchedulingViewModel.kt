package com.taltelin.mobile.checkout.ui.schedule

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.addressdomain.AddressContract
import com.taltelin.mobile.addressdomain.Location
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.controller.CheckoutHost
import com.taltelin.mobile.checkout.controller.CheckoutStep
import com.taltelin.mobile.checkout.controller.FromPage
import com.taltelin.mobile.checkout.createorder.CheckoutContactInfo
import com.taltelin.mobile.checkout.createorder.CheckoutTimeSlot
import com.taltelin.mobile.checkout.createorder.FulfillmentChannel
import com.taltelin.mobile.checkout.createorder.FulfillmentChannelDataProperties
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.domain.ContactInformation
import com.taltelin.mobile.checkout.domain.InstacartAccessTokenResponse
import com.taltelin.mobile.checkout.domain.SchedulingSlot
import com.taltelin.mobile.checkout.domain.ShippingOptionWrapper
import com.taltelin.mobile.checkout.domain.TimeSlotReservationResponse
import com.taltelin.mobile.checkout.interactors.InstacartManager
import com.taltelin.mobile.checkout.interactors.SchedulingManager
import com.taltelin.mobile.checkout.ui.schedule.SchedulingLiveData.SchedulingObject
import com.taltelin.mobile.checkout.ui.schedule.analytics.SchedulingAnalyticsManager
import com.taltelin.mobile.checkout.utils.CheckoutPreferences
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.home.clicklist.ClickListManager
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * View model for the scheduling step of checkout.
 */
internal class SchedulingViewModel @Inject constructor(
    private val schedulingLiveData: SchedulingLiveData,
    private val instacartManager: InstacartManager,
    private val clickListCheckout: ClickListCheckout,
    private val checkoutPreferences: CheckoutPreferences,
    private val schedulingManager: SchedulingManager,
    private val cartHelper: CartHelper,
    private val schedulingAnalyticsManager: SchedulingAnalyticsManager,
    private val configurationComponent: ConfigurationComponent,
    private val checkoutHost: CheckoutHost,
    private val clickListManager: ClickListManager
) : ViewModel() {
    /**
     * One-shot event, so the modality is not redelivered when the view re-subscribes.
     */
    private val fulfillmentTypeLD: SingleLiveEvent<ModalityType> = SingleLiveEvent()
    /**
     * Holds the latest UI state. Re-subscribing views receive the current value again.
     */
    private val stateLD: MutableLiveData<STATE> = MutableLiveData()

    internal val fulfillmentTypeLiveData: LiveData<ModalityType>
        get() = fulfillmentTypeLD

    internal val stateLiveData: LiveData<STATE>
        get() = stateLD

    /**
     * Initializes the [ViewModel] with data from the [ClickListCheckout].
     *
     * @param fromPage [FromPage] that the checkout experience was started from, for analytics.
     */
    fun initViewModel(fromPage: FromPage) {
        schedulingAnalyticsManager.fireSchedulingLoadedEvent()
        fireStartCheckoutIfNeeded(fromPage)
        setupObservers()
        // Kept disabled until the scheduling observer finds the options valid for the current
        // modality.
        checkoutHost.enableCheckoutButton(false)
        // SingleLiveEvent hands each modality value to one observer delivery only. postValue lets
        // this run off the main thread.
        fulfillmentTypeLD.postValue(clickListCheckout.modalityType)
        checkToShowDateOfBirth(clickListCheckout.modalityType)
    }

    fun setDateOfBirth(date: Date) {
        // This date is later formatted into the fulfillment channel data in
        // buildAndSaveFulfillmentChannelData.
        clickListCheckout.alcoholDOB = date
        schedulingAnalyticsManager.fireDateOfBirthEnteredEvent()
    }

    fun hideLoadingState() {
        checkoutHost.enableCheckoutButton(true)
        checkoutHost.showOrHideBottomBar(true)
        stateLD.postValue(STATE.HIDE_LOADING)
        checkoutHost.showOrHideBottomBar(true)
    }

    /**
     * Fires analytics for continue checkout
     */
    private suspend fun fireContinueCheckoutAnalytic() {
        schedulingAnalyticsManager.fireContinueCheckoutEvent()
    }

    /**
     * Fires the start checkout method based on [ClickListCheckout] information
     *
     * @param fromPage: Indicates which page the user is coming from
     */
    private fun fireStartCheckoutIfNeeded(fromPage: FromPage) {
        viewModelScope.launch {
            // For pickup or delivery, ship items are added to the current modality's count, so
            // they are not treated as "other" items. Example: pickup 5, ship 2, total 10 gives 10
            // - 7 = 3. For SHIP, only ship items are subtracted.
            val cartCount: Int = if (clickListCheckout.modalityType != ModalityType.SHIP) {
                cartHelper.getCartCount(
                    BasketType.FULFILLABLE,
                    clickListCheckout.modalityType
                ) + cartHelper.getCartCount(BasketType.FULFILLABLE, ModalityType.SHIP)
            } else {
                cartHelper.getCartCount(BasketType.FULFILLABLE, clickListCheckout.modalityType)
            }
            // A null modality counts every fulfillable item. The difference from cartCount is what
            // goes to fireStartCheckoutEvent.
            val totalCartCount = cartHelper.getCartCount(BasketType.FULFILLABLE, null)
            val cartItems = cartHelper.getCartItemList(
                clickListCheckout.checkoutModality,
                BasketType.FULFILLABLE,
                clickListCheckout.modalityType
            )
            val basketId = cartHelper.getBasketId(BasketType.FULFILLABLE)
            schedulingAnalyticsManager.fireStartCheckoutEvent(
                basketId,
                cartItems,
                totalCartCount - cartCount,
                fromPage
            )
        }
    }

    /**
     * Method to check if the top level fragment should show a date of birth prompt.
     */
    private fun checkToShowDateOfBirth(modalityType: ModalityType) {
        viewModelScope.launch {
            val hasAlcoholItems = cartHelper.hasAlcoholItems(
                clickListCheckout.checkoutModality,
                BasketType.FULFILLABLE,
                modalityType
            )
            // The prompt appears only for carts with alcohol items and no date of birth yet, so
            // returning to this step after entering one does not prompt again.
            if (hasAlcoholItems && clickListCheckout.alcoholDOB == null) {
                stateLD.postValue(STATE.SHOW_DATE_OF_BIRTH_PROMPT)
                checkoutHost.showOrHideBottomBar(true)
            }
        }
    }

    /**
     * Setups up the different observers to handle information emitted from the [checkoutHost] and
     * the [SchedulingLiveData]
     */
    private fun setupObservers() {
        // observeForever is not tied to a lifecycle. Each observer registered here must be removed
        // in onCleared, or the view model stays referenced by these LiveData.
        schedulingLiveData.scheduleLiveData.observeForever(observer)
        schedulingLiveData.isInstacartOrderLD.observeForever(instacartObserver)
        checkoutHost.checkoutButtonClickedLD.observeForever(checkoutButtonObserver)
    }

    /**
     * Handles the the [SchedulingObject] when it is emitted from the [SchedulingLiveData]
     *
     * This method will set the [checkoutHost.enableCheckoutButton] depending on which
     * [ModalityType] the user is checking out with.
     *
     * @throws [IllegalStateException] if the [ModalityType] for [ClickListCheckout] is not supported.
     */
    @VisibleForTesting
    internal val observer = Observer<SchedulingObject> {
        handleSchedulingObject(it)
    }

    private fun handleSchedulingObject(schedulingObject: SchedulingObject) {
        // These checks mirror preformPickUpValidation, preformDeliveryValidation and
        // preformShipValidation. If one side changes without the other, the button can be enabled
        // for options onProceed then rejects. Any other modality throws here, on the observer
        // call.
        when (clickListCheckout.modalityType) {
            ModalityType.PICKUP -> {
                val isPickupValid = (
                    schedulingObject.fees != null &&
                        schedulingObject.schedulingSlot != null &&
                        schedulingObject.contactInformation != null
                    )
                checkoutHost.enableCheckoutButton(isPickupValid)
            }
            ModalityType.DELIVERY -> {
                val isDeliveryValid = (
                    schedulingObject.fees != null &&
                        schedulingObject.checkoutAddress != null &&
                        schedulingObject.schedulingSlot != null &&
                        schedulingObject.termsAndConditionChecked == true &&
                        schedulingObject.contactInformation != null
                    )
                checkoutHost.enableCheckoutButton(isDeliveryValid)
            }
            ModalityType.SHIP -> {
                val isShipoValid = (
                    schedulingObject.checkoutAddress != null &&
                        schedulingObject.shippingOption != null &&
                        schedulingObject.contactInformation != null &&
                        schedulingObject.location != null
                    )
                checkoutHost.enableCheckoutButton(isShipoValid)
            }
            else -> throw IllegalStateException(clickListCheckout.modalityType.toString() + ": is not supported modality type for checkout")
        }
    }

    private fun preformPickUpValidation(schedulingObject: SchedulingObject): Boolean =
        schedulingObject.fees != null &&
            schedulingObject.schedulingSlot != null &&
            schedulingObject.contactInformation != null

    private fun preformDeliveryValidation(schedulingObject: SchedulingObject): Boolean =
        schedulingObject.fees != null &&
            schedulingObject.checkoutAddress != null &&
            schedulingObject.schedulingSlot != null &&
            schedulingObject.termsAndConditionChecked == true &&
            schedulingObject.contactInformation != null

    private fun preformShipValidation(schedulingObject: SchedulingObject): Boolean =
        schedulingObject.checkoutAddress != null &&
            schedulingObject.shippingOption != null &&
            schedulingObject.contactInformation != null &&
            schedulingObject.location != null

    /**
     * Handles if the [instacart] signifies that this is an instacart order.
     * If this is an instacart order then, it will ensure that the [clickListCheckout.thirdPartyAccessToken]
     * is already set, otherwise it will fetch the access token of the existing account and set it to the
     * [clickListCheckout.thirdPartyAccessToken]
     *
     * If it is NOT an instacart order then it will unset the [clickListCheckout.thirdPartyAccessToken]
     *
     */
    @VisibleForTesting
    internal val instacartObserver = Observer<Boolean> { instacart ->
        if (!instacart) {
            clickListCheckout.thirdPartyAccessToken = null
            return@Observer
        }
        // Only fetches when no token is held yet. A fetch that returns nothing leaves the token
        // blank, and checkInstacartToken then creates an account when the user proceeds.
        if (clickListCheckout.thirdPartyAccessToken.isNullOrBlank()) {
            viewModelScope.launch {
                val instacartAccessTokenResponse =
                    instacartManager.getInstacartExistingAccount()
                handleInstacartResponse(instacartAccessTokenResponse)
            }
        }
    }

    /**
     * Handles the [InstacartAccessTokenResponse] and saves the access token to the
     * [clickListCheckout.thirdPartyAccessToken]
     *
     * @param instacartAccessTokenResponse Instacart response after calling the method to
     * get the current access token.
     */
    private fun handleInstacartResponse(instacartAccessTokenResponse: InstacartAccessTokenResponse?) {
        // A null response or a blank token leaves the current token untouched. It is never cleared
        // here.
        if (instacartAccessTokenResponse == null) return

        val accessToken = instacartAccessTokenResponse.accessToken

        if (!accessToken.isNullOrBlank()) {
            clickListCheckout.thirdPartyAccessToken = accessToken
        }
    }

    /**
    * Whenever button is clicked on current page, [checkoutButtonClickedLD] will be
    * called to get check if button is clicked for current fragment
    */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val checkoutButtonObserver = Observer<CheckoutStep> { value: CheckoutStep? ->
        if (value == CheckoutStep.SCHEDULING) {
            onProceed()
        }
    }

    /**
     * This method is called when the user clicks the checkout button on the scheduling step.
     *
     * This method then uses the [schedulingLiveData] to grab the [SchedulingObject] to grab
     * the boolean terms agreed, fees, contact information, time slot, checkout address etc.
     *
     * This will then handle the ordering process depending upon the [ClickListCheckout.modalityType]
     *
     * @throws [IllegalStateException] if the [ModalityType] is unknown.
     */
    fun onProceed() {
        // Reads the latest options at click time, so validation uses the current selection. No
        // emitted value yet means ERROR.
        val selectedOptions: SchedulingObject? = schedulingLiveData.scheduleLiveData.value
        if (selectedOptions == null) {
            stateLD.postValue(STATE.ERROR)
            checkoutHost.showOrHideBottomBar(false)
        } else {
            when (clickListCheckout.modalityType) {
                ModalityType.PICKUP -> handlePickupOrder(selectedOptions)
                ModalityType.DELIVERY -> handleDeliveryOrder(selectedOptions)
                ModalityType.SHIP -> handleShipOrder(selectedOptions)
                else -> throw IllegalStateException(clickListCheckout.modalityType.toString() + ": is not supported modality type for checkout")
            }
        }
    }

    /**
     * Will show an error screen and re-enable the checkout button so the user can try again.
     */
    private fun addBackListenerAndSetError() {
        // Re-enabled so the user can retry the click after an error.
        checkoutHost.enableCheckoutButton(true)
        stateLD.postValue(STATE.ERROR)
        checkoutHost.showOrHideBottomBar(false)
    }

    /**
     * Handles if the user proceeds with a [ModalityType.PICKUP]
     *
     * This will validate the [SchedulingObject] to ensure that the fees, the [SchedulingSlot],
     * and [CheckoutContactInfo] are NOT null where it then sends this information to be built
     * into a [PickUpOrderWrapper]
     *
     * @param selectedOptions [SchedulingObject] emitted from the [schedulingLiveData]
     */
    private fun handlePickupOrder(selectedOptions: SchedulingObject) {
        val isPickUpValidate = preformPickUpValidation(selectedOptions)
        if (isPickUpValidate) {
            // Built only after preformPickUpValidation passed for these fields, so each !! follows
            // a non-null check, and the async steps get non-null values.
            val pickUpOrderWrapper = PickUpOrderWrapper(
                selectedOptions.fees!!,
                selectedOptions.schedulingSlot!!,
                selectedOptions.contactInformation!!,
                selectedOptions.alreadyOptIn
            )
            // LOADING is posted and the bottom bar hidden before the async work starts. Each
            // result branch then posts the final state.
            stateLD.postValue(STATE.LOADING)
            checkoutHost.showOrHideBottomBar(false)
            viewModelScope.launch {
                // The three steps run concurrently, and await order only fixes the argument order.
                // If any of them throws, the launch fails and handlePickupOrderResults is never
                // reached.
                val reservationDeferred = async {
                    checkAndReserveTimeSlotAsync(pickUpOrderWrapper.schedulingSlot)
                }
                val contactInfoDeferred = async {
                    buildAndSaveContactInfo(pickUpOrderWrapper.contactInfo)
                }
                val optInDeferred = async {
                    checkAndOptInUser(
                        pickUpOrderWrapper.alreadyOptIn,
                        pickUpOrderWrapper.contactInfo.smsOptIn == true,
                        pickUpOrderWrapper.contactInfo.phoneNumber.orEmpty()
                    )
                }
                handlePickupOrderResults(
                    reservationDeferred.await(),
                    contactInfoDeferred.await(),
                    optInDeferred.await(),
                    pickUpOrderWrapper
                )
            }
        } else {
            stateLD.postValue(STATE.ERROR)
            checkoutHost.showOrHideBottomBar(false)
        }
    }

    /**
     * Handles if the user proceeds with a [ModalityType.DELIVERY]
     *
     * This will validate the [SchedulingObject] to ensure that the fees, the checkout address,
     * the [SchedulingSlot] and [CheckoutContactInfo] are NOT null and the terms are accepted,
     * where it then builds the [DeliveryOrderWrapper] and handles the order.
     *
     * @param selectedOptions [SchedulingObject] emitted from the [schedulingLiveData]
     */
    private fun handleDeliveryOrder(selectedOptions: SchedulingObject) {
        val isDeliveryValidate = preformDeliveryValidation(selectedOptions)
        if (isDeliveryValidate) {
            // Built only after preformDeliveryValidation passed, which covers every field
            // unwrapped here.
            val deliveryOrderWrapper = DeliveryOrderWrapper(
                selectedOptions.fees!!,
                selectedOptions.checkoutAddress!!,
                selectedOptions.schedulingSlot!!,
                selectedOptions.contactInformation!!,
                selectedOptions.alreadyOptIn
            )
            stateLD.postValue(STATE.LOADING)
            checkoutHost.showOrHideBottomBar(false)
            viewModelScope.launch {
                val reservationDeferred = async {
                    checkAndReserveTimeSlotAsync(deliveryOrderWrapper.schedulingSlot)
                }
                val contactInfoDeferred = async {
                    buildAndSaveContactInfo(deliveryOrderWrapper.contactInfo)
                }
                val optInDeferred = async {
                    checkAndOptInUser(
                        deliveryOrderWrapper.alreadyOptIn,
                        deliveryOrderWrapper.contactInfo.smsOptIn == true,
                        deliveryOrderWrapper.contactInfo.phoneNumber.orEmpty()
                    )
                }
                // Only delivery checks the Instacart token. A missing profile surfaces as
                // INSTACART_ACCOUNT_MISSING, not FAILURE.
                val instacartTokenDeferred = async { checkInstacartToken() }
                handleDeliveryOrderResults(
                    reservationDeferred.await(),
                    contactInfoDeferred.await(),
                    optInDeferred.await(),
                    instacartTokenDeferred.await(),
                    deliveryOrderWrapper
                )
            }
        } else {
            stateLD.postValue(STATE.ERROR)
            checkoutHost.showOrHideBottomBar(false)
        }
    }

    /**
     * Handles if the user proceeds with a [ModalityType.SHIP]
     *
     * This will validate the [SchedulingObject] to ensure that the checkout address, the shipping
     * option, the [CheckoutContactInfo] and the location are NOT null where it then builds the
     * [ShippingOrderWrapper] and handles the order.
     *
     * @param selectedOptions [SchedulingObject] emitted from the [schedulingLiveData]
     */
    private fun handleShipOrder(selectedOptions: SchedulingObject) {
        val isShipoValid = preformShipValidation(selectedOptions)
        if (isShipoValid) {
            // Built only after preformShipValidation passed. Shipping has no time slot, opt-in or
            // Instacart step.
            val shippingOrderWrapper = ShippingOrderWrapper(
                selectedOptions.checkoutAddress!!,
                selectedOptions.shippingOption!!,
                selectedOptions.contactInformation!!,
                selectedOptions.location!!
            )
            stateLD.postValue(STATE.LOADING)
            checkoutHost.showOrHideBottomBar(false)
            viewModelScope.launch {
                val contactInfoDeferred = async {
                    buildAndSaveContactInfo(shippingOrderWrapper.contactInfo)
                }
                val shippingOptionDeferred = async {
                    buildAndSaveShippingOption(shippingOrderWrapper.shippingOption)
                }
                handleShipOrderResult(
                    contactInfoDeferred.await(),
                    shippingOptionDeferred.await(),
                    shippingOrderWrapper
                )
            }
        } else {
            stateLD.postValue(STATE.ERROR)
            checkoutHost.showOrHideBottomBar(false)
        }
    }
    /**
     * [handlePickupOrderResults] handles the [Status] objects that were provided in [handlePickupOrder]
     * and handles any [Status] that is NOT [Status.SUCCESS] by showing and error.
     *
     * If the [Status] from all results are [Status.SUCCESS] then checkout will
     * move to [CheckoutStep.CART_REVIEW].
     *
     * @param reservationDeferred old [Status] from the [checkAndReserveTimeSlotAsync]
     * @param contactInfoDeferred old [Status] from [buildAndSaveContactInfo]
     * @param optInDeferred old [Status] from [checkAndOptInUser]
     * @param pickUpOrderWrapper old [PickUpOrderWrapper] that was used for the Pick Up Order.
     */
    internal suspend fun handlePickupOrderResults(
        reservationDeferred: Status,
        contactInfoDeferred: Status,
        optInDeferred: Status,
        pickUpOrderWrapper: PickUpOrderWrapper
    ) {
        // Any single non-SUCCESS result shows the error, and checkout stays on this step.
        if (reservationDeferred != Status.SUCCESS ||
            contactInfoDeferred != Status.SUCCESS ||
            optInDeferred != Status.SUCCESS
        ) {
            addBackListenerAndSetError()
        } else {
            fireContinueCheckoutAnalytic()
            // The fee and fulfillment data are written only after every step succeeded. The time
            // slot and contact info were already written by the steps themselves.
            clickListCheckout.finalFee = pickUpOrderWrapper.fees
            buildAndSaveFulfillmentChannelData()
            stateLD.postValue(STATE.SUCCESS)
            checkoutHost.showOrHideBottomBar(true)
            checkoutHost.moveToStep(CheckoutStep.CART_REVIEW)
        }
    }

    /**
     * [handleDeliveryOrderResults] handles the [Status] objects that were provided in [handleDeliveryOrder]
     * and handles any [Status] that is NOT [Status.SUCCESS] by showing and error.
     *
     * If the [Status] for [instacartTokenDeferred] is [Status.INSTACART_ACCOUNT_MISSING] then
     * this method will show users a forced profile update.
     *
     * @param reservationDeferred old [Status] from the [checkAndReserveTimeSlotAsync]
     * @param contactInfoDeferred old [Status] from [buildAndSaveContactInfo]
     * @param optInDeferred old [Status] from [checkAndOptInUser]
     * @param instacartTokenDeferred old [Status] from [checkInstacartToken]
     * @param deliveryOrderWrapper old [DeliveryOrderWrapper] that was used for the Delivery Order.
     */
    internal suspend fun handleDeliveryOrderResults(
        reservationDeferred: Status,
        contactInfoDeferred: Status,
        optInDeferred: Status,
        instacartTokenDeferred: Status,
        deliveryOrderWrapper: DeliveryOrderWrapper
    ) {
        if (reservationDeferred == Status.SUCCESS &&
            contactInfoDeferred == Status.SUCCESS &&
            optInDeferred == Status.SUCCESS &&
            instacartTokenDeferred == Status.SUCCESS
        ) {
            // Check instacart token
            if (clickListCheckout.isInstacartOrder &&
                (
                    clickListCheckout.thirdPartyAccessToken.isNullOrBlank() ||
                        configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_ACCEPT_INSTACART_CODE)
                    )
            ) {
                stateLD.postValue(STATE.SHOW_INTSTACART_VERIFICATION)
                checkoutHost.showOrHideBottomBar(true)
            } else {
                clickListCheckout.orderSpecialInstructions =
                    schedulingLiveData.scheduleLiveData.value?.orderSpecialInstructions
                fireContinueCheckoutAnalytic()
                clickListCheckout.finalFee = deliveryOrderWrapper.fees
                clickListCheckout.checkoutAddress = deliveryOrderWrapper.checkoutAddress
                buildAndSaveFulfillmentChannelData()
                stateLD.postValue(STATE.SUCCESS)
                checkoutHost.showOrHideBottomBar(true)
                checkoutHost.moveToStep(CheckoutStep.CART_REVIEW)
            }
        } else if (instacartTokenDeferred == Status.INSTACART_ACCOUNT_MISSING) {
            checkoutHost.enableCheckoutButton(true)
            stateLD.postValue(STATE.SHOW_PROFILE_UPDATE)
        } else {
            addBackListenerAndSetError()
        }
        // Runs after every branch, so special instructions are copied even when the order fails or
        // a verification or profile prompt is shown.
        clickListCheckout.orderSpecialInstructions = schedulingLiveData.scheduleLiveData.value?.orderSpecialInstructions
    }

    /**
     * [handleShipOrderResult] handles the [Status] objects that were provided in [handleShipOrder]
     * and handles any [Status] that is NOT [Status.SUCCESS] by showing and error.
     *
     * If the [Status] from all results are [Status.SUCCESS] then checkout will
     * move to [CheckoutStep.CART_REVIEW].
     *
     * @param contactInfoDeferred old [Status] from [buildAndSaveContactInfo]
     * @param shippingOptionDeferred old [Status] from [buildAndSaveShippingOption]
     * @param shippingOrderWrapper old [ShippingOrderWrapper] that was used for the Ship Order.
     */
    internal suspend fun handleShipOrderResult(
        contactInfoDeferred: Status,
        shippingOptionDeferred: Status,
        shippingOrderWrapper: ShippingOrderWrapper
    ) {
        if (contactInfoDeferred != Status.SUCCESS ||
            shippingOptionDeferred != Status.SUCCESS
        ) {
            addBackListenerAndSetError()
        } else {
            fireContinueCheckoutAnalytic()
            // Address and location are stored only on success. Contact info and shipping option
            // were already written by the async steps.
            clickListCheckout.checkoutAddress = shippingOrderWrapper.checkoutAddress
            clickListCheckout.setLocation(shippingOrderWrapper.location)
            buildAndSaveFulfillmentChannelData()
            stateLD.postValue(STATE.SUCCESS)
            checkoutHost.showOrHideBottomBar(true)
            checkoutHost.moveToStep(CheckoutStep.CART_REVIEW)
        }
    }

    /**
     * This method takes in the [schedulingSlot] and checks whether it needs a reservation.
     * If no reservation is required, or the [schedulingSlot] already contains a reservation ID,
     * it will return [Status.SUCCESS] after building and setting the [CheckoutTimeSlot] to the
     * [ClickListCheckout] object. Otherwise it will reserve the [SchedulingSlot] through the
     * [reserveTimeSlot] call.
     *
     * @param schedulingSlot The [SchedulingSlot] that the user has chosen for the pickUp, delivery,
     * or shipping.
     *
     * @return [Status] - [Status.SUCCESS] if no reservation is needed, otherwise the [Status]
     * of the reservation.
     */
    internal suspend fun checkAndReserveTimeSlotAsync(schedulingSlot: SchedulingSlot): Status {
        return when {
            // A null reservationRequired counts as not required. The slot is stored as chosen.
            schedulingSlot.reservationRequired != true -> {
                setTimeSlotToClickListObject(schedulingSlot)
                Status.SUCCESS
            }
            // A slot that already carries a reservation ID is stored without reserving again.
            !schedulingSlot.reservationId.isNullOrBlank() -> {
                setTimeSlotToClickListObject(schedulingSlot)
                Status.SUCCESS
            }
            else -> {
                val status = reserveTimeSlot(schedulingSlot)
                status
            }
        }
    }

    /**
     * This method uses the [schedulingManager] and calls [reserveTimeSlot] with the, confirmation
     * containing [SchedulingSlot] information. If it is successful then we will set the
     * slot information to the [ClickListCheckout] object with [setTimeSlotToClickListObject], and
     * return [Status.SUCCESS], and if is NOT successful then we will clear the
     * [ClickListCheckout.timeSlot] and return [Status.FAILURE].
     *
     * @param schedulingSlot
     *
     * @return [Status] of the time slot reservation.
     */
    private suspend fun reserveTimeSlot(schedulingSlot: SchedulingSlot): Status {
        val slotResponse: TimeSlotReservationResponse? = schedulingManager.reserveTimeSlot(schedulingSlot)
        return when (slotResponse) {
            null -> {
                // On a failed reservation the stored slot is cleared, so an earlier slot cannot
                // reach cart review.
                clickListCheckout.timeSlot = null
                Status.FAILURE
            }
            else -> {
                // The stored slot is rebuilt from the reservation response, not from the slot the
                // user picked, so it carries the reservation's own values.
                setTimeSlotToClickListObject(slotResponse.buildSchedulingSlot())
                // Set only after a successful new reservation, not when an existing slot is
                // reused.
                clickListManager.forceReservationCheck = true
                Status.SUCCESS
            }
        }
    }

    /**
     * This method takes the [schedulingSlot] and builds & sets the [CheckoutTimeSlot] object
     * within the [ClickListCheckout] object.
     *
     * @param schedulingSlot Confirmed [SchedulingSlot] that should be reserved for the user.
     */
    private fun setTimeSlotToClickListObject(schedulingSlot: SchedulingSlot) {
        val checkoutTimeSlot = CheckoutTimeSlot(
            schedulingSlot.reservationId,
            schedulingSlot.pickupDate,
            schedulingSlot.immediateHour,
            schedulingSlot.pickupBeginTime,
            schedulingSlot.pickupEndTime
        )
        clickListCheckout.timeSlot = checkoutTimeSlot
    }

    /**
     * This builds the contact information from the [CheckoutContactInfo] and saves it into
     * [checkoutPreferences]. After [checkoutPreferences] is saved, it will then save the
     * [contactInfo] object into [ClickListCheckout.contactInfo]
     *
     * This is used for pickup, delivery, and shipping.
     *
     * @param contactInfo The [CheckoutContactInfo] that was entered by the user during the
     * scheduling step.
     *
     * @return [Status.SUCCESS] as this SHOULD succeed always.
     */
    internal fun buildAndSaveContactInfo(contactInfo: CheckoutContactInfo): Status {
        // Only name and phone number are saved to preferences. The full contactInfo, including
        // smsOptIn, goes to clickListCheckout.
        ContactInformation().apply {
            firstName = contactInfo.firstName
            lastName = contactInfo.lastName
            phoneNumber = contactInfo.phoneNumber
            checkoutPreferences.saveCheckoutContactInformation(this)
        }
        // Always reports SUCCESS, so contact info never blocks an order by itself.
        clickListCheckout.contactInfo = contactInfo
        return Status.SUCCESS
    }

    /**
     * Opts the customer in for sms unless they have already opted in or the opt in box is
     * unchecked. If the opt in call is needed it will send out the call to [SchedulingManager]
     * and will then set the [ClickListCheckout.contactInfo] field for the sms opt in.
     *
     * @param alreadyOptIn [Boolean] set if the user has already opted sms for the user.
     * @param isChecked [Boolean] if the UI is set to true for the opt in sms check box.
     * @param phoneNumber [String] of the phone number that is entered to opt in for.
     *
     * @return [Status.SUCCESS]
     */
    internal suspend fun checkAndOptInUser(
        alreadyOptIn: Boolean,
        isChecked: Boolean,
        phoneNumber: String
    ): Status {
        // With no SMS opt-in requested, or one already in place, no call is made.
        if (alreadyOptIn || !isChecked) {
            return Status.SUCCESS
        }
        val optIn = schedulingManager.optInUser(phoneNumber)
        // Sets smsOptIn on whatever object clickListCheckout.contactInfo holds when optInUser
        // returns, then reassigns that same instance. A failed opt-in is stored as the returned
        // value, and this method still reports SUCCESS.
        clickListCheckout.contactInfo = clickListCheckout.contactInfo.also {
            it.smsOptIn = optIn
        }
        return Status.SUCCESS
    }

    /**
     * Sets the [ShippingOptionWrapper] into the [ClickListCheckout]. This is used for
     * [ModalityType.SHIP] methods.
     *
     * @param shippingOption [ShippingOptionWrapper] selected by the user from a UI picker.
     *
     * @return [Status.SUCCESS]
     */
    internal fun buildAndSaveShippingOption(shippingOption: ShippingOptionWrapper): Status {
        // Always reports SUCCESS. It only stores the picked option.
        clickListCheckout.shipOption = shippingOption
        return Status.SUCCESS
    }

    /**
     * This checks if the order is an instacart order. If NOT then it will return
     * [Status.SUCCESS].
     *
     * If this is an Instacart order & the [ClickListCheckout.thirdPartyAccessToken] is set
     * return [Status.SUCCESS]
     *
     * If the [ClickListCheckout.thirdPartyAccessToken] is NOT set and it IS an instacart order then
     * we will call [createInstacartAccount].
     *
     * @return [Status] that results from this check.
     */
    internal suspend fun checkInstacartToken(): Status {
        // Non-Instacart orders and orders that already hold a token need no account call.
        if (!clickListCheckout.isInstacartOrder) {
            return Status.SUCCESS
        }

        if (!clickListCheckout.thirdPartyAccessToken.isNullOrBlank()) {
            return Status.SUCCESS
        }

        return createInstacartAccount()
    }

    /**
     * Creates an instacart account and saves the access token to [ClickListCheckout.thirdPartyAccessToken]
     *
     * If there is a possible verification needed for instacart it will clear the access token
     * and return [Status.SUCCESS].
     *
     * If there is NO access token and the error type is
     * [InstacartManager.InstacartAccountErrorType.MISSING_PROFILE] it will return
     * [Status.INSTACART_ACCOUNT_MISSING], which is used to display a forced profile update.
     * Otherwise this method will return [Status.FAILURE]
     *
     * @return [Status]
     */
    private suspend fun createInstacartAccount(): Status {
        val instacartAccount = instacartManager.createInstacartAccount()

        return when {
            // A non-blank token wins even if errorType is also set. The error types are only
            // checked when no usable token came back.
            !instacartAccount.token?.accessToken.isNullOrBlank() -> {
                clickListCheckout.thirdPartyAccessToken = instacartAccount.token!!.accessToken
                Status.SUCCESS
            }
            // VERIFICATION_NEEDED is reported as SUCCESS so the other results can still pass. The
            // null token then sends handleDeliveryOrderResults to SHOW_INTSTACART_VERIFICATION
            // instead of CART_REVIEW.
            instacartAccount.errorType == InstacartManager.InstacartAccountErrorType.VERIFICATION_NEEDED -> {
                clickListCheckout.thirdPartyAccessToken = null
                Status.SUCCESS
            }
            instacartAccount.errorType == InstacartManager.InstacartAccountErrorType.MISSING_PROFILE -> {
                Status.INSTACART_ACCOUNT_MISSING
            }
            else -> {
                Status.FAILURE
            }
        }
    }

    /**
     * This collects any additional fulfillment channel data objects that need to build onto the
     * [ClickListCheckout.fulfillmentChannelData].
     *
     * If either the [ClickListCheckout.thirdPartyAccessToken] is NOT blank or the
     * [ClickListCheckout.alcoholDOB] is NOT null then the [ClickListCheckout.fulfillmentChannelData]
     * will be built with a [FulfillmentChannelDataProperties] to be used to create the order.
     */
    private fun buildAndSaveFulfillmentChannelData() {
        // fulfillmentChannelData is replaced only when there is a token or a date of birth.
        // Otherwise whatever it already held is left unchanged.
        if (!clickListCheckout.thirdPartyAccessToken.isNullOrBlank() ||
            clickListCheckout.alcoholDOB != null
        ) {
            val fulfillmentChannelDataProperties =
                FulfillmentChannelDataProperties(
                    clickListCheckout.thirdPartyAccessToken,
                    null,
                    null,
                    clickListCheckout.alcoholDOB?.let {
                        // A new formatter per call with Locale.US gives a four-digit year, then
                        // month and day as two digits each, hyphen separated, in ASCII digits
                        // whatever the device locale.
                        SimpleDateFormat(
                            "yyyy-MM-dd",
                            Locale.US
                        ).format(it)
                    }
                )
            clickListCheckout.fulfillmentChannelData =
                FulfillmentChannel(fulfillmentChannelDataProperties)
        }
    }

    /**
     * This method will update the customer's profile with the first and last name from the
     * [ClickListCheckout.contactInfo].
     *
     * If the update succeeds we will continue with [onProceed], otherwise an error is shown.
     */
    fun updateProfileCall() {
        val firstName = clickListCheckout.contactInfo.firstName
        val lastName = clickListCheckout.contactInfo.lastName
        viewModelScope.launch {
            // On success onProceed reads the options again and repeats every step, including the
            // reservation and opt-in calls. On failure the bottom bar is hidden with the error.
            val success = schedulingManager.updateCustomerProfile(firstName, lastName)
            when {
                success -> {
                    onProceed()
                }
                else -> {
                    stateLD.postValue(STATE.ERROR)
                    checkoutHost.showOrHideBottomBar(false)
                }
            }
        }
    }

    /**
     * Sets the [stateLD] and saves the [STATE.NAVIGATE_TO_PROFILE]. This will be used to tell
     * the view to navigate to the customer profile.
     */
    fun navigateToProfile() {
        stateLD.postValue(STATE.NAVIGATE_TO_PROFILE)
    }

    /**
     * Removes the observers added with observeForever in setupObservers. Without this they outlive
     * the view model.
     */
    override fun onCleared() {
        super.onCleared()
        schedulingLiveData.scheduleLiveData.removeObserver(observer)
        schedulingLiveData.isInstacartOrderLD.removeObserver(instacartObserver)
        checkoutHost.checkoutButtonClickedLD.removeObserver(checkoutButtonObserver)
    }

    /**
     * Non-null copies of the validated options, passed to the async steps and result handlers.
     */
    internal data class PickUpOrderWrapper(
        var fees: Double,
        var schedulingSlot: SchedulingSlot,
        var contactInfo: CheckoutContactInfo,
        var alreadyOptIn: Boolean
    )

    internal data class DeliveryOrderWrapper(
        var fees: Double,
        var checkoutAddress: AddressContract,
        var schedulingSlot: SchedulingSlot,
        var contactInfo: CheckoutContactInfo,
        var alreadyOptIn: Boolean
    )

    internal data class ShippingOrderWrapper(
        var checkoutAddress: AddressContract,
        var shippingOption: ShippingOptionWrapper,
        var contactInfo: CheckoutContactInfo,
        var location: Location
    )

    /**
     * Simple enum to deliver what possible [STATE] of UI the UI should show
     */
    internal enum class STATE {
        /**
         * Posted through stateLiveData. The view picks what to show from the latest value.
         */
        LOADING,
        HIDE_LOADING,
        SUCCESS,
        ERROR,
        SHOW_INTSTACART_VERIFICATION,
        SHOW_DATE_OF_BIRTH_PROMPT,
        SHOW_PROFILE_UPDATE,
        NAVIGATE_TO_PROFILE
    }

    /**
     * Value that tells us what is the [Status] of an operation.
     */
    internal enum class Status {
        /**
         * Only SUCCESS lets a step pass. The result handlers treat FAILURE and
         * INSTACART_ACCOUNT_MISSING as failures, and only handleDeliveryOrderResults acts on
         * INSTACART_ACCOUNT_MISSING.
         */
        SUCCESS,
        FAILURE,
        INSTACART_ACCOUNT_MISSING
    }
}

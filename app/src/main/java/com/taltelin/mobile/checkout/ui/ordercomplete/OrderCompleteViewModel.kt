/*
 * Drives the order confirmation step of checkout: it releases the placed order, removes the
 * ordered items from the cart, and turns the outcome into display data, analytics and navigation
 * events. initViewModelAndPreformRelease reads the fulfillable items, then either calls
 * releaseOrderV6 or, when clickListCheckout already holds a result, goes straight to
 * handleSuccessResponse. Failures go through handleErrorResponse, which re-runs the release once
 * for a RetryException. The success path clears the ordered items, sets the host's button text,
 * may start an elvetro trip for pickup orders and posts an OrderSuccessInformation built for the
 * modality. clickListCheckout is the state read throughout and the place orderResult is written,
 * while checkoutHost receives button, bottom bar and step changes. initViewModel must run for
 * button clicks to reach onProceed, and onCleared undoes its observer registration.
 */
package com.taltelin.mobile.checkout.ui.ordercomplete

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.events.transforms.getAnalyticsPaymentMethod
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.arrive.ElvetroArriveEventWrapper
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.cart.utils.HomePageUtil
import com.taltelin.mobile.checkout.controller.CheckoutHost
import com.taltelin.mobile.checkout.controller.CheckoutStep
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.domain.ReleaseOrderResult
import com.taltelin.mobile.checkout.extensions.toMultiLineFormat
import com.taltelin.mobile.checkout.extensions.twoDigitDollarFormat
import com.taltelin.mobile.checkout.interactors.ReleaseOrderManager
import com.taltelin.mobile.checkout.service.exceptions.RetryException
import com.taltelin.mobile.checkout.ui.ordercomplete.analytics.OrderCompleteAnalyticManager
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * ViewModel for the order confirmation screen
 */
class OrderCompleteViewModel
/**
 * context is used here only to resolve string resources, while clickListCheckout carries the
 * checkout state (modality, time slot, card, tip, order id and result) that most methods read.
 */
@Inject
constructor(
    private val context: Context,
    private val taltelinContext: TaltelinContext,
    private val releaseOrderManager: ReleaseOrderManager,
    private val clickListCheckout: ClickListCheckout,
    private val cartHelper: CartHelper,
    private val configurationComponent: ConfigurationComponent,
    private val orderCompleteAnalyticManager: OrderCompleteAnalyticManager,
    private val elvetroArriveEventWrapper: ElvetroArriveEventWrapper,
    private val checkoutHost: CheckoutHost,
    private val banner: TaltelinBanner
) : ViewModel() {

    // backToCart is true when fulfillable items remain after the order's items are removed.
    // warning is a header and message pair. checkLocationPermission is true when a elvetro trip
    // was started.
    data class OrderSuccessInformation(
        val subOrderID: String?,
        val orderTotal: String,
        val modalityType: ModalityType,
        val backToCart: Boolean,
        val warning: kotlin.Pair<String, String>?,
        val additionalInformation: AdditionalInformation,
        val checkLocationPermission: Boolean = false,
        val showAddToCalendar: Boolean,
        val timeSlotDisplayData: String?
    )

    // Posted only by handleError; errorMessage is null when the failure had no exception, when the
    // exception had no user-facing message, or when the retry limit was reached.
    data class OrderErrorInformation(
        val errorMessage: String?,
        val modalityType: ModalityType
    )

    // Built only by buildElveTroInformation; the two date-time strings are the time slot's
    // pickupDate and its begin or end time joined by one space, with no parsing.
    data class ElvetroInformation(
        val firstName: String,
        val lastName: String,
        val emailAddress: String,
        val storeID: String,
        val orderID: String,
        val pickupStartDateTime: String,
        val pickupEndDateTime: String
    )

    // Built per modality by buildAdditionalInfo: pickup gets three instructions and four
    // accordions, delivery two and four, ship two and one.
    data class AdditionalInformation(
        val instructionHead: String,
        val instructionDetailsList: List<InstructionDetails>,
        val accordionDetailsList: List<AccordionDetails>
    )

    /**
     * Only ship has linkText and linkTo
     */
    data class InstructionDetails(
        @DrawableRes val iconId: Int,
        val text: String,
        val linkText: String? = null,
        val linkTo: OrderCompleteNavigation? = null
    )

    // Of the accordions built here, only save-even-more (to DIGITAL_COUPONS) and forget-something
    // (to PAST_PURCHASE) set linkText and linkTo; substitutions and customer service leave both
    // null.
    data class AccordionDetails(
        val header: String,
        val body: String,
        val linkText: String? = null,
        val linkTo: OrderCompleteNavigation? = null
    )

    /**
     * An enum for which activity / screen to navigate
     */
    enum class OrderCompleteNavigation {
        /**
         * navigateTo fires a feature event for DIGITAL_COUPONS and PAST_PURCHASE, a back-to-home
         * event for HOME_PAGE, and no analytic for CART or CART_ERROR before posting the target.
         */
        PAST_PURCHASE, DIGITAL_COUPONS, CART, HOME_PAGE, CART_ERROR
    }

    // addToCalendar fills beginTime and endTime with epoch milliseconds parsed in the device's
    // default time zone, and address with the store details in multi-line form.
    data class CalendarDataWrapper(
        val title: String,
        val address: String,
        val beginTime: Long,
        val endTime: Long
    )

    // region Live Data
    private val orderSuccessInformationLiveData = SingleLiveEvent<OrderSuccessInformation>()
    // Each of these events is written only through postValue inside this class and read by the
    // view through the read-only getters below.
    private val orderErrorInformationLiveData = SingleLiveEvent<OrderErrorInformation>()
    private val phoneNumberLiveData = SingleLiveEvent<String>()
    private val checkForElveTroLiveData = SingleLiveEvent<Boolean>()
    private val navAfterOrderLiveData = SingleLiveEvent<Pair<OrderCompleteNavigation, AnalyticsPageName>>()
    private val _addToCalendarLiveData = SingleLiveEvent<CalendarDataWrapper>()

    // The getters return the same objects typed as LiveData, so only this class can emit, and
    // internal keeps observers inside this module.
    internal val orderSuccessInfoLiveData: LiveData<OrderSuccessInformation>
        get() = orderSuccessInformationLiveData

    internal val orderErrorInfoLiveData: LiveData<OrderErrorInformation>
        get() = orderErrorInformationLiveData

    internal val phoneNumberClickedLiveData: LiveData<String>
        get() = phoneNumberLiveData

    internal val elveTroLiveData: LiveData<Boolean>
        get() = checkForElveTroLiveData

    internal val navigateAfterOrderLiveData: LiveData<Pair<OrderCompleteNavigation, AnalyticsPageName>>
        get() = navAfterOrderLiveData

    internal val addToCalendarLiveData: LiveData<CalendarDataWrapper>
        get() = _addToCalendarLiveData

    // endregion

    // region Event Handling

    /**
     * Proceeds when the checkout button is clicked on the order complete step
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val checkoutButtonObserver: Observer<CheckoutStep> = Observer {
        // The host's button LiveData serves every checkout step, so clicks reported while another
        // step is current are ignored here.
        if (it == CheckoutStep.ORDER_COMPLETE) {
            onProceed()
        }
    }

    /**
     * Observes the checkout button click and fires the page view event
     */
    fun initViewModel() {
        // observeForever is not bound to a lifecycle; the matching removeObserver in onCleared is
        // what stops the host from holding this ViewModel and calling onProceed after it is
        // cleared.
        checkoutHost.checkoutButtonClickedLD.observeForever(checkoutButtonObserver)
        orderCompleteAnalyticManager.pageViewEvent()
    }

    /**
     * Init function for this viewModel
     * Querying getCartItemList
     * starting the release process
     */
    fun initViewModelAndPreformRelease() {
        viewModelScope.launch {
            // The items are captured before the release so the same list is both reported in the
            // purchase analytics and removed from the cart afterwards.
            val orderedItems = cartHelper.getCartItemList(
                clickListCheckout.checkoutModality,
                BasketType.FULFILLABLE,
                clickListCheckout.modalityType
            )
            // When a result already exists, no second release is sent; handleSuccessResponse
            // rebuilds the screen from the stored result and calls clearCart again with the items
            // just read.
            if (clickListCheckout.orderResult == null) {
                // only release when there is no order result yet
                cartHelper.syncCartIfThereIsUpdates()
                // orderedItems was read before syncCartIfThereIsUpdates runs, so it is the list
                // the release and the analytics work with, whatever the sync changes.
                preformRelease(orderedItems)
            } else {
                handleSuccessResponse(clickListCheckout.orderResult, orderedItems)
            }
        }
    }

    /**
     * Injecting the list of cart items as then they can be removed upon success
     */
    internal suspend fun preformRelease(cartItems: List<CartItem>) {
        // These values are read from clickListCheckout on every call, so a retry through
        // handleRetry reads them again from the same state.
        val tipAmount = clickListCheckout.newTipAmount
        val cardId = clickListCheckout.selectedCardId
        val orderId = clickListCheckout.newOrderId

        val result = releaseOrderManager.releaseOrderV6(
            tipAmount,
            cardId,
            orderId
        )

        if (result.isSuccess) {
            // The basket id is fetched before handleSuccessResponse removes the ordered items.
            val basketId = cartHelper.getBasketId(BasketType.FULFILLABLE)

            orderCompleteAnalyticManager.fireSubmitOrderEvent(
                cartItems,
                basketId,
                clickListCheckout.getAnalyticsPaymentMethod(),
                getAvailablePaymentMethods()
            )
            // The purchase event falls back to a fixed placeholder when newOrderId is null, while
            // releaseOrderV6 above was still given the null id.
            orderCompleteAnalyticManager.logFirebaseEcommercePurchaseEvent(
                cartItems,
                orderId ?: "Unknown Order Id"
            )
            handleSuccessResponse(result.orderResult, cartItems)
        } else {
            val error = result.exception

            // Example: a null exception with status 500 fires the error analytic with (null, 500)
            // and posts OrderErrorInformation with a null message.
            handleErrorResponse(error, cartItems, result.httpStatusCode)
        }
    }

    /**
     * Gets the available payment methods to be send for analytics
     */
    internal suspend fun getAvailablePaymentMethods(): List<String> {
        // Example: with CHECKOUT_EBT on, a pickup order, ebtSubTotal 12.5 and an EBT item in the
        // cart, the list holds the EBT and credit card values; with ebtSubTotal null or 0.0 the
        // let check is not true and only the credit card value is returned.
        val methods = mutableListOf<String>()
        if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeature.CHECKOUT_EBT) &&
            clickListCheckout.modalityType == ModalityType.PICKUP &&
            clickListCheckout.ebtSubTotal?.let { it > 0.0 } == true
        ) {
            // if the flag is on and the pickup method is selected and EBT subtotal is > 0

            if (cartHelper.hasEbtItems(
                    clickListCheckout.checkoutModality,
                    BasketType.FULFILLABLE,
                    clickListCheckout.modalityType
                )
            ) {
                // if the cart has items with the EBT flag set to true
                methods.add(AnalyticsObject.PaymentMethod.EBT.value)
            }
        }

        // Credit card is added for every order, so the list is never empty.
        methods.add(AnalyticsObject.PaymentMethod.CreditCard.value)

        // Sorting makes the order depend on the string values themselves, not on the order they
        // were added.
        methods.sort()

        return methods
    }

    /**
     * [cartItems] This list will be deleted from the cart once the order has succeeded.
     */
    internal suspend fun handleSuccessResponse(
        orderResult: ReleaseOrderResult?,
        cartItems: List<CartItem>
    ) {
        // The result is stored before the null check, so a later initViewModelAndPreformRelease
        // takes the stored-result branch; requireNotNull throws IllegalArgumentException inside
        // the coroutine for a null result, and nothing is posted.
        clickListCheckout.orderResult = orderResult
        requireNotNull(orderResult)
        clearCart(cartItems)

        // This query runs after clearCart has finished, so anything it finds is an item that was
        // not part of this order; reversing the two steps would count the ordered items as
        // leftovers.
        val hasCartItems = cartHelper.getCartItemList(clickListCheckout.checkoutModality, BasketType.FULFILLABLE, null)
            .isNotEmpty()

        // Example: one leftover item gives back_to_cart and backToCart true; an emptied basket
        // gives back_to_home and false.
        val buttonText = if (hasCartItems) {
            context.getString(R.string.back_to_cart)
        } else {
            context.getString(R.string.back_to_home)
        }

        // Set the text of the CTA button.
        checkoutHost.setCheckoutButtonText(buttonText)

        // The warning is parsed from the bootstrap value twice, once here for the shown analytic,
        // which receives only the message part, and again when data is built below.
        getWarningMessage()?.let {
            orderCompleteAnalyticManager.fireWarningMessageShownAnalytic(it.second)
        }

        val timeSlotDisplayData = buildTimeSlotDisplayText()
        // Example: a delivery order never shows the calendar option, and a pickup order with a
        // null timeSlot gets null display text and no calendar option either.
        val displayCalendar = clickListCheckout.modalityType == ModalityType.PICKUP &&
            !timeSlotDisplayData.isNullOrBlank()

        // Building this object has a side effect. handleElvetroSDK may start a elvetro trip, and
        // its result fills checkLocationPermission.
        val data = OrderSuccessInformation(
            orderResult.subOrderId,
            orderResult.orderTotal.twoDigitDollarFormat(),
            clickListCheckout.modalityType,
            hasCartItems,
            getWarningMessage(),
            buildAdditionalInfo(),
            handleElvetroSDK(orderResult.subOrderId),
            displayCalendar,
            timeSlotDisplayData
        )

        // This is the only place the success event is posted.
        orderSuccessInformationLiveData.postValue(data)
    }

    /**
     * @return a pair of header and message
     */
    private fun getWarningMessage(): kotlin.Pair<String, String>? {
        // Example: "#HEADER#Heads up#MSG#Store closes early" gives ("Heads up", "Store closes
        // early"). substringAfter and substringBefore return the whole input when a marker is
        // missing, so a value without markers becomes both header and message, and a null feature
        // value gives no warning.
        return configurationComponent.getBootstrapFeatureValue(BootstrapFeature.ORDER_COMPLETE_WARNING)?.let {
            kotlin.Pair(
                it.substringAfter(HEADER_BLOCK).substringBefore(MSG_BLOCK),
                it.substringAfter(MSG_BLOCK)
            )
        }
    }

    private fun buildTimeSlotDisplayText(): String? {
        // takeIf makes the text null for any non-pickup order even when a time slot is set; the
        // formatting itself is left to HomePageUtil.
        return clickListCheckout.timeSlot?.takeIf {
            clickListCheckout.modalityType == ModalityType.PICKUP
        }?.let {
            HomePageUtil.formatTimeForOrderSummary(
                it.pickupDate,
                it.immediateHour,
                it.pickupBeginTime,
                it.pickupEndTime
            )
        }
    }

    /**
     * [exception] Can be null, then the error is posted without a message
     */
    internal suspend fun handleErrorResponse(
        exception: ApplicationException?,
        cartItems: List<CartItem>,
        errorCode: Int?
    ) {
        // Every failed release attempt passes through here, so the error analytic fires once per
        // attempt, including ones that are then retried.
        val errorMessage = exception?.userFacingMessage

        // Will store the error analytics information
        orderCompleteAnalyticManager.fireErrorAnalytic(errorMessage, errorCode)

        // Only a RetryException takes the retry path; any other exception, or a null one, ends in
        // handleError with its message.
        when {
            // if the error is a RetryException then retry
            exception is RetryException -> handleRetry(cartItems)

            else -> handleError(errorMessage)
        }
    }

    /**
     * This will handle any retries
     */
    internal suspend fun handleRetry(cartItems: List<CartItem>) {
        // Example: with MAX_NUMBER_OF_RETRIES at 1 and the counter at 0, the first RetryException
        // raises it to 1 and releases again; a second RetryException finds 1 < 1 false and posts
        // an error with no message.
        if (numberOfRetries < MAX_NUMBER_OF_RETRIES) {
            numberOfRetries++
            preformRelease(cartItems)
        } else {
            handleError(null)
        }
    }

    /**
     * [userFacingErrorMessage] may be null
     */
    private fun handleError(userFacingErrorMessage: String?) {
        orderErrorInformationLiveData.postValue(
            OrderErrorInformation(
                userFacingErrorMessage,
                clickListCheckout.modalityType
            )
        )
    }

    // Start Elvetro SDK
    private fun startElvetroTrip(elvetroInformation: ElvetroInformation) {
        // The argument order differs from ElvetroInformation's field order: email comes first,
        // then the first and last name.
        elvetroArriveEventWrapper.startTrip(
            elvetroInformation.emailAddress,
            elvetroInformation.firstName,
            elvetroInformation.lastName,
            elvetroInformation.storeID,
            elvetroInformation.orderID,
            elvetroInformation.pickupStartDateTime,
            elvetroInformation.pickupEndDateTime
        )
    }

    // Start Elvetro SDK for pickup orders when the feature is enabled
    private fun handleElvetroSDK(subOrderId: String): Boolean {
        // A elvetro trip starts only for pickup orders with ELVETRO_SDK enabled. The returned
        // flag tells the view to check location permission.
        return if (clickListCheckout.modalityType == ModalityType.PICKUP &&
            configurationComponent.isBootstrapFeatureEnabled(BootstrapFeature.ELVETRO_SDK)
        ) {
            // The trip is started synchronously while OrderSuccessInformation is being built, so
            // it begins before the success event is posted.
            val elvetroInformation = buildElveTroInformation(subOrderId)
            startElvetroTrip(elvetroInformation)

            true
        } else {
            false
        }
    }

    /**
     * Removes the ordered items from the cart
     */
    internal suspend fun clearCart(cartItems: List<CartItem>) {
        // disable the checkout button so the user cant fire the remove cart items request twice
        checkoutHost.enableCheckoutButton(false)

        // Only the passed items are sent for removal from the fulfillable basket;
        // handleSuccessResponse relies on this suspending call having finished before it checks
        // for leftover items.
        cartHelper.removeCartItemListFromCart(
            cartItems,
            BasketType.FULFILLABLE
        )

        // re-enable the checkout button
        checkoutHost.enableCheckoutButton(true)

        // grab the latest basket info
        cartHelper.getCartBasket()
    }

    // A pickup order first asks the view to check for elvetro. Other orders go straight to the
    // cart or the home step.
    private fun onProceed() {
        // If its pickup, it will check for elvetro
        // Otherwise it will take you back to the cart or homepage
        if (clickListCheckout.modalityType != ModalityType.PICKUP) {
            proceedToHomePage()
        } else {
            // The value posted is always true; for pickup this method itself does not navigate,
            // leaving the next step to whoever observes elveTroLiveData.
            checkForElveTroLiveData.postValue(true)
        }
    }

    /**
     * When a user has decided to return home, they can navigate to the cart or home page
     */
    fun proceedToHomePage() {
        // The cart check runs in a coroutine, so navigation happens after this method has
        // returned.
        viewModelScope.launch {
            if (cartHelper.getCartItemList(clickListCheckout.checkoutModality, BasketType.FULFILLABLE, null)
                .isNotEmpty()
            ) {
                // The back_to_cart string is passed as linkText, though navigateTo fires no
                // analytic for CART.
                navigateTo(OrderCompleteNavigation.CART, context.getString(R.string.back_to_cart))
            } else {
                // if the cart is empty go back to the home page
                checkoutHost.moveToStep(CheckoutStep.HOME)
            }
        }
    }

    /**
     * When the phone number is clicked, it is posted for the view
     */
    fun phoneNumberClicked(phoneNumber: String) {
        // The analytic fires before the number is posted for the view.
        orderCompleteAnalyticManager.firePhoneNumberClicked(phoneNumber)
        phoneNumberLiveData.postValue(phoneNumber)
    }

    /**
     * Navigating to any of the pages from Order Complete page
     */
    fun navigateTo(navTo: OrderCompleteNavigation, linkText: String) {
        // The bottom bar is hidden for every target, including CART and CART_ERROR.
        checkoutHost.showOrHideBottomBar(false)
        when (navTo) {
            OrderCompleteNavigation.DIGITAL_COUPONS -> {
                orderCompleteAnalyticManager.fireNavigateToFeatureEvent(linkText)
            }
            OrderCompleteNavigation.PAST_PURCHASE -> {
                orderCompleteAnalyticManager.fireNavigateToFeatureEvent(linkText)
            }
            OrderCompleteNavigation.HOME_PAGE -> {
                orderCompleteAnalyticManager.fireBackToHomeEvent(linkText)
            }
            else -> {
            }
        }

        // getPageName runs here, so an unsupported modality throws after the analytic and the
        // bottom bar change but before anything is posted.
        navAfterOrderLiveData.postValue(
            Pair(navTo, getPageName())
        )
    }

    private fun getPageName(): AnalyticsPageName {
        // Covers the same three modalities as buildAdditionalInfo; any other ModalityType value
        // throws IllegalStateException.
        return when (clickListCheckout.modalityType) {
            ModalityType.PICKUP -> {
                AnalyticsPageName.Checkout.PickupOrderConfirmation
            }
            ModalityType.DELIVERY -> {
                AnalyticsPageName.Checkout.DeliveryOrderConfirmation
            }
            ModalityType.SHIP -> {
                AnalyticsPageName.Checkout.ShipOrderConfirmation
            }
            else -> {
                throw IllegalStateException("Not Supported Modality Type ${clickListCheckout.modalityType}")
            }
        }
    }

    fun addToCalendar() {
        // Any exception thrown while building or parsing the values is caught, leaving no calendar
        // event and no analytic.
        try {
            if (clickListCheckout.modalityType == ModalityType.PICKUP) {
                // kk is the 1-24 hour field, so each joined string must be a yyyy-MM-dd date, a
                // space and a 24-hour time such as 14:30; parsing uses the default locale and time
                // zone.
                val sdf = SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.getDefault())
                val start = "${clickListCheckout.timeSlot.pickupDate} ${clickListCheckout.timeSlot.pickupBeginTime}"
                val end = "${clickListCheckout.timeSlot.pickupDate} ${clickListCheckout.timeSlot.pickupEndTime}"
                val title = context.getString(R.string.add_to_calendar_title, banner.bannerKey)
                // A store without details gives a null address, and the check below then skips
                // posting.
                val address = clickListCheckout.checkoutModality.storeDetails?.toMultiLineFormat(false)
                val startTimeUTC = sdf.parse(start)?.time
                val endTimeUTC = sdf.parse(end)?.time

                // The analytic fires only when all three values exist, so it records only calendar
                // data that was actually posted.
                if (startTimeUTC != null && endTimeUTC != null && address != null) {
                    val calendarData = CalendarDataWrapper(
                        title,
                        address,
                        startTimeUTC,
                        endTimeUTC
                    )
                    orderCompleteAnalyticManager.fireAddToCalendarEvent()
                    _addToCalendarLiveData.postValue(calendarData)
                }
            }
        } catch (e: Exception) {
            // Do Nothing
        }
    }
    // endregion

    private fun buildElveTroInformation(subOrderID: String): ElvetroInformation {
        val pickupDate = clickListCheckout.timeSlot.pickupDate

        val pickupBeginTime = clickListCheckout.timeSlot.pickupBeginTime

        val pickupEndTime = clickListCheckout.timeSlot.pickupEndTime

        // The "Unknown" fallbacks guarantee the elvetro trip always gets non-null names and
        // email.
        val firstName: String = clickListCheckout.contactInfo?.firstName ?: "Unknown"
        val lastName: String = clickListCheckout.contactInfo?.lastName ?: "Unknown"
        val emailAddress: String = CustomerProfileUtil.getCustomerProfile(taltelinContext)?.emailAddress ?: "Unknown"
        // divStore is passed on unchanged as the store id.
        val storeID: String = clickListCheckout.checkoutModality.divStore

        // These are the raw time slot fields joined by one space, with no parsing or time zone
        // handling, unlike addToCalendar.
        val startTime: String = "$pickupDate $pickupBeginTime"
        val endTime: String = "$pickupDate $pickupEndTime"

        return ElvetroInformation(
            firstName = firstName,
            lastName = lastName,
            emailAddress = emailAddress,
            storeID = storeID,
            orderID = subOrderID,
            pickupStartDateTime = startTime,
            pickupEndDateTime = endTime
        )
    }

    // Runs while OrderSuccessInformation is being built, so an unsupported modality throws there
    // and no success event is posted.
    private fun buildAdditionalInfo(): AdditionalInformation = when (clickListCheckout.modalityType) {
        ModalityType.PICKUP -> { buildPickupAdditionalInfo() }

        ModalityType.DELIVERY -> { buildDeliveryAdditionalInfo() }

        ModalityType.SHIP -> { buildShipAdditionalInfo() }

        else -> throw IllegalStateException("${clickListCheckout.modalityType}: is not supported modality type by Checkout")
    }

    private fun buildPickupAdditionalInfo(): AdditionalInformation {
        val instructionHead = context.getString(R.string.pickup_instructions_header)
        val instructionDetailsList = mutableListOf<InstructionDetails>()
        val accordionDetailsList = mutableListOf<AccordionDetails>()

        // The three steps are added in display order: look for the signs in the lot, call the
        // number on the sign, then the order is loaded.
        instructionDetailsList.addAll(
            listOf(
                InstructionDetails(
                    com.taltelin.mobile.checkout.R.drawable.kds_icons_pickup,
                    context.getString(R.string.look_for_pickup_signs_in_the_parking_lot_and_pull_into_a_spot)
                ),
                InstructionDetails(
                    com.taltelin.mobile.checkout.R.drawable.kds_icons_cell_phone,
                    context.getString(R.string.call_the_number_on_the_sign_and_let_our_associates_know_you_re_here)
                ),
                InstructionDetails(
                    com.taltelin.mobile.checkout.R.drawable.kds_icons_groceries,
                    context.getString(R.string.we_ll_bring_your_order_out_and_load_it_into_you_car_then_you_can_be_on_your_way)
                )
            )
        )

        // Pickup and delivery share the same four accordions in the same order; false selects the
        // non-delivery bodies.
        accordionDetailsList.addAll(
            listOf(
                buildSubstitutionsAccordion(),
                buildSaveEvenMoreAccordion(false),
                buildForgetSomethingAccordion(false),
                buildCustomerServiceAccordion()
            )
        )

        return AdditionalInformation(instructionHead, instructionDetailsList, accordionDetailsList)
    }

    private fun buildDeliveryAdditionalInfo(): AdditionalInformation {
        val instructionHead = context.getString(R.string.delivery_instructions_header)
        val instructionDetailsList = mutableListOf<InstructionDetails>()
        val accordionDetailsList = mutableListOf<AccordionDetails>()

        instructionDetailsList.addAll(
            listOf(
                InstructionDetails(
                    com.taltelin.mobile.checkout.R.drawable.kds_icons_person_home,
                    context.getString(R.string.be_at_your_delivery_location_during_the_drop_off_window)
                ),
                InstructionDetails(
                    com.taltelin.mobile.checkout.R.drawable.kds_icons_groceries,
                    context.getString(R.string.take_your_items_and_enjoy_your_day)
                )
            )
        )

        // true selects the delivery-specific bodies of the save-even-more and forget-something
        // accordions.
        accordionDetailsList.addAll(
            listOf(
                buildSubstitutionsAccordion(),
                buildSaveEvenMoreAccordion(true),
                buildForgetSomethingAccordion(true),
                buildCustomerServiceAccordion()
            )
        )

        return AdditionalInformation(instructionHead, instructionDetailsList, accordionDetailsList)
    }

    private fun buildShipAdditionalInfo(): AdditionalInformation {
        val instructionHead = context.getString(R.string.ship_instructions_header)
        val instructionDetailsList = mutableListOf<InstructionDetails>()
        val accordionDetailsList = mutableListOf<AccordionDetails>()

        // Only the first ship instruction carries a link, and it points to PAST_PURCHASE.
        instructionDetailsList.addAll(
            listOf(
                InstructionDetails(
                    com.taltelin.mobile.checkout.R.drawable.kds_icons_email,
                    context.getString(R.string.you_can_track_your_order_from_your_purchase_history),
                    context.getString(R.string.purchase_history_link),
                    OrderCompleteNavigation.PAST_PURCHASE
                ),
                InstructionDetails(
                    com.taltelin.mobile.checkout.R.drawable.kds_icons_groceries,
                    context.getString(R.string.your_order_will_arrive_per_your_shipping_selection)
                )
            )
        )

        // Ship orders show only the customer service accordion.
        accordionDetailsList.addAll(
            listOf(
                buildCustomerServiceAccordion()
            )
        )

        return AdditionalInformation(instructionHead, instructionDetailsList, accordionDetailsList)
    }

    private fun buildSubstitutionsAccordion(): AccordionDetails {
        val header = context.getString(R.string.substitutions_header)
        val body = context.getString(R.string.substitutions_body)

        return AccordionDetails(header, body)
    }

    private fun buildSaveEvenMoreAccordion(deliveryOrder: Boolean): AccordionDetails {
        // The flag changes only the body; header, link text and the DIGITAL_COUPONS target are the
        // same for pickup and delivery.
        val body = if (deliveryOrder) {
            context.getString(R.string.save_even_more_body_delivery)
        } else {
            context.getString(R.string.save_even_more_body)
        }
        val header = context.getString(R.string.save_even_more_title)
        val linkText = context.getString(R.string.digital_coupons_link)
        val linkTo = OrderCompleteNavigation.DIGITAL_COUPONS

        return AccordionDetails(header, body, linkText, linkTo)
    }

    private fun buildForgetSomethingAccordion(isDeliveryOrder: Boolean): AccordionDetails {
        // As with save-even-more, only the body depends on the flag; the link always targets
        // PAST_PURCHASE.
        val body = if (isDeliveryOrder) {
            context.getString(R.string.forget_something_body_delivery)
        } else {
            context.getString(R.string.forget_something_body)
        }
        val header = context.getString(R.string.forget_something_header)
        val linkText = context.getString(R.string.my_purchases_link)
        val linkTo = OrderCompleteNavigation.PAST_PURCHASE

        return AccordionDetails(header, body, linkText, linkTo)
    }

    private fun buildCustomerServiceAccordion(): AccordionDetails {
        val header = context.getString(R.string.customer_service_header)
        val body = context.getString(R.string.customer_service_body)

        return AccordionDetails(header, body)
    }

    override fun onCleared() {
        super.onCleared()
        // Undoes the observeForever from initViewModel; without it the host's LiveData would keep
        // referencing this ViewModel after it is cleared.
        checkoutHost.checkoutButtonClickedLD.removeObserver(checkoutButtonObserver)
    }

    companion object {
        // Markers splitting the order complete warning bootstrap value into header and message
        private const val HEADER_BLOCK = "#HEADER#"
        private const val MSG_BLOCK = "#MSG#"

        /**
         * The number of retries available for the order complete checkout flow
         */
        const val MAX_NUMBER_OF_RETRIES = 1
    }

    // Counts releases triggered by RetryException; handleRetry compares it with
    // MAX_NUMBER_OF_RETRIES, and nothing in this class resets it, so the limit holds for the life
    // of the ViewModel.
    private var numberOfRetries = 0
}

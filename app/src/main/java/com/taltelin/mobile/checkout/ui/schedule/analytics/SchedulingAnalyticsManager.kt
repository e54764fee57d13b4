/*
 * Turns page loads and taps on the checkout scheduling screens into analytics scenario objects and
 * hands each one to the analytics manager through sendScenarioAnalyticsOrLogError. Most fire
 * methods read the checkout's current modality from clickListCheckout and derive the page name,
 * fulfillment method and delivery service through private getters, so these values are worked out
 * again on each call and never cached. Cart contents and the fulfillable basket ID come from
 * cartHelper. The only state kept between calls is smsOptIn, which fireContinueCheckoutEvent
 * writes before the continue-checkout component reads it. Many paths throw IllegalStateException
 * for modalities they do not map.
 */
package com.taltelin.mobile.checkout.ui.schedule.analytics

import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.events.transforms.deliveryEligibility
import com.taltelin.mobile.analytics.events.transforms.isDeliveryAvailable
import com.taltelin.mobile.analytics.events.transforms.isPickupAvailable
import com.taltelin.mobile.analytics.events.transforms.isShipAvailable
import com.taltelin.mobile.analytics.events.transforms.pickupEligibility
import com.taltelin.mobile.analytics.events.transforms.shipEligibility
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StartCheckoutProductModality
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueCheckoutComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueCheckoutScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FulfillmentMethodSelected
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FulfillmentSelectedComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FulfillmentSelectedScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectDateComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectDateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectTimeslotScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SendEmailComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SendEmailScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartCheckoutComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartCheckoutScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SubmitDOBScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.VerifyAddressComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.VerifyAddressDeliveryEligible
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.VerifyAddressScenario
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.controller.FromPage
import com.taltelin.mobile.checkout.domain.CheckoutDeliveryProvider
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.domain.DateSlotWrapper
import com.taltelin.mobile.checkout.domain.ShippingOptionWrapper
import com.taltelin.mobile.checkout.domain.TimeSlotWrapper
import com.taltelin.mobile.checkout.extensions.sendScenarioAnalyticsOrLogError
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType

import javax.inject.Inject

/**
 * Handles consolidating all analytics fired from scheduling-related pages, which include the FFS, Pickup, Delivery, and Ship options.
 *
 * @property taltelinContext: The TaltelinContext.
 * @property clickListCheckout: The ClickListCheckout instance used to access information about the checkout. This could be the UPC,
 * Modality Type, etc.
 * @property analyticsManager: This instance of AnalyticsManager is used to queue messages to be sent to analytics.
 * @property cartHelper: This is used to access information about the cart's state.
 */
class SchedulingAnalyticsManager @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val clickListCheckout: ClickListCheckout,
    private val analyticsManager: AnalyticsManager,
    private val cartHelper: CartHelper,
) {
    /**
     * This represents the smsOpt in boolean used for analytics. It is set when the Continue Checkout event fires and
     * is only meaningful if the modality is Pickup/Delivery.
     */
    private var smsOptIn: Boolean = false

    /** Fire the Start Checkout analytics event. **/
    fun fireStartCheckoutEvent(
        basketId: String,
        cartItems: List<CartItem>,
        falloutCount: Int,
        fromPage: FromPage,
    ) {
        // The page name here depends on where checkout was started from, not on the scheduling
        // page getter. For example, CART with SHIP gives ShipCart, and ADDRESS_BOOK with DELIVERY
        // gives AddressesWithAddressSaved.
        val pageName = getPageNameFromFromPage(
            fromPage,
            clickListCheckout.modalityType,
        )
        // The component follows the same source page and modality as the page name. For example,
        // STORE_SELECTOR with DELIVERY gives Stores(Delivery), and CART with PICKUP gives
        // PickupCart.
        val componentName = getComponentNameFromFromPage(fromPage, clickListCheckout.modalityType)

        // The product list is built inside the block, so one cart item with an unmapped
        // fulfillment modality makes the whole scenario fail there. What the caller then sees is
        // decided by sendScenarioAnalyticsOrLogError.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            // The basket ID passed in is wrapped as a cart basket, and falloutCount is forwarded
            // unchanged.
            StartCheckoutScenario(
                componentName = componentName,
                pageName = pageName,
                products = buildStartCheckoutProductList(
                    cartItems,
                ),
                basketIDType = BasketIDType.Cart(basketId),
                falloutCount = falloutCount,
            )
        }
    }

    /** Fire the page view of the scheduling page. **/
    fun fireSchedulingLoadedEvent() {
        // The page name comes from the current modality, so a scheduling page view is tagged as
        // the ship, delivery or pickup fulfillment page.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            InitAppScenario(pageName = pageName)
        }
    }

    /** Launch the Ship Scenario. **/
    fun fireShipFulfillmentSelectedScenario(basketId: String, shippingOptionWrapper: ShippingOptionWrapper) {
        // Outside ship checkout this method sends nothing, so the pageName read inside is always
        // the ship fulfillment page.
        if (clickListCheckout.modalityType == ModalityType.SHIP) {
            analyticsManager.sendScenarioAnalyticsOrLogError {
                FulfillmentSelectedScenario(
                    componentName = FulfillmentSelectedComponent.CheckoutStep1,
                    pageName = pageName,
                    basketId = basketId,
                    fulfillmentMethod = FulfillmentMethodSelected.IsShip(
                        shipMethod = shippingOptionWrapper.name,
                    ),
                )
            }
        }
    }

    /** Send Analytics when the user selects a fulfillment option.
     * @param basketId The basket ID to fire with analytics.
     * @param selectedDate The analytics usage POJO representing the selected date.
     * @param selectedTime The analytics usage POJO representing the selected time slot.
     * @param deliveryProvider The analytics delivery provider POJO. This can be InstaCart or Taltelin.
     * @param loyalCustomerValue The current value of the Loyal Customer program.
     */
    fun fireSelectFulfillmentAnalytics(
        basketId: String,
        selectedDate: DateSlotWrapper,
        selectedTime: TimeSlotWrapper,
        deliveryProvider: CheckoutDeliveryProvider?,
        loyalCustomerValue: Int,
    ) {
        // This value is computed before the send call, outside the block, so its
        // IllegalStateException for ship or any other modality reaches the caller directly and
        // nothing is sent.
        val fulfillmentMethodSelected = when (clickListCheckout.modalityType) {
            ModalityType.PICKUP -> {
                // Only the pickup variant carries the loyal level. A missing capacity on the slot
                // is reported as zero remaining spots.
                FulfillmentMethodSelected.IsPickup(
                    fulfillmentTimeSlot = selectedTime.analyticsText(),
                    numberOfAvailableTimeslots = selectedDate.timeSlotsList.size,
                    remainingSpots = selectedTime.availableCapacity ?: 0,
                    sameDayFlag = selectedDate.isSameDay(),
                    loyalLevel = loyalCustomerValue,
                )
            }
            // Under delivery a null provider throws before anything is sent. For example, a date
            // with 6 time slots and a selected slot with null capacity gives
            // numberOfAvailableTimeslots 6 and remainingSpots 0.
            ModalityType.DELIVERY -> {
                // Inside run, this is the non-null provider, which picks Instacart or home
                // delivery with the fallback flag.
                deliveryProvider?.run {
                    FulfillmentMethodSelected.IsDelivery(
                        deliveryService = getDeliveryServiceFromProvider(this),
                        fulfillmentTimeSlot = selectedTime.analyticsText(),
                        numberOfAvailableTimeslots = selectedDate.timeSlotsList.size,
                        remainingSpots = selectedTime.availableCapacity ?: 0,
                        sameDayFlag = selectedDate.isSameDay(),
                    )
                } ?: throw IllegalStateException("Not Supported Modality Type ${clickListCheckout.modalityType}")
            }
            else -> throw IllegalStateException("Not Supported Modality Type ${clickListCheckout.modalityType}")
        }

        // The page name is read again inside the block from the same modality that chose the
        // fulfillment method above, so both always agree.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            FulfillmentSelectedScenario(
                componentName = FulfillmentSelectedComponent.CheckoutStep1,
                pageName = this.pageName,
                basketId = basketId,
                fulfillmentMethod = fulfillmentMethodSelected,
            )
        }
    }

    /** Fires Analytics when the Continue Checkout CTA is clicked. */
    suspend fun fireContinueCheckoutEvent(smsOptIn: Boolean = false) {
        // This assignment must come before the component is read below, because
        // continueCheckoutComponent takes textPreference from this field.
        this@SchedulingAnalyticsManager.smsOptIn = smsOptIn

        // The fulfillable basket's items for the current checkout modality are read fresh from the
        // cart helper on each call.
        val cartItemList = cartHelper.getCartItemList(
            clickListCheckout.checkoutModality,
            BasketType.FULFILLABLE,
            null,
        )

        // The component is resolved outside the send block. For pickup or delivery it carries the
        // opt-in just stored, for ship it carries only the basket ID, and any other modality
        // throws here.
        val component = continueCheckoutComponent

        // Each product reports its own item-level modality and eligibility flags, not the checkout
        // modality.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            ContinueCheckoutScenario(
                component = component,
                pageName = pageName,
                products = buildContinueCheckoutProductList(
                    cartItemList,
                ),
            )
        }
    }

    /** Fires Analytics when the View More times CTA is clicked. */
    fun fireViewMoreTimesEvent() {
        // The usage context is the localized string resource, so the reported value follows the
        // device language.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            StartNavigateScenario(
                pageName = pageName,
                componentName = ComponentName.CheckoutStep1,
                usageContext = UsageContext.Custom(
                    customValue = taltelinContext.applicationContext
                        .getString(R.string.time_slots_more_times),
                ),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
            )
        }
    }

    /** Fires Analytics when the Choose Store CTA is clicked. */
    fun fireChooseStoreEvent() {
        // Like the other navigation events on this page, this one is marked as not leaving the
        // app.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            StartNavigateScenario(
                pageName = pageName,
                componentName = ComponentName.CheckoutStep1,
                usageContext = UsageContext.Custom(
                    customValue = taltelinContext.applicationContext
                        .getString(R.string.location_change_store_button_text),
                ),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
            )
        }
    }

    /**
     * Sends the fixed literal "addresses" as the usage context, not a string resource, so the
     * reported value is the same in every locale.
     */
    fun fireChangeAddressEvent() {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            StartNavigateScenario(
                pageName = pageName,
                componentName = ComponentName.CheckoutStep1,
                usageContext = UsageContext.Custom(
                    customValue = "addresses",
                ),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
            )
        }
    }

    /**
     * Fires when a user submits their date of birth in the restricted item dialog.
     */
    fun fireDateOfBirthEnteredEvent() {
        // The page name follows the current modality, so this throws for modalities the pageName
        // getter does not map.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            SubmitDOBScenario(
                pageName = pageName,
            )
        }
    }

    /** Fire this when the instacart code entry screen appears. **/
    fun fireInstacartCodePageView() {
        // The page is fixed to the Instacart account page, so this event does not depend on the
        // checkout modality.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            InitAppScenario(
                pageName = AnalyticsPageName.Checkout.InstacartAccount,
            )
        }
    }

    /** Fire this when the send email CTA is clicked **/
    fun fireSendEmailEvent() {
        // Both the page and the component are fixed to the Instacart account screen.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            SendEmailScenario(
                pageName = AnalyticsPageName.Checkout.InstacartAccount,
                componentName = SendEmailComponent.InstacartAccount,
            )
        }
    }

    /** Fire this on Date Selection. **/
    fun fireDateSelectedEvent(
        index: Int,
        slotsAvailable: Int,
        visibleSlots: Int,
        fulfillmentTimeSlot: String,
    ) {
        // fulfillmentMethod throws for ship or any modality other than pickup or delivery. The
        // index and slot counts are passed through exactly as given.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            SelectDateScenario(
                componentName = SelectDateComponent.CheckoutStep1,
                pageName = pageName,
                itemIndex = index,
                fulfillmentMethod = fulfillmentMethod,
                numberOfAvailableTimeslots = slotsAvailable,
                sameDayFlag = clickListCheckout.isSameDayOrder(),
                visibleTimeslots = visibleSlots,
                fulfillmentTimeSlot = fulfillmentTimeSlot,
            )
        }
    }

    /**
     * Fire this when a time is selected.
     * @param analyticsFormattedDate The analyticsText() of the selected time.
     * @param isLoyalDate: True if the date is eligible for a loyal customer rebate.
     */
    fun fireTimeSelectedEvent(analyticsFormattedDate: String, isLoyalDate: Boolean) {
        // getTimeSlotFulfillmentMethod maps only pickup and delivery, so a time selection under
        // ship throws while the scenario is being built.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            SelectTimeslotScenario(
                componentName = ComponentName.CheckoutStep1,
                pageName = pageName,
                fulfillmentMethod = getTimeSlotFulfillmentMethod(isLoyalDate),
                fulfillmentTimeSlot = analyticsFormattedDate,
                sameDayFlag = clickListCheckout.isSameDayOrder(),
            )
        }
    }

    /** Fire when the Learn more delivery CTA is clicked **/
    fun fireLearnMoreEvent() {
        // The usage context is the localized learn-more-about-delivery string, and the page
        // follows the current modality.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            StartNavigateScenario(
                pageName = pageName,
                componentName = ComponentName.CheckoutStep1,
                usageContext = UsageContext.Custom(
                    customValue = taltelinContext.applicationContext
                        .getString(R.string.learn_more_about_delivery),
                ),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
            )
        }
    }

    /** Fire for invalid addresses. **/
    fun fireIneligibleAddressAnalytic(alert: String) {
        // The alert text is sent as given and tagged as an address alert on the current modality's
        // page.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            DisplayAlertScenario(
                componentName = ComponentName.CheckoutStep1,
                pageName = pageName,
                alertMessage = DisplayAlertMessage.Message(alert),
                alertType = AnalyticsObject.AlertType.Address,
            )
        }
    }

    /**
     * The delivery eligibility is derived from the provider alone: null gives IsNotAvailable,
     * Instacart gives IsAvailable(Instacart), and any other provider gives
     * IsAvailable(HomeDelivery). The ship flag is forwarded as given.
     */
    fun fireVerifyAddressAnalytic(
        deliveryProvider: CheckoutDeliveryProvider?,
        isShipEligible: Boolean,
    ) {
        // Inside run, this is the non-null provider. The elvis operator supplies IsNotAvailable
        // when the provider is null.
        val deliveryEligibility = deliveryProvider?.run {
            VerifyAddressDeliveryEligible.IsAvailable(getAnalyticDeliveryProvider(this))
        } ?: VerifyAddressDeliveryEligible.IsNotAvailable

        // Elvetro eligibility is always sent as false and FFS as displayed, whatever the caller
        // passes.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            VerifyAddressScenario(
                pageName = pageName,
                component = VerifyAddressComponent.CheckoutStep1,
                deliveryEligible = deliveryEligibility,
                pickupEligible = false,
                shipEligible = isShipEligible,
                existingAddress = true,
            )
        }
    }

    /** Fire this when a warning is displayed. **/
    fun fireDisplayWarning(warningText: String) {
        // The page is fixed to the pickup fulfillment page whatever the current modality, and the
        // alert is tagged as a reservation alert.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            DisplayAlertScenario(
                componentName = ComponentName.CheckoutStep1,
                pageName = AnalyticsPageName.Checkout.PickupFulfillment,
                alertMessage = DisplayAlertMessage.Message(warningText),
                alertType = AnalyticsObject.AlertType.Reservation,
            )
        }
    }

    /**
     * Takes the zero-based index; the analytics position is reported one-based.
     */
    fun fireViewQuoteItemsAnalytics(buttonText: String, index: Int) {
        // For example, index 0 is sent as itemIndex 1 and index 2 as itemIndex 3.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            StartNavigateScenario(
                pageName = pageName,
                componentName = ComponentName.CheckoutStep1,
                usageContext = UsageContext.Custom(
                    customValue = buttonText,
                ),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                itemIndex = index + 1,
            )
        }
    }

    /**
     * The when on FromPage has no else branch, so adding a value to FromPage makes this fail to
     * compile until a branch is added.
     */
    private fun getPageNameFromFromPage(
        fromPage: FromPage,
        modalityType: ModalityType,
    ): AnalyticsPageName = when (fromPage) {
        // Any modality other than delivery or ship falls back to the pickup cart page rather than
        // throwing.
        FromPage.CART -> when (modalityType) {
            ModalityType.DELIVERY -> AnalyticsPageName.CartAndList.DeliveryCart
            ModalityType.SHIP -> AnalyticsPageName.CartAndList.ShipCart
            else -> AnalyticsPageName.CartAndList.PickupCart
        }
        // Only the cart branch depends on modality. Address book and store selector each map to a
        // single page.
        FromPage.ADDRESS_BOOK -> AnalyticsPageName.Account.AddressesWithAddressSaved
        FromPage.STORE_SELECTOR -> AnalyticsPageName.StoreLocator.StoresTab
    }

    /**
     * This mirrors getPageNameFromFromPage, so a new FromPage value needs a branch in both
     * functions.
     */
    private fun getComponentNameFromFromPage(
        fromPage: FromPage,
        modalityType: ModalityType,
    ): StartCheckoutComponent =
        when (fromPage) {
            // As with the page name, any modality other than delivery or ship falls back to the
            // pickup cart component.
            FromPage.CART -> when (modalityType) {
                ModalityType.DELIVERY -> StartCheckoutComponent.DeliveryCart
                ModalityType.SHIP -> StartCheckoutComponent.ShipCart
                else -> StartCheckoutComponent.PickupCart
            }
            // For the address book and store selector sources the modality is carried inside the
            // component as a fulfillment method, not chosen by branch.
            FromPage.ADDRESS_BOOK -> StartCheckoutComponent.AddressBook(getFulfillmentMethodFromModality(modalityType))
            FromPage.STORE_SELECTOR -> StartCheckoutComponent.Stores(getFulfillmentMethodFromModality(modalityType))
        }

    /**
     * Any modality other than delivery or ship is reported as pickup, so this never throws.
     */
    private fun getFulfillmentMethodFromModality(modalityType: ModalityType): AnalyticsObject.FulfillmentMethod =
        when (modalityType) {
            ModalityType.DELIVERY -> AnalyticsObject.FulfillmentMethod.Delivery
            ModalityType.SHIP -> AnalyticsObject.FulfillmentMethod.Shipping
            else -> AnalyticsObject.FulfillmentMethod.Pickup
        }

    /**
     * One product is built per cart item, in cart order. An empty cart gives an empty list.
     */
    private fun buildStartCheckoutProductList(
        cartItems: List<CartItem>,
    ): List<ProductValueBuilder.StartCheckoutProduct> = cartItems.map {
        // The sale price is the promo unit price when present, otherwise the regular unit price,
        // converted to Double.
        ProductValueBuilder.StartCheckoutProduct(
            categoryCode = it.categoryIds,
            categoryDescription = it.categoryNames,
            name = it.title,
            numberOfUnits = it.cartQuantity,
            productModalitySelected = getProductModalityTypeForStartCheckout(
                it,
            ),
            salePrice = it.promoUnitPriceOrRegularUnitPrice.toDouble(),
            upc = it.upc,
        )
    }

    /** Derive ContinueCheckout ProductModality from ModalityType. **/
    private fun getProductModalityType(cartItem: CartItem): AnalyticsObject.ProductModality =
        when (cartItem.itemFulfillmentToModalityType()) {
            // The branch is chosen from the item's own fulfillment, so a cart can report a mix of
            // pickup, delivery and ship products.
            ModalityType.PICKUP -> AnalyticsObject.ProductModality.Pickup
            ModalityType.DELIVERY -> AnalyticsObject.ProductModality.Delivery
            // Any other item modality throws and aborts the whole list that is being mapped.
            ModalityType.SHIP -> AnalyticsObject.ProductModality.Ship
            else -> throw IllegalStateException("Not Supported Modality Type ${clickListCheckout.modalityType}")
        }

    /** Derive StartCheckout ProductModality from ModalityType. **/
    private fun getProductModalityTypeForStartCheckout(cartItem: CartItem):
        StartCheckoutProductModality = when (
        cartItem.itemFulfillmentToModalityType()
    ) {
        // Pickup and delivery items both carry all four eligibility flags, and only the wrapper
        // type differs.
        ModalityType.PICKUP ->
            StartCheckoutProductModality.Pickup(
                deliveryEligible = cartItem.deliveryEligibility(),
                pickupEligible = cartItem.pickupEligibility(),
                shipEligible = cartItem.shipEligibility(),
                ebtEligible = cartItem.isEbtItem(),
            )
        // The flags come from the eligibility transforms, which are separate from the availability
        // transforms used for continue checkout.
        ModalityType.DELIVERY ->
            StartCheckoutProductModality.Delivery(
                deliveryEligible = cartItem.deliveryEligibility(),
                pickupEligible = cartItem.pickupEligibility(),
                shipEligible = cartItem.shipEligibility(),
                ebtEligible = cartItem.isEbtItem(),
            )
        // Ship items carry no eligibility or EBT flags.
        ModalityType.SHIP ->
            StartCheckoutProductModality.Ship
        else -> throw IllegalStateException("Not Supported Modality Type ${clickListCheckout.modalityType}")
    }

    /**
     * The return type is fully qualified but is the same
     * ProductValueBuilder.ContinueCheckoutProduct constructed below.
     */
    @VisibleForTesting
    internal fun buildContinueCheckoutProductList(
        cartItems: List<CartItem>,
    ): List<com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder.ContinueCheckoutProduct> =
        cartItems.map {
            // Delivery, pickup and ship eligibility come from the availability transforms, while
            // the selected modality comes from the item's own fulfillment.
            ProductValueBuilder.ContinueCheckoutProduct(
                categoryCode = it.categoryIds,
                categoryDescription = it.categoryNames,
                deliveryEligible = it.isDeliveryAvailable(),
                name = it.title,
                numberOfUnits = it.cartQuantity,
                pickupEligible = it.isPickupAvailable(),
                productModalitySelected = getProductModalityType(
                    it,
                ),
                salePrice = it.promoUnitPriceOrRegularUnitPrice.toDouble(),
                shipEligible = it.isShipAvailable(),
                upc = it.upc,
            )
        }

    /**
     * Internal getter used to access the correct continue checkout component based on the modality.
     */
    private val continueCheckoutComponent: ContinueCheckoutComponent
        get() {
            // Every branch reads basketId, so each access fetches the fulfillable basket ID from
            // cartHelper again.
            return when (clickListCheckout.modalityType) {
                // textPreference is whatever smsOptIn was last set to. It is false until
                // fireContinueCheckoutEvent has run.
                ModalityType.PICKUP -> ContinueCheckoutComponent.Step1Pickup(
                    textPreference = smsOptIn,
                    basketId = basketId,
                )
                // touchlessDelivery is true whenever special instructions exist at all, whatever
                // their content.
                ModalityType.DELIVERY -> ContinueCheckoutComponent.Step1Delivery(
                    textPreference = smsOptIn,
                    basketId = basketId,
                    touchlessDelivery = clickListCheckout.orderSpecialInstructions != null,
                )
                // Ship has no SMS preference, so any stored opt-in is ignored here.
                ModalityType.SHIP -> ContinueCheckoutComponent.Step1Ship(
                    basketId = basketId,
                )
                else -> throw IllegalStateException("Not Supported Modality Type ${clickListCheckout.modalityType}")
            }
        }

    /** Return the basketId of the fulfillable basket. */
    private val basketId: String
        get() = cartHelper.getBasketId(BasketType.FULFILLABLE)

    /** Return the delivery service given a provider. **/
    private fun getDeliveryServiceFromProvider(
        deliveryProvider: CheckoutDeliveryProvider,
    ): FulfillmentSelectedScenario.DeliveryService {
        // Only Instacart is singled out. Every other provider is home delivery, tagged with the
        // checkout's fallback flag.
        return when (deliveryProvider) {
            CheckoutDeliveryProvider.InstacartDelivery -> FulfillmentSelectedScenario.DeliveryService.Instacart
            else -> FulfillmentSelectedScenario.DeliveryService.HomeDelivery(
                fallbackDelivery = clickListCheckout.isFallbackDelivery(),
            )
        }
    }

    /**
     * Unlike getDeliveryServiceFromProvider, this carries no fallback flag, and a null or
     * non-Instacart provider both map to home delivery.
     */
    private fun getAnalyticDeliveryProvider(
        deliveryProvider: CheckoutDeliveryProvider?,
    ): AnalyticsObject.DeliveryService {
        return if (deliveryProvider == CheckoutDeliveryProvider.InstacartDelivery)
            AnalyticsObject.DeliveryService.Instacart
        else
            AnalyticsObject.DeliveryService.HomeDelivery
    }

    /**
     * Most events use this getter for their page, so a modality outside ship, delivery and pickup
     * makes them throw while building the scenario.
     */
    private val pageName: AnalyticsPageName
        get() {
            return when (clickListCheckout.modalityType) {
                ModalityType.SHIP -> AnalyticsPageName.Checkout.ShipFulfillment
                ModalityType.DELIVERY -> AnalyticsPageName.Checkout.DeliveryFulfillment
                ModalityType.PICKUP -> AnalyticsPageName.Checkout.PickupFulfillment
                // The null case and any other modality both throw, with different messages.
                null -> throw IllegalStateException("Not Supported Modality Type ${clickListCheckout.modalityType}")
                else -> throw IllegalStateException("Unknown ModalityType")
            }
        }

    private fun getTimeSlotFulfillmentMethod(
        isLoyalDate: Boolean,
    ): SelectTimeslotScenario.FulfillmentMethod {
        // Instacart is decided here by the checkout's own order flag, not by a provider argument.
        // This is computed even for pickup, where it is not used.
        val deliveryService = when {
            clickListCheckout.isInstacartOrder() -> SelectTimeslotScenario.DeliveryService.Instacart
            else -> SelectTimeslotScenario.DeliveryService.HomeDelivery(
                fallbackDelivery = clickListCheckout.isFallbackDelivery(),
            )
        }

        // Ship and other modalities throw. Only delivery uses the delivery service, and only
        // pickup uses the loyal flag.
        return when (clickListCheckout.modalityType) {
            ModalityType.DELIVERY -> SelectTimeslotScenario.FulfillmentMethod.IsDelivery(
                deliveryService,
            )
            ModalityType.PICKUP -> SelectTimeslotScenario.FulfillmentMethod.IsPickup(
                loyalTimeSlot = isLoyalDate,
            )
            else -> throw IllegalStateException("Not Supported Modality Type ${clickListCheckout.modalityType}")
        }
    }

    /**
     * This getter is worked out on each read and throws for ship or any modality other than pickup
     * or delivery.
     */
    private val fulfillmentMethod: SelectDateScenario.FulfillmentMethod
        get() {
            // As in getTimeSlotFulfillmentMethod, the service comes from isInstacartOrder and
            // isFallbackDelivery and is built before the modality is checked.
            val deliveryService = when {
                clickListCheckout.isInstacartOrder() -> SelectDateScenario.DeliveryService.Instacart
                else -> SelectDateScenario.DeliveryService.HomeDelivery(
                    fallbackDelivery = clickListCheckout.isFallbackDelivery(),
                )
            }

            // Pickup carries no extra data here, while delivery wraps the service worked out
            // above.
            return when (clickListCheckout.modalityType) {
                ModalityType.PICKUP -> SelectDateScenario.FulfillmentMethod.Pickup
                ModalityType.DELIVERY -> SelectDateScenario.FulfillmentMethod.Delivery(
                    deliveryService,
                )
                else -> throw IllegalStateException("Not Supported Modality Type ${clickListCheckout.modalityType}")
            }
        }
}

/*
 * Turns the events of the order-complete screen into analytics scenarios. Every event except the
 * purchase log is built inside a lambda handed to sendScenarioAnalyticsOrLogError on
 * AnalyticsManager; the purchase log goes straight to the Firebase interceptor. The class keeps no
 * state of its own and reads the shared ClickListCheckout at the moment each method is called:
 * modality, adjustments, fees, time slot and order id. That checkout must therefore be filled in
 * before any event fires. A modality other than SHIP, DELIVERY or PICKUP, including null, makes
 * the page-name and fulfillment helpers throw IllegalStateException.
 */
package com.taltelin.mobile.checkout.ui.ordercomplete.analytics

import android.content.Context

import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.events.transforms.isDeliveryAvailable
import com.taltelin.mobile.analytics.events.transforms.isPickupAvailable
import com.taltelin.mobile.analytics.events.transforms.isShipAvailable
import com.taltelin.mobile.analytics.firebase.FirebaseAnalyticsInterceptor
import com.taltelin.mobile.analytics.firebase.scenario.EcommercePurchaseScenario
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StartCheckoutProductModality
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.SubmitOrderProductModality
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCalendarScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ClickToCallScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SubmitOrderComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SubmitOrderFulfillmentMethod
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SubmitOrderScenario
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.checkout.createorder.CheckoutTimeSlot
import com.taltelin.mobile.checkout.createorder.OrderAdjustment
import com.taltelin.mobile.checkout.createorder.OrderAdjustmentType
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.domain.ShippingOptionWrapper
import com.taltelin.mobile.checkout.extensions.sendScenarioAnalyticsOrLogError
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.util.time.DateTimeUtil

import java.math.BigDecimal
import java.util.Calendar

import javax.inject.Inject

import kotlin.math.abs

/**
 * Class with all the analytic events associated with the order complete flow
 */
class OrderCompleteAnalyticManager @Inject constructor(
    private val analyticsManager: AnalyticsManager,
    private val clicklistCheckout: ClickListCheckout,
    private val firebaseAnalytics: FirebaseAnalyticsInterceptor,
    private val context: Context
) {

    /**
     * Fires the page view for the order confirmation page of the current modality
     */
    fun pageViewEvent() {
        // The page name resolves inside the lambda, so an unsupported modality throws there rather
        // than in the caller's code.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            InitAppScenario(getPageName())
        }
    }

    /**
     * Fire analytics for submitting an order
     */
    fun fireSubmitOrderEvent(
        cartItems: List<CartItem>,
        basketId: String,
        paymentMethod: AnalyticsObject.PaymentMethod,
        paymentMethodsAvailable: List<String>
    ) {
        // Only PROMO adjustments feed the promo fields, and a null adjustment list counts as
        // empty. For example, promos "A" at -2.0 and "B" at -3.5 destructure to names ["A", "B"]
        // and savings 5.5.
        val (appliedPromoList, totalPromoDiscount) = clicklistCheckout.adjustmentsList.orEmpty()
            .filter { it.orderAdjustmentType == OrderAdjustmentType.PROMO }
            .getPromoForAnalytics()

        // Every argument below, including the page name, products and fulfillment method, is
        // computed inside the lambda, so exceptions from those helpers are raised from within this
        // call.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            SubmitOrderScenario(
                pageName = getPageNameForSubmit(),
                componentName = SubmitOrderComponent.CheckoutStep3,
                products = buildSubmitOrderProductList(
                    cartItems,
                    clicklistCheckout.shipOption
                        // Get the ship option only if it is ship modality
                        ?.takeIf { clicklistCheckout.modalityType == ModalityType.SHIP }
                ),
                basketIDType = BasketIDType.Cart(basketId),
                fulfillmentMethod = getFulfillmentMethod(
                    clicklistCheckout.timeSlot?.getLeadTime(),
                    clicklistCheckout.newTipAmount
                ),
                orderId = clicklistCheckout.newOrderId,
                sameDayFlag = clicklistCheckout.isSameDayOrder,
                salesTax = clicklistCheckout.adjustmentsList.orEmpty().filter { it.orderAdjustmentType == OrderAdjustmentType.TAX }
                    .sumOf { it.adjustmentAmount },
                serviceFees = clicklistCheckout.finalFee ?: clicklistCheckout.shipOption.shippingFee,
                promoCodes = appliedPromoList,
                promoCodeSavings = totalPromoDiscount,
                paymentMethod = paymentMethod,
                paymentMethodsAvailable = paymentMethodsAvailable
            )
        }
    }

    /**
     * Logs ecommerce purchase
     */
    fun logFirebaseEcommercePurchaseEvent(cartItems: List<CartItem>, orderId: String) {
        // Sums the TAX adjustments. A null adjustment list gives 0.0, and so does a list with no
        // TAX entries, since sumOf over nothing is zero.
        val salesTaxTotal = clicklistCheckout.adjustmentsList?.filter { it.orderAdjustmentType == OrderAdjustmentType.TAX }
            ?.sumOf { it.adjustmentAmount } ?: 0.0
        // The final fee takes precedence, and the ship option's shipping fee is used only when
        // finalFee is null. The same rule feeds serviceFees in the submit-order event.
        val shippingCost = clicklistCheckout.finalFee ?: clicklistCheckout.shipOption.shippingFee
        // Takes at most the first five items, and joinToString's default ", " separator is
        // collapsed to a bare comma. UPCs 111 and 222 become "111,222"; an empty cart gives an
        // empty string.
        val ids = cartItems.take(5).joinToString { it.upc.toString() }
            .replace(", ", ",")
        // A missing order total is reported as 0.0 instead of leaving the field null.
        val orderTotal = clicklistCheckout.orderTotal ?: 0.0
        // The modality enum's toString supplies the order type; with no modality it becomes an
        // empty string.
        val checkoutMethod = clicklistCheckout.modalityType?.toString() ?: ""
        firebaseAnalytics.logEvent(
            EcommercePurchaseScenario(
                orderId = orderId,
                orderType = checkoutMethod,
                orderLocation = clicklistCheckout.checkoutModality?.divStore ?: "",
                currency = "USD",
                items = ids,
                orderTotal = orderTotal,
                fees = shippingCost,
                tax = salesTaxTotal
            ),
            context
        )
    }

    /**
     * Analytics fired upon navigating back to home page
     */
    fun fireBackToHomeEvent(linkText: String) {
        // The payload matches fireNavigateToFeatureEvent exactly, so the two events are told apart
        // only by the link text the caller supplies.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            StartNavigateScenario(
                pageName = getPageName(),
                componentName = ComponentName.OrderComplete,
                usageContext = UsageContext.Custom(linkText),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        }
    }

    /**
     * Fire warning message shown analytic when message is displayed on screen
     *
     * @param message Message shown on screen
     */
    fun fireWarningMessageShownAnalytic(message: String) {
        // Reported as an Announcement alert on the current modality's confirmation page.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            DisplayAlertScenario(
                componentName = ComponentName.OrderComplete,
                pageName = getPageName(),
                alertMessage = DisplayAlertMessage.Message(message),
                alertType = AnalyticsObject.AlertType.Announcement
            )
        }
    }

    /**
     * Fire analytics when error occurs
     */
    fun fireErrorAnalytic(message: String?, errorCode: Int?) {
        // A null message falls back to the generic checkout error string resource.
        val errorMessage = message ?: context.getString(R.string.checkout_generic_error)
        // A null error code is sent as "-1", so the error object always carries a code.
        val code = errorCode?.toString() ?: "-1"

        // The error is always attributed to the Checkout category and the fixed order-release API
        // path, whatever the source of the message.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            CustomerFacingServiceErrorScenario(
                ComponentName.OrderComplete,
                getPageName(),
                listOf(
                    ErrorObject.CustomerFacingError(
                        AnalyticsObject.ErrorCategory.Checkout,
                        errorMessage,
                        "/mobilecheckout/api/v6/order/release",
                        code
                    )
                )
            )
        }
    }

    /**
     * Analytics fired upon clicking on customer service phone number
     */
    fun firePhoneNumberClicked(phoneNumber: String) {
        // The phone number is passed through exactly as the caller gives it.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            ClickToCallScenario(ComponentName.OrderComplete, getPageName(), phoneNumber)
        }
    }

    /**
     * Analytics fired for navigating to another feature in-app
     */
    fun fireNavigateToFeatureEvent(linkText: String) {
        // See fireBackToHomeEvent: both send the same kind of scenario.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            StartNavigateScenario(
                pageName = getPageName(),
                componentName = ComponentName.OrderComplete,
                usageContext = UsageContext.Custom(linkText),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        }
    }

    /**
     * Analytics fired upon add to calendar succeeds
     */
    fun fireAddToCalendarEvent() {
        // Fires only what the caller reports as a successful calendar add; nothing here checks the
        // result.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            AddToCalendarScenario(ComponentName.OrderComplete, getPageName())
        }
    }

    /**
     * Lead time is in hours. When the slot has a begin time, it is parsed together with the pickup
     * date as "yyyy-MM-dd HH:mm" and measured against the current time. Otherwise the slot's
     * immediateHour is used.
     */
    private fun CheckoutTimeSlot.getLeadTime(): Int {
        val leadHours = if (pickupBeginTime != null) {
            val calendarNow = Calendar.getInstance()
            val calendarPickupTime = Calendar.getInstance()

            calendarPickupTime.time = DateTimeUtil.convertStringToDate(
                "$pickupDate $pickupBeginTime",
                "yyyy-MM-dd HH:mm"
            )
            // The hour difference from DateTimeUtil is truncated to Int, and a result of 0 is
            // raised to 1, so a slot less than a full hour away never reports a zero lead time.
            val hours = DateTimeUtil.getDifferenceInHours(calendarNow, calendarPickupTime).toInt()
            // Instead of passing 0 lead time we will pass a minimum of 1h
            if (hours == 0) 1 else hours
        } else {
            immediateHour
        }

        // The computed branch is never null, so this fallback to 1 applies only when immediateHour
        // is null.
        return leadHours ?: 1
    }

    private fun buildSubmitOrderProductList(
        cartItems: List<CartItem>,
        shippingOption: ShippingOptionWrapper?
    ): List<ProductValueBuilder.SubmitOrderProduct> {
        // Produces one product per cart item, keeping cart order. Revenue is unit price times
        // quantity, computed in BigDecimal before converting to Double: 2.49 x 3 gives 7.47.
        return cartItems.map {
            ProductValueBuilder.SubmitOrderProduct(
                deliveryEligible = it.isDeliveryAvailable(),
                ebtEligible = it.isEbtItem,
                megaEvent = it.getMegaEvent(),
                name = it.title,
                numberOfUnits = it.cartQuantity,
                orderRevenue = it.promoUnitPriceOrRegularUnitPrice.multiply(
                    BigDecimal.valueOf(it.cartQuantity.toLong())
                ).toDouble(),
                pickupEligible = it.isPickupAvailable(),
                productModalitySelected = it.getProductModality(),
                salePrice = it.promoUnitPriceOrRegularUnitPrice.toDouble(),
                shipEligible = it.isShipAvailable(),
                upc = it.upc,
                yellowTag = it.isPromoPriceAvailable,
                shipMethod = shippingOption?.name
            )
        }
    }

    /**
     * Booleans sort false before true, so manually applied promos come first. The sort is stable,
     * so the original order within each group is kept. The fold adds every name to the single list
     * it started with. Each amount is added as its absolute value, so negative discount amounts
     * still sum to positive savings.
     */
    private fun List<OrderAdjustment>.getPromoForAnalytics(): Pair<List<String>, Double> {
        return this
            // Any adjustment with an autoApplied flag appear last
            .sortedBy { it.autoApplied }
            .fold(
                Pair(mutableListOf<String>(), 0.0)
            ) { acc, promo ->
                Pair(
                    acc.first.apply { add(promo.adjustmentName) },
                    acc.second + abs(promo.adjustmentAmount)
                )
            }
    }

    /**
     * SHIP needs no lead time. DELIVERY and PICKUP require one, and any other modality, including
     * null, throws.
     */
    private fun getFulfillmentMethod(
        orderLeadTime: Int?,
        tipAmount: Double?
    ): SubmitOrderFulfillmentMethod {
        return when (clicklistCheckout.modalityType) {
            ModalityType.SHIP -> SubmitOrderFulfillmentMethod.IsShip
            ModalityType.DELIVERY -> submitOrderFulfillmentDataValidForDelivery(
                orderLeadTime,
                tipAmount
            )
            ModalityType.PICKUP -> submitOrderFulfillmentDataValidForPickup(orderLeadTime)
            else -> throw IllegalStateException(
                "Unknown ModalityType"
            )
        }
    }

    /**
     * Delivery needs a lead time, and throws when the time slot is missing or gives none. A null
     * tip is reported as 0.0, and coupon savings are always reported as 0.0.
     */
    private fun submitOrderFulfillmentDataValidForDelivery(
        orderLeadTime: Int?,
        tipAmount: Double?
    ): SubmitOrderFulfillmentMethod {
        return SubmitOrderFulfillmentMethod.IsDelivery(
            orderLeadTime = orderLeadTime ?: throw IllegalStateException("Order lead time is missing"),
            tipAmount = tipAmount ?: 0.0,
            totalCouponSavings = 0.0,
            deliveryService = getDeliveryService()
        )
    }

    /**
     * Pickup follows the same lead-time rule as delivery, carries no tip, and always reports 0.0
     * coupon savings.
     */
    private fun submitOrderFulfillmentDataValidForPickup(
        orderLeadTime: Int?
    ): SubmitOrderFulfillmentMethod {
        return SubmitOrderFulfillmentMethod.IsPickup(
            orderLeadTime = orderLeadTime ?: throw IllegalStateException("Order lead time is missing"),
            totalCouponSavings = 0.0
        )
    }

    /**
     * Blank or whitespace-only instructions count as none.
     */
    private fun CartItem.getHasSpecialInstructions(): Boolean {
        return !specialInstructions.isNullOrBlank()
    }

    /**
     * The modality comes from the checkout, not from the item, so every product in one order gets
     * the same modality. Only delivery and pickup carry the substitution and instruction flags.
     */
    private fun CartItem.getProductModality(): SubmitOrderProductModality {
        return when (clicklistCheckout.modalityType) {
            ModalityType.SHIP -> SubmitOrderProductModality.Ship
            ModalityType.DELIVERY -> SubmitOrderProductModality.Delivery(
                allowSubstitutes = this.isAllowSubstitutes,
                specialInstructions = getHasSpecialInstructions()
            )
            ModalityType.PICKUP -> SubmitOrderProductModality.Pickup(
                allowSubstitutes = this.isAllowSubstitutes,
                specialInstructions = getHasSpecialInstructions()
            )
            else -> throw IllegalStateException(
                "Unknown ModalityType"
            )
        }
    }

    /**
     * Always reports that the product is not from a mega event, whatever the item holds.
     */
    private fun CartItem.getMegaEvent(): ProductMegaEvent {
        return ProductMegaEvent.IsNotFromMegaEvent
    }

    /**
     * Every product is tagged with the Ship modality, and category codes and names are copied
     * directly from the cart item.
     */
    private fun buildStartCheckoutProductList(
        cartItems: List<CartItem>
    ): List<ProductValueBuilder.StartCheckoutProduct> {
        return cartItems.map {
            ProductValueBuilder.StartCheckoutProduct(
                categoryCode = it.categoryIds,
                categoryDescription = it.categoryNames,
                name = it.title,
                numberOfUnits = it.cartQuantity,
                productModalitySelected = StartCheckoutProductModality.Ship,
                salePrice = it.promoUnitPriceOrRegularUnitPrice.toDouble(),
                upc = it.upc
            )
        }
    }

    /**
     * Maps the modality to its submit-order page, whereas getPageName maps it to the confirmation
     * page. An unsupported modality throws with the offending value in the message.
     */
    private fun getPageNameForSubmit(): AnalyticsPageName {
        return when (clicklistCheckout.modalityType) {
            ModalityType.PICKUP -> AnalyticsPageName.Checkout.SubmitPickupOrder
            ModalityType.DELIVERY -> AnalyticsPageName.Checkout.SubmitDeliveryOrder
            ModalityType.SHIP -> AnalyticsPageName.Checkout.SubmitShipOrder
            else -> throw IllegalStateException(
                "Not Supported Modality Type " +
                    "${clicklistCheckout.modalityType}"
            )
        }
    }

    /**
     * Shared by every screen event except the submit event and the purchase log. A null modality
     * reaches the else branch and throws.
     */
    private fun getPageName(): AnalyticsPageName {
        return when (clicklistCheckout.modalityType) {
            ModalityType.SHIP -> AnalyticsPageName.Checkout.ShipOrderConfirmation
            ModalityType.DELIVERY -> AnalyticsPageName.Checkout.DeliveryOrderConfirmation
            ModalityType.PICKUP -> AnalyticsPageName.Checkout.PickupOrderConfirmation
            else -> throw IllegalStateException(
                "Not Supported Modality Type " +
                    "${clicklistCheckout.modalityType}"
            )
        }
    }

    /**
     * The delivery-service flag selects the dedicated service when true. False or null falls to
     * HomeDelivery, which also records whether the order is a fallback delivery.
     */
    private fun getDeliveryService(): SubmitOrderScenario.DeliveryService {
        return when (clicklistCheckout.isInstacartOrder) {
            true -> SubmitOrderScenario.DeliveryService.Instacart
            else -> SubmitOrderScenario.DeliveryService.HomeDelivery(clicklistCheckout.isFallbackDelivery)
        }
    }
}

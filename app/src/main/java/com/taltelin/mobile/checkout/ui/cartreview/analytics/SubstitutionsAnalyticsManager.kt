/*
 * Builds checkout analytics events for the order review step and sends each through
 * analyticsManager.sendScenarioAnalyticsOrLogError. The events cover the screen loading, the
 * allow-substitutions toggle, a product view, continuing checkout, adding special instructions,
 * and navigating back after order creation fails. Each public method builds its scenario inside
 * the lambda it passes to that extension. The scenario mixes fixed values, caller arguments and
 * CartItem fields. Page name, fulfillment method and product modality all come from
 * clickListCheckout.modalityType, read on every call. The class keeps no mutable state, and the
 * order of calls does not matter.
 */
package com.taltelin.mobile.checkout.ui.cartreview.analytics

import com.taltelin.mobile.analytics.events.transforms.isDeliveryAvailable
import com.taltelin.mobile.analytics.events.transforms.isPickupAvailable
import com.taltelin.mobile.analytics.events.transforms.isShipAvailable
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.DeliveryEligibility
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.PickupEligibility
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductKPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ShipEligibility
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ViewProductProductWeeklyAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddSpecialInstructionsComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddSpecialInstructionsScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AllowSubstitutionsScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueCheckoutComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueCheckoutFulfillmentMethod
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueCheckoutScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.extensions.sendScenarioAnalyticsOrLogError
import com.taltelin.mobile.modality.ModalityType

import javax.inject.Inject

/**
 * Each event reflects the modality at the moment it is built. Switching modality between calls
 * changes the page name and modality fields of later events.
 */
class SubstitutionsAnalyticsManager @Inject constructor(
    private val clickListCheckout: ClickListCheckout,
    private val analyticsManager: AnalyticsManager
) {

    companion object {
        /**
         * Sent as a custom usage context only by fireNavigateBackOnError, so the failure
         * navigation carries this text instead of a predefined UsageContext value.
         */
        private const val CREATE_ORDER_FAILURE_USAGE_CONTEXT = "return to previous page"
    }

    /**
     * Fires an analytic event when either the pickup, delivery, or ship sub screen is loaded.
     */
    fun fireSubScreenLoadedEvent() {
        // The page name comes from the current modality. For pickup, delivery or ship this gives
        // ReviewPickupOrder, ReviewDeliveryOrder or ReviewShipOrder. Any other modality throws
        // inside this lambda.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            InitAppScenario(
                pageName = getPageName()
            )
        }
    }

    /**
     * Fires an analytic event when allow subs to all switch is toggled.
     */
    fun fireAllowSubsAllEvent(allow: Boolean) {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            // The component is fixed to CheckoutStep2, and the caller's allow flag is passed
            // through unchanged.
            AllowSubstitutionsScenario(
                componentName = ComponentName.CheckoutStep2,
                pageName = getPageName(),
                allowSubs = allow
            )
        }
    }

    /**
     * Fires an analytics event when a product is viewed on the sub screen.
     */
    fun fireViewProductEvent(cartItem: CartItem, index: Int) {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            // The caller supplies index, which is stored in the component and not checked here.
            // The product list always holds exactly one entry built from cartItem.
            ViewProductScenario(
                pageName = getPageName(),
                component = ViewProductComponent.CheckoutStep2(
                    index
                ),
                product = listOf(buildAnalyticViewProduct(cartItem))
            )
        }
    }

    /**
     * Fires an analytics event when the user clicks on continue checkout button.
     */
    fun fireContinueCheckoutEvent(cartItems: List<CartItem>, basketId: String) {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            // basketId is passed through as given. The products keep the order of cartItems, so an
            // empty cart list sends an empty product list.
            ContinueCheckoutScenario(
                component = ContinueCheckoutComponent.Step2(
                    fulfillmentMethod = getFulfillmentMethod(),
                    basketId = basketId
                ),
                pageName = getPageName(),
                products = buildContinueCheckoutProductList(cartItems)
            )
        }
    }

    /**
     * Fires an analytics event when a special instructions is added to a product.
     */
    fun fireSpecialInstructionsAdded(cartItem: CartItem) {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            // Reports a single product, built with the same fields as one continue-checkout entry.
            AddSpecialInstructionsScenario(
                componentName = AddSpecialInstructionsComponent.CheckoutStep2,
                pageName = getPageName(),
                product = buildSpecialInstructionAnalyticProductObject(cartItem)
            )
        }
    }

    /**
     * Fires analytics event when navigate back is clicked from failed createOrder response.
     */
    fun fireNavigateBackOnError() {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            // Records navigation that stays inside the app, tagged with the order-creation-failure
            // component and the custom usage context constant.
            StartNavigateScenario(
                pageName = getPageName(),
                componentName = ComponentName.OrderCreationFailure,
                usageContext = UsageContext.Custom(
                    customValue = CREATE_ORDER_FAILURE_USAGE_CONTEXT
                ),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        }
    }

    private fun buildSpecialInstructionAnalyticProductObject(
        cartItem: CartItem
    ): ProductValueBuilder.AddSpecialInstructionsProduct {
        return ProductValueBuilder.AddSpecialInstructionsProduct(
            categoryCode = cartItem.categoryIds,
            categoryDescription = cartItem.categoryNames,
            deliveryEligible = cartItem.isDeliveryAvailable(),
            name = cartItem.title,
            numberOfUnits = cartItem.cartQuantity,
            pickupEligible = cartItem.isPickupAvailable(),
            productModalitySelected = getProductModality(),
            salePrice = cartItem.promoUnitPriceOrRegularUnitPrice.toDouble(),
            shipEligible = cartItem.isShipAvailable(),
            upc = cartItem.upc
        )
    }

    private fun buildAnalyticViewProduct(cartItem: CartItem): ProductValueBuilder.ViewProductProduct {
        // The product is always reported as not from a weekly ad, not a favorite, not monetized
        // and not a recipe. availableCoupons falls back to 0 when couponDetails is null. yellowTag
        // mirrors isPromoPriceAvailable.
        return ProductValueBuilder.ViewProductProduct(
            categoryCode = cartItem.categoryIds,
            categoryDescription = cartItem.categoryNames,
            name = cartItem.title,
            isFromWeeklyAd = ViewProductProductWeeklyAd.IsNotFromWeeklyAd(
                availableCoupons = cartItem.couponDetails?.couponsCount ?: 0,
                deliveryEligible = getDeliveryEligibility(
                    cartItem = cartItem
                ),
                favoriteProduct = false,
                isMegaEvent = getMegaEvent(
                    cartItem = cartItem
                ),
                pickupEligible = getPickupEligibility(
                    cartItem = cartItem
                ),
                shipEligible = getShipEligibility(
                    cartItem = cartItem
                ),
                upc = cartItem.upc,
                yellowTag = cartItem.isPromoPriceAvailable,
                isMonetized = ProductKPM.IsNotMonetized
            ),
            isRecipe = ProductRecipe.IsNotRecipe
        )
    }

    /**
     * The cartItem argument is ignored, so every viewed product is reported as not from a mega
     * event.
     */
    private fun getMegaEvent(cartItem: CartItem): ProductMegaEvent {
        return ProductMegaEvent.IsNotFromMegaEvent
    }

    private fun getDeliveryEligibility(cartItem: CartItem): DeliveryEligibility {
        // When delivery is available, the eligibility carries the item's unit price. For example,
        // a unit price that converts to 2.5 gives IsEligible(deliveryPrice = 2.5); otherwise the
        // result is IsNotEligible with no price.
        return if (cartItem.isDeliveryAvailable()) {
            DeliveryEligibility.IsEligible(
                deliveryPrice = cartItem.promoUnitPriceOrRegularUnitPrice.toDouble()
            )
        } else {
            DeliveryEligibility.IsNotEligible
        }
    }

    private fun getPickupEligibility(cartItem: CartItem): PickupEligibility {
        // Works like the delivery check: the unit price is attached only when pickup is available.
        return if (cartItem.isPickupAvailable()) {
            PickupEligibility.IsEligible(
                pickupPrice = cartItem.promoUnitPriceOrRegularUnitPrice.toDouble()
            )
        } else {
            PickupEligibility.IsNotEligible
        }
    }

    private fun getShipEligibility(cartItem: CartItem): ShipEligibility {
        // Works like the delivery check: the unit price is attached only when shipping is
        // available.
        return if (cartItem.isShipAvailable()) {
            ShipEligibility.IsEligible(
                shipPrice = cartItem.promoUnitPriceOrRegularUnitPrice.toDouble()
            )
        } else {
            ShipEligibility.IsNotEligible
        }
    }

    private fun buildContinueCheckoutProductList(
        cartItems: List<CartItem>
    ): List<ProductValueBuilder.ContinueCheckoutProduct> {
        // Maps one product per cart item, keeping their order. productModalitySelected is read
        // again for each item, but it is the same for all items in one call unless modalityType
        // changes mid-map.
        return cartItems.map { cartItem ->
            ProductValueBuilder.ContinueCheckoutProduct(
                categoryCode = cartItem.categoryIds,
                categoryDescription = cartItem.categoryNames,
                deliveryEligible = cartItem.isDeliveryAvailable(),
                name = cartItem.title,
                numberOfUnits = cartItem.cartQuantity,
                pickupEligible = cartItem.isPickupAvailable(),
                productModalitySelected = getProductModality(),
                salePrice = cartItem.promoUnitPriceOrRegularUnitPrice.toDouble(),
                shipEligible = cartItem.isShipAvailable(),
                upc = cartItem.upc
            )
        }
    }

    private fun getProductModality(): AnalyticsObject.ProductModality {
        // Maps the three supported modalities onto analytics product modalities. Any other value
        // throws IllegalStateException, which stops building the event that needed it.
        return when (clickListCheckout.modalityType) {
            ModalityType.PICKUP -> AnalyticsObject.ProductModality.Pickup
            ModalityType.DELIVERY -> AnalyticsObject.ProductModality.Delivery
            ModalityType.SHIP -> AnalyticsObject.ProductModality.Ship
            else -> {
                throw IllegalStateException("Not Supported Modality Type ${clickListCheckout.modalityType}")
            }
        }
    }

    private fun getFulfillmentMethod(): ContinueCheckoutFulfillmentMethod {
        // Delivery is constructed as a new instance on each call, while Pickup and Ship are
        // referenced without construction. Any other modality throws, just as in
        // getProductModality.
        return when (clickListCheckout.modalityType) {
            ModalityType.PICKUP -> ContinueCheckoutFulfillmentMethod.Pickup
            ModalityType.DELIVERY -> ContinueCheckoutFulfillmentMethod.Delivery()
            ModalityType.SHIP -> ContinueCheckoutFulfillmentMethod.Ship
            else -> {
                throw IllegalStateException("Not Supported Modality Type ${clickListCheckout.modalityType}")
            }
        }
    }

    private fun getPageName(): AnalyticsPageName {
        // Every public event calls this method, so an unsupported modality makes every event fail
        // to build, not only the modality-specific ones.
        return when (clickListCheckout.modalityType) {
            ModalityType.PICKUP -> AnalyticsPageName.Checkout.ReviewPickupOrder
            ModalityType.DELIVERY -> AnalyticsPageName.Checkout.ReviewDeliveryOrder
            ModalityType.SHIP -> AnalyticsPageName.Checkout.ReviewShipOrder
            else -> {
                throw IllegalStateException("Not Supported Modality Type ${clickListCheckout.modalityType}")
            }
        }
    }
}

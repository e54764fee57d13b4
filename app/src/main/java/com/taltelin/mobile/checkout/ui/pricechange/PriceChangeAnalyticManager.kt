/*
 * Turns user actions on the price-change checkout screen into analytics scenarios and passes each
 * one to the injected analytics manager through sendScenarioAnalyticsOrLogError. Screen load,
 * single-item removal and accept-and-continue each send one scenario tagged with the price-change
 * checkout page. Removal and acceptance map each item's cart item into a product record, using
 * shared helpers for the selected modality and for pickup, delivery and ship eligibility. The
 * class keeps no state apart from the manager, so the fire methods need no particular call order.
 */
package com.taltelin.mobile.checkout.ui.pricechange

import com.taltelin.mobile.analytics.events.transforms.isDeliveryAvailable
import com.taltelin.mobile.analytics.events.transforms.isPickupAvailable
import com.taltelin.mobile.analytics.events.transforms.isShipAvailable
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.DeliveryEligibility
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.PickupEligibility
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ShipEligibility
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AcceptAndContinueComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AcceptAndContinueScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ItemType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.RemoveItComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.RemoveItScenario
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.checkout.extensions.sendScenarioAnalyticsOrLogError
import com.taltelin.mobile.modality.ModalityType
import javax.inject.Inject

/**
 * Analytic Manager for the Price Change Screen
 */
class PriceChangeAnalyticManager @Inject constructor(
    private val analyticsManager: AnalyticsManager
) {

    fun firePriceChangeScreenLoads() {
        // The scenario is created inside the lambda handed to the extension, not before the call.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            InitAppScenario(AnalyticsPageName.Checkout.PriceChange)
        }
    }

    /**
     * Reports exactly one item, so the product list always holds a single entry.
     */
    fun firePriceChangeItemRemoved(item: CheckoutPriceChangeViewModel.CheckoutPriceChangeItem) {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            RemoveItScenario(
                pageName = AnalyticsPageName.Checkout.PriceChange,
                componentName = RemoveItComponent.PriceChange,
                itemType = ItemType.CartItem(
                    products = buildPriceChangeRemoveProductList(item)
                )
            )
        }
    }

    /**
     * All items go into one scenario; an empty list still sends a scenario, just with no products.
     */
    fun fireAcceptAndContinue(items: List<CheckoutPriceChangeViewModel.CheckoutPriceChangeItem>) {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            AcceptAndContinueScenario(
                componentName = AcceptAndContinueComponent.PriceChange(
                    products = buildPriceChangeProductList(items)
                ),
                pageName = AnalyticsPageName.Checkout.PriceChange
            )
        }
    }

    /**
     * Maps each item in input order to one product. priceIncrease is true only for a strictly
     * positive delta, so a delta of 0 or -2 both report false. salePrice is the promo-or-regular
     * unit price converted to Double.
     */
    private fun buildPriceChangeProductList(
        items: List<CheckoutPriceChangeViewModel.CheckoutPriceChangeItem>
    ): List<ProductValueBuilder.AcceptAndContinueProduct> {
        val products = mutableListOf<ProductValueBuilder.AcceptAndContinueProduct>()
        items.forEach { item ->
            products.add(
                ProductValueBuilder.AcceptAndContinueProduct(
                    categoryCode = item.cartItem.categoryIds,
                    categoryDescription = item.cartItem.categoryNames,
                    deliveryEligible = getDeliveryEligibility(item.cartItem),
                    name = item.cartItem.title,
                    numberOfUnits = item.cartItem.cartQuantity,
                    pickupEligible = getPickupEligibility(item.cartItem),
                    priceIncrease = item.priceDelta > 0,
                    productModalitySelected = getItemModality(item.cartItem),
                    salePrice = item.cartItem.promoUnitPriceOrRegularUnitPrice.toDouble(),
                    shipEligible = getShipEligibility(item.cartItem),
                    upc = item.cartItem.upc,
                    yellowTag = item.cartItem.isPromoPriceAvailable
                )
            )
        }
        return products
    }

    /**
     * Builds the same fields as the accept-and-continue product, wrapped in a one-element list
     * because ItemType.CartItem takes a list of products.
     */
    private fun buildPriceChangeRemoveProductList(
        item: CheckoutPriceChangeViewModel.CheckoutPriceChangeItem
    ): List<ProductValueBuilder.RemoveItProduct> {
        val products = mutableListOf<ProductValueBuilder.RemoveItProduct>()
        products.add(
            ProductValueBuilder.RemoveItProduct(
                categoryCode = item.cartItem.categoryIds,
                categoryDescription = item.cartItem.categoryNames,
                deliveryEligible = getDeliveryEligibility(item.cartItem),
                name = item.cartItem.title,
                numberOfUnits = item.cartItem.cartQuantity,
                pickupEligible = getPickupEligibility(item.cartItem),
                productModalitySelected = getItemModality(item.cartItem),
                salePrice = item.cartItem.promoUnitPriceOrRegularUnitPrice.toDouble(),
                shipEligible = getShipEligibility(item.cartItem),
                upc = item.cartItem.upc,
                yellowTag = item.cartItem.isPromoPriceAvailable,
                priceIncrease = item.priceDelta > 0
            )
        )
        return products
    }

    private fun getItemModality(cartItem: CartItem): AnalyticsObject.ProductModality {
        // Only pickup, delivery and ship are mapped; any other modality type throws
        // IllegalStateException, which stops the whole scenario for that item from being built.
        // The message calls itemFulfillmentToModalityType a second time to name the value.
        return when (cartItem.itemFulfillmentToModalityType()) {
            ModalityType.PICKUP -> AnalyticsObject.ProductModality.Pickup
            ModalityType.DELIVERY -> AnalyticsObject.ProductModality.Delivery
            ModalityType.SHIP -> AnalyticsObject.ProductModality.Ship
            else -> throw IllegalStateException(
                "Not Supported Modality Type ${cartItem.itemFulfillmentToModalityType()}"
            )
        }
    }

    /**
     * Eligible only when the cart item has a pickup fulfillment detail and isPickupAvailable is
     * true. The first matching detail supplies the unit price carried by IsEligible. With a pickup
     * detail present but unavailable, the result is IsNotEligible. With no pickup detail at all,
     * it is also IsNotEligible, and isPickupAvailable is not called.
     */
    private fun getPickupEligibility(cartItem: CartItem) =
        with(cartItem.fulfillmentDetails.find { it.isOfModality(ModalityType.PICKUP) }) {
            this?.let {
                if (cartItem.isPickupAvailable()) {
                    PickupEligibility.IsEligible(it.getPromoOrRegularUnitPrice())
                } else {
                    PickupEligibility.IsNotEligible
                }
            } ?: PickupEligibility.IsNotEligible
        }

    /**
     * Same two-step check as pickup, using the first delivery fulfillment detail and
     * isDeliveryAvailable.
     */
    private fun getDeliveryEligibility(cartItem: CartItem) =
        with(cartItem.fulfillmentDetails.find { it.isOfModality(ModalityType.DELIVERY) }) {
            this?.let {
                if (cartItem.isDeliveryAvailable()) {
                    DeliveryEligibility.IsEligible(it.getPromoOrRegularUnitPrice())
                } else {
                    DeliveryEligibility.IsNotEligible
                }
            } ?: DeliveryEligibility.IsNotEligible
        }

    /**
     * Same two-step check again, using the first ship fulfillment detail and isShipAvailable; a
     * missing detail or an unavailable ship option both give IsNotEligible.
     */
    private fun getShipEligibility(cartItem: CartItem) =
        with(cartItem.fulfillmentDetails.find { it.isOfModality(ModalityType.SHIP) }) {
            this?.let {
                if (cartItem.isShipAvailable()) {
                    ShipEligibility.IsEligible(it.getPromoOrRegularUnitPrice())
                } else {
                    ShipEligibility.IsNotEligible
                }
            } ?: ShipEligibility.IsNotEligible
        }
}

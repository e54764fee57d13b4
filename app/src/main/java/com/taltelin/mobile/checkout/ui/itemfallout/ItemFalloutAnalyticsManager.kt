/*
 * Reports analytics scenarios for the checkout item fallout screen. Each public method builds one
 * scenario inside a sendScenarioAnalyticsOrLogError lambda on the injected AnalyticsManager. The
 * page name is read from clickListCheckout.modalityType on every call, so it follows the
 * checkout's modality at the moment of sending. The third-party fallout event combines the
 * caller's unresolved items with the checkout's order item list to report how many items are
 * affected.
 */
package com.taltelin.mobile.checkout.ui.itemfallout

import android.content.Context

import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.events.transforms.getAnalyticsAddToListCoupons
import com.taltelin.mobile.analytics.events.transforms.toAnalyticsAddToListProduct
import com.taltelin.mobile.analytics.events.transforms.getFalloutPageName
import com.taltelin.mobile.analytics.events.transforms.isDeliveryAvailable
import com.taltelin.mobile.analytics.events.transforms.isPickupAvailable
import com.taltelin.mobile.analytics.events.transforms.isShipAvailable
import com.taltelin.mobile.analytics.events.transforms.toAnalyticsModality
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListWeeklyAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdateItemAvailabilityComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdateItemAvailabilityScenario
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.extensions.sendScenarioAnalyticsOrLogError
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.modality.ModalityType

import javax.inject.Inject

/**
 * Holds no state of its own; Context supplies string resources and ClickListCheckout supplies the
 * modality and order items read on every send.
 */
class ItemFalloutAnalyticsManager @Inject constructor(
    private val context: Context,
    private val analyticsManager: AnalyticsManager,
    private val clickListCheckout: ClickListCheckout
) {
    /**
     * The modalityType argument goes only into the product conversion, while the page name comes
     * from the checkout's modality, so the two can differ. The product supplies only the coupons,
     * and the unit count comes from item.listQuantity.
     */
    fun sendAddToListScenario(
        modalityType: ModalityType,
        item: Item,
        product: CartItem,
        initialAdd: Boolean,
        position: Int
    ) {
        // The scenario is built inside the lambda, so building it is part of this call.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            AddToListScenario(
                AddToListEvent.AddToList,
                AddToListComponentName.ItemFallout,
                clickListCheckout.modalityType.getFalloutPageName(),
                listOf(
                    item.toAnalyticsAddToListProduct(
                        initialAdd,
                        modalityType,
                        numberOfUnits = item.listQuantity
                    )
                ),
                AddToListSearch.IsNotFromSearch,
                AddToListFilter.IsNotFromFilter,
                AddToListPostOrder.IsNotFromPostOrder,
                AddToListWeeklyAd.IsNotFromWeeklyAd,
                product.getAnalyticsAddToListCoupons(),
                AnalyticsObject.Index.Value(position.plus(1))
            )
        }
    }

    /**
     * Carries only the fallout page name for the current modality.
     */
    fun sendInitAppScenario() {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            InitAppScenario(clickListCheckout.modalityType.getFalloutPageName())
        }
    }

    /**
     * Records the remove-and-continue action; the usage context is the localized button text, so
     * its value follows the device language.
     */
    fun sendStartNavigationForRemoveAndContinue() {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            StartNavigateScenario(
                clickListCheckout.modalityType.getFalloutPageName(),
                ComponentName.ItemFallout,
                UsageContext.Custom(context.getString(R.string.checkout_button_remove_and_continue)),
                StartNavigateExitApp.IsNotLeavingApp
            )
        }
    }

    fun fireThirdPartyFalloutEvent(
        unresolvedItemWrapperList: List<UnresolvedItemWrapper>,
        basketId: String
    ) {
        // Taken from the order item list at call time, before any items are removed.
        val totalItemsWithoutChange = clickListCheckout.orderItemList.size
        // Built before the lambda, one product per unresolved wrapper.
        val updateItemAvailabilityProductList = buildItemAvailabilityProduct(unresolvedItemWrapperList)
        analyticsManager.sendScenarioAnalyticsOrLogError {
            // Counts sent are unresolved, total, and total minus unresolved: 10 order items with 3
            // unresolved send 3, 10 and 7. The difference is not clamped, so more unresolved
            // wrappers than order items gives a negative value.
            UpdateItemAvailabilityScenario(
                clickListCheckout.modalityType.getFalloutPageName(),
                UpdateItemAvailabilityComponent.ItemFallout,
                updateItemAvailabilityProductList,
                basketId,
                unresolvedItemWrapperList.size,
                totalItemsWithoutChange,
                totalItemsWithoutChange - unresolvedItemWrapperList.size
            )
        }
    }

    /**
     * The message is passed through unchanged, and the alert type is always Products.
     */
    fun fireDisplayAlertScenario(message: String) {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            DisplayAlertScenario(
                ComponentName.ItemFallout,
                clickListCheckout.modalityType.getFalloutPageName(),
                DisplayAlertMessage.Message(message),
                AnalyticsObject.AlertType.Products
            )
        }
    }

    /**
     * Maps wrappers one to one and keeps their order, so an empty list gives an empty list.
     */
    private fun buildItemAvailabilityProduct(
        itemsList: List<UnresolvedItemWrapper>
    ): List<ProductValueBuilder.UpdateItemAvailabilityProduct> =
        itemsList.map {
            // Most values come from the wrapper's cart item and the UPC from the wrapper itself.
            // The modality is the checkout's, the same for every entry, and the price is the
            // promo-or-regular unit price converted to Double.
            ProductValueBuilder.UpdateItemAvailabilityProduct(
                it.cartItem.categoryIds,
                it.cartItem.categoryNames,
                it.cartItem.isDeliveryAvailable(),
                it.cartItem.title,
                it.cartItem.cartQuantity,
                it.cartItem.isPickupAvailable(),
                clickListCheckout.modalityType.toAnalyticsModality(),
                it.cartItem.promoUnitPriceOrRegularUnitPrice.toDouble(),
                it.cartItem.isShipAvailable(),
                it.upc
            )
        }
}

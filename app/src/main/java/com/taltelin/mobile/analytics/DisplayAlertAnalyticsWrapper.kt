/*
 * Builds display-alert analytics scenarios and hands each one to the injected AnalyticsManager.
 * Every method assembles a DisplayAlertScenario from a component name, a page name, an alert
 * message and an AlertType object, then sends it with a single sendScenarioAnalytics call. The
 * three sendSubcomLimitAnalytics overloads differ only in how their one product entry is built
 * through ProductAnalyticUtil: from a CartProduct with a modality, from a CartItem, or from a
 * ShoppingListItem with a modality. The class keeps no state between calls apart from the manager
 * reference.
 */
package com.taltelin.mobile.analytics

import com.taltelin.mobile.analytics.events.util.ProductAnalyticUtil
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem

import javax.inject.Inject

/**
 * Wrapper class for managing the analytic events for the Display Alert scenario
 */
class DisplayAlertAnalyticsWrapper @Inject constructor(
    private val analyticsManager: AnalyticsManager
) {
    @JvmOverloads
    fun sendMaxQuantityReachedAnalytics(
        scenarioComponentName: ComponentName,
        scenarioPageName: AnalyticsPageName
    ) {
        // Both max-quantity methods report the same MaxOrderQuantity alert type with no product
        // list, so only the message string tells the two alerts apart.
        val analyticsObject = AnalyticsObject.AlertType.MaxOrderQuantity()
        val message = DisplayAlertMessage.Message(MAX_QUANTITY_REACHED)
        val displayAlertScenario = DisplayAlertScenario(
            scenarioComponentName,
            scenarioPageName,
            message,
            analyticsObject
        )
        analyticsManager.sendScenarioAnalytics(displayAlertScenario)
    }

    @JvmOverloads
    fun sendMaxOrderQuantityReachedAnalytics(
        scenarioComponentName: ComponentName,
        scenarioPageName: AnalyticsPageName
    ) {
        val analyticsObject = AnalyticsObject.AlertType.MaxOrderQuantity()
        // MAX_ORDER_QUANTITY_REACHED is private, so within this class this method is the only
        // place that sends this message text.
        val message = DisplayAlertMessage.Message(MAX_ORDER_QUANTITY_REACHED)
        val displayAlertScenario = DisplayAlertScenario(
            scenarioComponentName,
            scenarioPageName,
            message,
            analyticsObject
        )
        analyticsManager.sendScenarioAnalytics(displayAlertScenario)
    }

    /**
     * The component is always AddToListModal and the alert type always ShoppingList; the caller's
     * message text is wrapped and sent unchanged.
     */
    fun sendAlertAnalyticsForListModal(
        pageName: AnalyticsPageName,
        alertMessage: String
    ) {
        val scenario = DisplayAlertScenario(
            ComponentName.AddToListModal,
            pageName,
            DisplayAlertMessage.Message(alertMessage),
            AnalyticsObject.AlertType.ShoppingList
        )
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    fun sendSubcomLimitAnalytics(
        scenarioComponentName: ComponentName,
        scenarioPageName: AnalyticsPageName,
        product: CartProduct,
        modalityType: ModalityType
    ) {
        // The product entry combines the cart product with the modality type and is wrapped in a
        // one-element list, so the alert carries exactly this product.
        val displayAlertProduct = ProductAnalyticUtil.buildDisplayAlertProductAnalytic(
            product,
            modalityType
        )
        val analyticsObject = AnalyticsObject.AlertType.MaxOrderQuantity(listOf(displayAlertProduct))
        val message = DisplayAlertMessage.Message(SUBCOM_LIMIT_ALERT)
        val displayAlertScenario = DisplayAlertScenario(
            scenarioComponentName,
            scenarioPageName,
            message,
            analyticsObject
        )
        analyticsManager.sendScenarioAnalytics(displayAlertScenario)
    }

    fun sendSubcomLimitAnalytics(
        scenarioComponentName: ComponentName,
        scenarioPageName: AnalyticsPageName,
        cartItem: CartItem
    ) {
        // This overload takes no modality, so the utility derives the product entry from the cart
        // item alone.
        val displayAlertProduct = ProductAnalyticUtil.buildDisplayAlertProductAnalyticForCartItem(
            cartItem
        )
        val analyticsObject = AnalyticsObject.AlertType.MaxOrderQuantity(listOf(displayAlertProduct))
        val message = DisplayAlertMessage.Message(SUBCOM_LIMIT_ALERT)
        val displayAlertScenario = DisplayAlertScenario(
            scenarioComponentName,
            scenarioPageName,
            message,
            analyticsObject
        )
        analyticsManager.sendScenarioAnalytics(displayAlertScenario)
    }

    fun sendSubcomLimitAnalytics(
        scenarioComponentName: ComponentName,
        scenarioPageName: AnalyticsPageName,
        shoppingListItem: ShoppingListItem,
        modalityType: ModalityType
    ) {
        // The shopping-list builder returns a nullable value. When it is null, the let block is
        // skipped and no scenario is sent at all.
        ProductAnalyticUtil.buildDisplayAlertProductAnalyticForShoppingListItem(
            shoppingListItem,
            modalityType
        )?.let {
            val analyticsObject = AnalyticsObject.AlertType.MaxOrderQuantity(listOf(it))
            val message = DisplayAlertMessage.Message(SUBCOM_LIMIT_ALERT)
            val displayAlertScenario = DisplayAlertScenario(
                scenarioComponentName,
                scenarioPageName,
                message,
                analyticsObject
            )
            analyticsManager.sendScenarioAnalytics(displayAlertScenario)
        }
    }

    /**
     * These strings are the values reported as the alert message, so editing one changes the text
     * recorded for every alert that uses it.
     */
    companion object {
        const val MAX_QUANTITY_REACHED = "item limit reached"
        private const val MAX_ORDER_QUANTITY_REACHED = "max order quantity reached"
        const val SUBCOM_LIMIT_ALERT = "limited item more information"
    }
}

package com.taltelin.mobile.esbg.analytics

import com.taltelin.mobile.analytics.events.transforms.isDeliveryAvailable
import com.taltelin.mobile.analytics.events.transforms.isPickupAvailable
import com.taltelin.mobile.analytics.events.transforms.isShipAvailable
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueFlowComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.esbg.model.SbgEnrichedProduct
import com.taltelin.mobile.modality.ModalityType
import dagger.Reusable
import javax.inject.Inject

/**
 * Analytics class for sending Enhanced Scan Bag Go scenario analytics to analyticsManager
 *
 */
@Reusable
class EsbgAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager
) {
    /**
     * Send max quantity seen analytics
     *
     * @param alertMessage max quantity alert message
     * @param sbgProducts [SbgEnrichedProduct] used for iterating analytics items
     * @param componentName Button for quantity selector
     */
    fun sendMaxQuantitySeenAnalytic(
        alertMessage: String,
        sbgProducts: List<SbgEnrichedProduct>,
        componentName: ComponentName,
        pageName: AnalyticsPageName
    ) {
        // Built before sending so each product in the alert carries its quantity in bag and
        // in-store price. An empty list still sends the alert, with no products.
        val alertProducts = buildAlertProducts(sbgProducts)

        // Always reports a MaxOrderQuantity alert type, whatever componentName and pageName are
        // passed.
        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                componentName,
                pageName,
                DisplayAlertMessage.Message(alertMessage),
                AnalyticsObject.AlertType.MaxOrderQuantity(alertProducts)
            )
        )
    }

    /**
     * Send start navigate analytics
     *
     * @param componentName name of the component interacted with
     * @param usageContext [UsageContext] to send usage context analytics
     * @param itemIndex Index of the item interacted with
     */
    fun sendStartNavigateAnalytics(
        pageName: AnalyticsPageName,
        componentName: ComponentName,
        usageContext: UsageContext,
        exitApp: StartNavigateExitApp,
        itemIndex: Int
    ) {
        // itemIndex is passed through unchanged; this method does no range check on it.
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName,
                componentName,
                usageContext,
                exitApp,
                itemIndex
            )
        )
    }

    /**
     * Send esbg complete flow analytics
     *
     * @param pageName name of the page loading the analytics
     * @param componentName [CompleteFlowComponent]
     */
    fun sendCompleteFlowAnalytics(
        pageName: AnalyticsPageName,
        componentName: CompleteFlowComponent
    ) {
        analyticsManager.sendScenarioAnalytics(
            CompleteFlowScenario(
                pageName,
                componentName
            )
        )
    }

    /**
     * Send esbg continue flow analytics
     *
     * @param pageName name of the page loading the analytics
     * @param componentName [ContinueFlowComponentName]
     */
    fun sendContinueFlowAnalytics(
        pageName: AnalyticsPageName,
        componentName: ContinueFlowComponentName
    ) {
        analyticsManager.sendScenarioAnalytics(
            ContinueFlowScenario(
                pageName,
                componentName
            )
        )
    }

    /**
     * Send esbg start flow analytics
     *
     * @param pageName name of the page loading the analytics
     * @param componentName [StartFlowComponent]
     */
    fun sendStartFlowAnalytics(
        pageName: AnalyticsPageName,
        componentName: StartFlowComponent
    ) {
        analyticsManager.sendScenarioAnalytics(
            StartFlowScenario(
                pageName,
                componentName
            )
        )
    }

    /**
     * Build alert products
     *
     * @param sbgProducts [SbgEnrichedProduct] used for iterating analytics items
     * @return [ProductValueBuilder.DisplayAlertProduct]
     */
    private fun buildAlertProducts(
        sbgProducts: List<SbgEnrichedProduct>
    ): List<ProductValueBuilder.DisplayAlertProduct> {
        // Output order matches sbgProducts, with exactly one entry per input product, duplicates
        // included.
        val alertProducts = mutableListOf<ProductValueBuilder.DisplayAlertProduct>()

        sbgProducts.forEach {
            // Arguments are positional, so this order has to match the DisplayAlertProduct
            // constructor. Modality is always InStore, and the price is the IN_STORE promo value
            // converted to Double.
            alertProducts += ProductValueBuilder.DisplayAlertProduct(
                it.categoryIds,
                it.categoryNames,
                it.isDeliveryAvailable(),
                it.title,
                it.productQuantityInBag,
                it.isPickupAvailable(),
                AnalyticsObject.ProductModality.InStore,
                it.getPromoPriceValue(ModalityType.IN_STORE).toDouble(),
                it.isShipAvailable(),
                it.upc
            )
        }

        return alertProducts
    }
}

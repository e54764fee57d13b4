/*
 * Reports engagement with a product's modality drawer, both expanding it and selecting an option,
 * as EngageModalityDrawerScenario events. Each method derives a position index, the count of the
 * product's fulfillment options and a one-element product list built by
 * engageModalityDrawerProduct. The instance methods send through the injected AnalyticsManager.
 * The companion's expand variant records the same scenario directly with Telemetry.record, so it
 * needs no instance.
 */
package com.taltelin.mobile.analytics

import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.analytics.events.util.ProductAnalyticUtil
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EngageModalityDrawerScenario
import com.taltelin.mobile.commons.domains.EnrichedProduct

import javax.inject.Inject

/** Analytics wrapper for engage modality drawer scenario */
class EngageModalityDrawerAnalyticsWrapper @Inject constructor(
    private val analyticsManager: AnalyticsManager
) {

    /**
     * Method to send analytics when user expands modality drawer view options.
     *
     * @param itemPosition position of product in list from which expand drawer appeared
     * @param selectedCategory the selected category
     */
    fun sendExpandModalityAnalytics(
        pageName: AnalyticsPageName,
        product: EnrichedProduct,
        itemPosition: Int,
        componentName: ComponentName,
        selectedCategory: String? = null
    ) {
        val modality = AnalyticsObject.EngagementActivity.ExpandModalityDrawer
        // The position is shifted to one-based here, so an itemPosition of 0 is reported as index
        // 1.
        val position = AnalyticsObject.Index.Value(itemPosition + 1)

        // A null fulfillment option list counts as zero options instead of failing, and only its
        // size is reported.
        val eligibleFulfillmentOptions = product.fulfillmentOptions ?: emptyList()

        analyticsManager.sendScenarioAnalytics(
            EngageModalityDrawerScenario(
                pageName,
                componentName,
                position,
                modality,
                eligibleFulfillmentOptions.size,
                listOf(
                    engageModalityDrawerProduct(
                        product,
                        selectedCategory
                    )
                )
            )
        )
    }

    /**
     * send analytics when the modality drawer option is selected
     *
     * @param itemPosition position of the product in the list
     */
    fun sendSelectModalityAnalytics(
        pageName: AnalyticsPageName,
        product: EnrichedProduct,
        itemPosition: Int
    ) {
        val modality = AnalyticsObject.EngagementActivity.SelectModality
        val componentName = ComponentName.ModalityDrawer
        // Unlike the expand methods, selection reports itemPosition unchanged, so a value of 2 is
        // sent as index 2. The component is always ModalityDrawer.
        val position = AnalyticsObject.Index.Value(itemPosition)

        val eligibleFulfillmentOptions = product.fulfillmentOptions ?: emptyList()

        // No selected category is passed here, so the product entry's selectedCategory is null.
        analyticsManager.sendScenarioAnalytics(
            EngageModalityDrawerScenario(
                pageName,
                componentName,
                position,
                modality,
                eligibleFulfillmentOptions.size,
                listOf(engageModalityDrawerProduct(product))
            )
        )
    }

    /**
     * Members here can be called without an injected instance.
     */
    companion object {
        // Used to send an analytics event from a static method
        fun sendExpandModalityAnalytics(
            pageName: AnalyticsPageName,
            product: EnrichedProduct,
            itemPosition: Int,
            componentName: ComponentName,
            selectedCategory: String? = null
        ) {
            val modality = AnalyticsObject.EngagementActivity.ExpandModalityDrawer
            val position = AnalyticsObject.Index.Value(itemPosition + 1)
            val eligibleFulfillmentOptions = product.fulfillmentOptions ?: emptyList()

            // Builds the same scenario as the instance expand method, including the one-based
            // position shift. It is recorded through Telemetry rather than the AnalyticsManager,
            // so changes to one path do not reach the other.
            Telemetry.record(
                EngageModalityDrawerScenario(
                    pageName,
                    componentName,
                    position,
                    modality,
                    eligibleFulfillmentOptions.size,
                    listOf(
                        engageModalityDrawerProduct(
                            product,
                            selectedCategory
                        )
                    )
                )
            )
        }

        /**
         * Maps an EnrichedProduct to the drawer product value. It copies category ids and names,
         * title and UPC, takes the delivery, pickup and ship flags from separate
         * ProductAnalyticUtil checks, and leaves selectedCategory null when it is omitted.
         */
        fun engageModalityDrawerProduct(
            product: EnrichedProduct,
            selectedCategory: String? = null
        ): ProductValueBuilder.EngageModalityDrawerProduct =
            ProductValueBuilder.EngageModalityDrawerProduct(
                categoryCode = product.categoryIds,
                categoryDescription = product.categoryNames,
                name = product.title,
                upc = product.upc,
                deliveryEligible = ProductAnalyticUtil.isProductEligibleForDelivery(
                    product
                ),
                pickupEligible = ProductAnalyticUtil.isProductEligibleForPickup(
                    product
                ),
                shipEligible = ProductAnalyticUtil.isProductEligibleForShip(
                    product
                ),
                selectedCategory = selectedCategory
            )
    }
}

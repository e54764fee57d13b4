package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

/**
 *  Occurs when the user opens the modality drawer to choose a Fulfillment method.
 *
 * @property componentName `ComponentName.ProductDetails or ComponentName.ModalityDrawer`
 * @property itemIndex Item index position of the product
 * @property engagementActivity Engagement Activity
 * @property numberOfModalitiesAvailable Number of modalities available when add-to-cart clicked
 * @property products List of products corresponding to the cart
 * */
data class EngageModalityDrawerScenario constructor(
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val componentName: ComponentName,
    @JvmField val itemIndex: AnalyticsObject.Index,
    @JvmField val engagementActivity: AnalyticsObject.EngagementActivity,
    val numberOfModalitiesAvailable: Int,
    val products: List<ProductValueBuilder.EngageModalityDrawerProduct>
) : Scenario {
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.EngageModalityDrawer

    @JvmField
    val usage = UsageContext.EngageModalityDrawer
    /**
     * usage must stay declared above this line, because property initializers run top to bottom.
     * Only the ProductDetails and ModalityDrawer components get the usage value; any other
     * component yields a MyAction holding null.
     */
    @JvmField
    val myAction = AnalyticsKey.MyAction(
        when (componentName) {
            is ComponentName.ProductDetails -> usage.value
            is ComponentName.ModalityDrawer -> usage.value
            else -> null
        }
    )

    /**
     * The count is passed through unchecked, so zero or a negative value is sent as is.
     */
    @JvmField
    val numberOfModalitiesAvailableValue = AnalyticsKey.NumberOfModalitiesAvailable(numberOfModalitiesAvailable)
    /**
     * Each product's build() runs once, in list order, when the scenario is constructed. An empty
     * list gives an empty array.
     */
    @JvmField
    val productsArray = AnalyticsKey.ProductsArray(products.map { it.build().parameters })
}

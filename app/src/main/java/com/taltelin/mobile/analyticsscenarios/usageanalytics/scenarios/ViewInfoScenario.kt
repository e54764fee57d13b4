package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

import kotlin.jvm.JvmField

/**
 * This scenario is tracked when a user views additional product information, such as
 * nutrition or romance info.
 */
data class ViewInfoScenario(
    @JvmField val pageName: AnalyticsPageName,
    val infoViewed: InfoViewed
) : Scenario {

    /**
     * Version
     */
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    /**
     * Component name
     */
    @JvmField
    val component = ComponentName.ProductDetails

    /**
     * Event name
     */
    @JvmField
    val event = EventName.ViewInfo

    /**
     * Usage context
     */
    @JvmField
    val usage = UsageContext.ViewInfo

    /**
     * Info viewed
     */
    @JvmField
    val info = AnalyticsKey.InfoViewed(infoViewed.value)

    /**
     * Product array, built from the products of Nutrition or Romance info; null otherwise.
     */
    @JvmField
    val productArray: AnalyticsKey.ProductsArray? = when (infoViewed) {
        is InfoViewed.Nutrition -> AnalyticsKey.ProductsArray(infoViewed.product.map { it.build().parameters })
        is InfoViewed.Romance -> AnalyticsKey.ProductsArray(infoViewed.product.map { it.build().parameters })
        else -> null
    }

    /**
     * Basket Id, set when infoViewed is either Nutrition or Romance; null otherwise.
     */
    @JvmField
    val basket: AnalyticsKey.BasketId? = when (infoViewed) {
        is InfoViewed.Nutrition -> AnalyticsKey.BasketId(StringUtil.encodeIdString(infoViewed.basketId))
        is InfoViewed.Romance -> AnalyticsKey.BasketId(StringUtil.encodeIdString(infoViewed.basketId))
        else -> null
    }
}

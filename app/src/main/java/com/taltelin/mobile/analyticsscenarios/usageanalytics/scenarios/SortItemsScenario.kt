/*
 * Builds the analytics scenario for sorting items, from the kind of screen being sorted, the page
 * and the chosen sort method. The eventType argument drives three parallel when expressions that
 * pick the event name, the component and the usage context, so each kind maps to one fixed triple.
 * For example, WeeklyAd gives SortItemsWeeklyAd, ComponentName.WeeklyAd and
 * UsageContext.SortProducts. All of these values are computed once at construction and exposed as
 * Java fields through @JvmField, and the sortMethod string is passed to AnalyticsKey.SortMethod.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Analytics Scenario: Sort Items
 *
 * Based off of:
 *   Scenario:  0.1.0
 *
 * @property event Event value
 * @property version Scenario version
 */
data class SortItemsScenario(
    val eventType: AnalyticsObject.SortItemsEventType,
    @JvmField val pageName: AnalyticsPageName,
    val sortMethod: String
) : Scenario {

    /**
     * The version is fixed at 0.1.0 whatever the constructor arguments are.
     */
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")
    /**
     * With no else branch, the compiler requires every SortItemsEventType subtype to be matched.
     * Adding a subtype breaks the build here and in the component and usage whens below until each
     * of them maps it.
     */
    @JvmField
    val event: EventName = when (eventType) {
        is AnalyticsObject.SortItemsEventType.Cart -> EventName.SortItemsCart
        is AnalyticsObject.SortItemsEventType.List -> EventName.SortItemsList
        is AnalyticsObject.SortItemsEventType.Coupons -> EventName.SortItemsCoupons
        is AnalyticsObject.SortItemsEventType.WeeklyAd -> EventName.SortItemsWeeklyAd
    }

    // KeyValueItem: ComponentName
    @JvmField
    val component: ComponentName = when (eventType) {
        is AnalyticsObject.SortItemsEventType.Cart -> ComponentName.Cart
        is AnalyticsObject.SortItemsEventType.List -> ComponentName.ListDetails
        is AnalyticsObject.SortItemsEventType.Coupons -> ComponentName.Coupons
        is AnalyticsObject.SortItemsEventType.WeeklyAd -> ComponentName.WeeklyAd
    }

    // KeyValueItem: UsageContext
    @JvmField
    val usage: UsageContext = when (eventType) {
        is AnalyticsObject.SortItemsEventType.Cart -> UsageContext.SortCart
        is AnalyticsObject.SortItemsEventType.List -> UsageContext.SortList
        is AnalyticsObject.SortItemsEventType.Coupons -> UsageContext.SortCoupons
        is AnalyticsObject.SortItemsEventType.WeeklyAd -> UsageContext.SortProducts
    }

    // KeyValueItem: SortMethod
    @JvmField
    val sortMethodValue: AnalyticsKey.SortMethod = AnalyticsKey.SortMethod(sortMethod)
}

/*
 * Turns one product view into analytics keys. The constructor takes the page, the viewed
 * component, the products, and optional filters and empathy click. Each @JvmField property derives
 * one AnalyticsKey from them once, at construction. Products and the empathy click go through
 * build(), keeping only their parameters. The component also supplies the weekly ad, index, order
 * and search data.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.EmpathyObjectValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductKPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ViewProductProductWeeklyAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

/**
 * Equality, hashCode and copy use only these constructor values; copy recomputes every derived
 * key.
 */
data class ViewProductScenario(
    @JvmField val pageName: AnalyticsPageName,
    val component: ViewProductComponent,
    val product: List<ProductValueBuilder.ViewProductProduct>,
    val filterChoices: List<String>? = null,
    val filterOptions: List<String>? = null,
    val empathy: EmpathyObjectValueBuilder.Click? = null
) : Scenario {

    @JvmField
    val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField
    val event: EventName.ViewProduct = EventName.ViewProduct
    @JvmField
    val componentName: ComponentName = component.value
    @JvmField
    val usage: UsageContext.ViewProduct = UsageContext.ViewProduct

    /**
     * Keeps product order; an empty list gives an empty array, not null.
     */
    @JvmField
    val productArray: AnalyticsKey.ProductsArray = AnalyticsKey.ProductsArray(
        product.map { it.build().parameters }
    )

    /**
     * A null list leaves this key null, while an empty list still yields a key.
     */
    @JvmField
    val filterChoicesValue: AnalyticsKey.FilterChoices? =
        filterChoices?.let { AnalyticsKey.FilterChoices(it) }

    @JvmField
    val filterOptionsValue: AnalyticsKey.FilterOptions? =
        filterOptions?.let { AnalyticsKey.FilterOptions(it) }

    /**
     * Null without weekly ad data; otherwise holds three pairs: flyer id, flyer item id and the ad
     * view.
     */
    @JvmField
    val weeklyAd: AnalyticsKey.WeeklyAd? = component.weeklyAdData?.let {
        AnalyticsKey.WeeklyAd(
            mapOf(
                AnalyticsKey.FlyerId(it.flyerId).asPair(),
                AnalyticsKey.FlyerItemId(it.flyerItemId).asPair(),
                it.weeklyAdView.asPair()
            )
        )
    }

    /**
     * Unlike the filter keys, this key is never null itself: a missing index is wrapped as null.
     */
    @JvmField
    val itemIndex: AnalyticsKey.Index = AnalyticsKey.Index(component.index?.toString())

    // True when any product outside the weekly ad is monetized
    @JvmField
    val kpm: AnalyticsKey.KPM = AnalyticsKey.KPM(
        product.any {
            // Copying to a local lets the is-check smart cast it, so isMonetized can be read; an
            // empty product list gives false.
            val isFromWeeklyAd = it.isFromWeeklyAd
            isFromWeeklyAd is ViewProductProductWeeklyAd.IsNotFromWeeklyAd &&
                isFromWeeklyAd.isMonetized is ProductKPM.IsMonetized
        }
    )

    @JvmField
    val orderId: AnalyticsKey.OrderId = AnalyticsKey.OrderId(
        component.orderData?.let {
            when {
                // Blank ids such as "  " become null, the same as a missing one; other ids go
                // through encodeIdString.
                it.isBlank() -> null
                else -> StringUtil.encodeIdString(it)
            }
        }
    )

    @JvmField
    val search: AnalyticsKey.Search = AnalyticsKey.Search(
        component.search?.let {
            mapOf(
                AnalyticsKey.ProductSearchId(
                    it.productSearchId
                ).asPair(),
                AnalyticsKey.SearchTerm(
                    it.searchType.term
                ).asPair(),
                it.searchType.type.asPair()
            )
        }
    )

    @JvmField
    val empathyObject: AnalyticsKey.Empathy? = empathy?.let {
        AnalyticsKey.Empathy(it.build().parameters)
    }
}

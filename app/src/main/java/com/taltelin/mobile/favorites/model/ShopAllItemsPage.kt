/*
 * Defines the analytics scopes for the two shop-all-items start pages, one for the cart and one
 * for the list. Each scope passes a component name and page name to the sealed parent. Each also
 * reports espot and impression components through AnalyticsScopeWithEspots.
 */
package com.taltelin.mobile.favorites.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionComponent
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithEspots

/**
 * Because the class is sealed, these two objects are its only instances. Both report the same
 * Espot components and differ only in their names.
 */
sealed class ShopAllItemsPage(
    override val componentName: ComponentName,
    override val pageName: AnalyticsPageName
) : AnalyticsPageScope {

    object StartMyCart : ShopAllItemsPage(ComponentName.StartMyCart, AnalyticsPageName.HomePages.StartMyCart),
        AnalyticsScopeWithEspots {
        override val espotComponent = EspotComponent.Espot
        override val makeAGoodImpressionComponent = MakeAGoodImpressionComponent.Espot
    }

    object StartMyList : ShopAllItemsPage(ComponentName.StartMyList, AnalyticsPageName.HomePages.StartMyList),
        AnalyticsScopeWithEspots {
        override val espotComponent = EspotComponent.Espot
        override val makeAGoodImpressionComponent = MakeAGoodImpressionComponent.Espot
    }
}

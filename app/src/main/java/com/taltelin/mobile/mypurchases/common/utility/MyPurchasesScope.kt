/*
 * Defines the fixed analytics scopes for My Purchases content. Each scope pairs a component name
 * and page name with the view-order-details component reported alongside them. Each is a
 * parcelable singleton that also implements AnalyticsScopeWithViewOrderDetails, so either can
 * serve as the callingScope of MyPurchasesAnalyticsData.
 */
package com.taltelin.mobile.mypurchases.common.utility

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewOrderDetailsComponent
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithViewOrderDetails
import kotlinx.android.parcel.Parcelize

/**
 * This contains the Analytics Component and Scopes for the display of My Purchases content
 */
sealed class MyPurchasesScope(
    override val componentName: ComponentName,
    override val pageName: AnalyticsPageName
) : AnalyticsPageScope, Parcelable {

    /**
     * Scope for the purchase history page, reported under the MyPurchases component.
     */
    @Parcelize
    object OrderHistory : MyPurchasesScope(
        ComponentName.MyPurchases,
        AnalyticsPageName.OrderHistory.SingleViewPurchaseHistory
    ), AnalyticsScopeWithViewOrderDetails {
        /**
         * The narrowed return type lets code holding OrderHistory read
         * ViewOrderDetailsComponent.MyPurchases without a cast.
         */
        override val viewOrderDetailsComponent: ViewOrderDetailsComponent.MyPurchases
            get() = ViewOrderDetailsComponent.MyPurchases
    }

    /**
     * Scope for the home page widget, reported under the Home component.
     */
    @Parcelize
    object HomeWidget : MyPurchasesScope(
        ComponentName.Home,
        AnalyticsPageName.HomePages.Home
    ), AnalyticsScopeWithViewOrderDetails {
        /**
         * Narrowed the same way, returning ViewOrderDetailsComponent.Home.
         */
        override val viewOrderDetailsComponent: ViewOrderDetailsComponent.Home
            get() = ViewOrderDetailsComponent.Home
    }
}

/*
 * Analytics page scope that names the component reported for add-to-cart events.
 */
package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName

interface AnalyticsScopeWithAddToCart : AnalyticsPageScope {
    val addToCartComponentName: AddToCartComponentName
}

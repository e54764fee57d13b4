/*
 * Analytics page scope that names the component reported when sign-in starts.
 */
package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent

interface AnalyticsScopeWithSignInStart : AnalyticsPageScope {
    val signInStartComponentName: SignInStartComponent
}

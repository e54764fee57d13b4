/*
 * Each caller picks the handler for its outcome; the error handlers log a warning and then send
 * one analytics scenario, naming the card endpoint for modify failures and the coupon list
 * endpoint for refresh failures.
 */
package com.taltelin.mobile.couponsreformation.analytics

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.NetworkErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.NonCustomerFacingServiceErrorScenario
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.http.error.NetworkFailureException
import com.taltelin.mobile.util.log.Log
import javax.inject.Inject

/**
 * Reports the outcome of the coupon service calls: failures go to analytics as network or service
 * errors of the coupon category, successes to the log.
 */
class CouponServiceAnalyticsInteractor @Inject constructor(
    private val analyticsManager: AnalyticsManager
) {
    /**
     * Successes only write verbose logs and send no analytics event.
     */
    fun handleAddSuccess(coupon: Coupon) {
        Log.v(LOG_TAG, "Coupon ${coupon.id} added to card")
    }

    fun handleRemoveSuccess() {
        Log.v(LOG_TAG, "Coupon removed from card")
    }

    fun handleRefreshSuccess() {
        Log.v(LOG_TAG, "Coupons refreshed")
    }

    /**
     * The coupon id appears only in the log; the analytics event carries no coupon id.
     */
    fun handleModifyError(coupon: Coupon, error: Throwable) {
        Log.w(LOG_TAG, "Coupon ${coupon.id} could not be changed: ${error.message}")
        reportError(error, ENDPOINT_CARD_COUPONS)
    }

    fun handleRefreshError(error: Throwable) {
        Log.w(LOG_TAG, "Coupons could not be refreshed: ${error.message}")
        reportError(error, ENDPOINT_COUPONS)
    }

    /**
     * A NetworkFailureException, or any subclass of it, becomes a network error; every other
     * throwable is sent as a non-customer-facing service error.
     */
    private fun reportError(error: Throwable, endpoint: String) {
        val category = AnalyticsObject.ErrorCategory.Coupon
        analyticsManager.sendScenarioAnalytics(
            if (error is NetworkFailureException) {
                NetworkErrorScenario(listOf(ErrorObject.NetworkError(category, endpoint, null)))
            } else {
                NonCustomerFacingServiceErrorScenario(listOf(ErrorObject.NonCustomerFacingError(category, endpoint, null)))
            }
        )
    }

    private companion object {
        const val LOG_TAG = "CouponServiceAnalytics"
        /**
         * Used here only as labels in the analytics events, not to make requests.
         */
        const val ENDPOINT_COUPONS = "/mobilecoupons/api/v1/coupons"
        const val ENDPOINT_CARD_COUPONS = "/mobilecoupons/api/v1/coupons/card"
    }
}

package com.taltelin.mobile.analyticsmanager

import com.taltelin.mobile.analytics.AnalyticsEvent
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventUtils
import com.taltelin.mobile.analyticsmanager.domain.TaltelinErrorData
import com.taltelin.mobile.analyticsmanager.usageanalytics.model.UsageAnalyticsBannerEvent
import com.taltelin.mobile.context.TaltelinContext

/**
 * Analytics event for a service error that the user was not shown.
 *
 * @param targetUrl the failed request's path with its ids replaced
 * @param serviceAreaName the error category
 */
class NonUserFacingErrorEvent(
    private val taltelinContext: TaltelinContext,
    private val targetUrl: String,
    private val correlationId: String?,
    private val responseCode: Int,
    private val serviceAreaName: String
) : AnalyticsEvent() {

    init {
        putContextData("app.event.primaryCategory", "error")
        putContextData("app.event.eventInfo.eventName", EVENT_NAME)
        putContextData("l1", ErrorEventUtils.buildL1Value(serviceAreaName, targetUrl, ACTION, responseCode))
    }

    override fun getAction(): String = ACTION

    /**
     * Sends the server-side event, and the app's own one while it still uses it.
     */
    override fun post() {
        UsageAnalyticsBannerEvent(EVENT_NAME, serviceAreaName, ACTION)
            .addContextData("eventCategory", "error")
            .addContextData("failedCorrelationId", correlationId)
            .addContextData(
                "errors",
                arrayListOf(TaltelinErrorData(serviceAreaName, "", targetUrl, responseCode.toString()))
            )
            .sendServerAnalytics(taltelinContext)
        if (isStillUsingAppAdobeAnalytics(taltelinContext)) {
            super.post()
        }
    }

    companion object {
        private const val ACTION = "non customer facing service error"
        private const val EVENT_NAME = "non-customer-facing-service-error"
    }
}

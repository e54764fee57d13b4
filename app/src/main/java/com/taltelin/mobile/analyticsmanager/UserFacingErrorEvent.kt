/*
 * Records one user-facing error for analytics. The constructor classifies the error from its
 * response code, message, category and force flag, and stores that classification as legacy
 * context data for Adobe analytics. It then builds a server-side banner event with the same
 * classification and sends it at once. post() only forwards the legacy event while the app still
 * uses Adobe analytics, and the nested Builder gathers the fields and checks them before
 * construction.
 */
package com.taltelin.mobile.analyticsmanager

import com.taltelin.mobile.analytics.AnalyticsEvent
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventUtils
import com.taltelin.mobile.analyticsmanager.domain.TaltelinErrorData
import com.taltelin.mobile.analyticsmanager.usageanalytics.model.UsageAnalyticsBannerEvent
import com.taltelin.mobile.context.TaltelinContext
import java.util.Locale

/**
 * Analytics Event for a User Facing Exception
 */
@Deprecated(
    message = "Please use scenarios from flagship SDK. This has been replaced by " +
        "CustomerFacingServiceErrorScenario"
)
class UserFacingErrorEvent : AnalyticsEvent {

    val taltelinContext: TaltelinContext

    val pageName: String
    val errorCategory: String

    private val userFacingMessage: String
    private val responseCode: Int
    /**
     * Set only by the constructor; when true it turns getUsageContext and getEventName into a
     * customer facing service error, while getAction ignores it.
     */
    private var forceCustomerFacingError = false
    /**
     * True when the message equals the app's generic HTTP error string, ignoring case; computed
     * once and then read by all three classifiers.
     */
    private var isTechnicalDifficulties = false

    @JvmOverloads
    constructor(
        taltelinContext: TaltelinContext,
        componentName: String,
        pageName: String,
        errorEndPoint: String,
        errorCategory: String,
        failedCorrelationId: String?,
        userFacingMessage: String,
        responseCode: Int,
        forceCustomerFacingError: Boolean = false
    ) {
        this.taltelinContext = taltelinContext
        this.pageName = pageName
        this.errorCategory = errorCategory
        this.userFacingMessage = userFacingMessage
        this.responseCode = responseCode
        this.forceCustomerFacingError = forceCustomerFacingError

        // Must run after taltelinContext and userFacingMessage are assigned and before
        // getEventName or getUsageContext is called below, because both branch on
        // isTechnicalDifficulties.
        checkForTechnicalDifficulties()

        // The message is lowercased with the default locale, in the same way as in the
        // TaltelinErrorData below, so both records carry the same text.
        val l1Value = ErrorEventUtils.buildL1Value(errorCategory, userFacingMessage.lowercase(Locale.getDefault()), errorEndPoint, responseCode)

        // Legacy Adobe Fields
        this.putContextData("app.event.primaryCategory", "error")    // for Adobe analytics
        this.putContextData("app.event.eventInfo.eventName", getEventName())
        this.putContextData("componentName", componentName)
        this.putContextData("usageContext", getUsageContext())
        this.putContextData("l1", l1Value)

        // Server Side Fields
        val errors = arrayListOf(
            TaltelinErrorData(
                errorCategory,
                userFacingMessage.lowercase(Locale.getDefault()),
                errorEndPoint,
                responseCode.toString()
            )
        )

        // Sent inside the constructor, so the server-side record goes out as soon as the event is
        // built, whether or not post() is ever called.
        val usageAnalyticsBannerEvent = UsageAnalyticsBannerEvent(getEventName(), componentName, getUsageContext())
        usageAnalyticsBannerEvent.addContextData(
            "eventCategory",
            "error"
        )
        // A null correlation id is passed through unchanged.
        usageAnalyticsBannerEvent.addContextData(
            "failedCorrelationId",
            failedCorrelationId
        )
        usageAnalyticsBannerEvent.addContextData("eventCategory", "error")
        usageAnalyticsBannerEvent.addContextData("errors", errors)
        // action and state resolve to getAction() and getState(), so the server record carries the
        // same action and page name as the legacy event.
        usageAnalyticsBannerEvent.addContextData("myAction", action)
        usageAnalyticsBannerEvent.addContextData("pageName", state)
        usageAnalyticsBannerEvent.sendServerAnalytics(this.taltelinContext)
    }

    private fun checkForTechnicalDifficulties() {
        val context = taltelinContext.applicationContext
        val technicalDifficulties = context.getString(R.string.http_response_error)
        // The second argument makes the comparison ignore case, so "Error" and "ERROR" match
        // alike.
        isTechnicalDifficulties = userFacingMessage.equals(technicalDifficulties, true)
    }

    override fun getAction(): String {
        val useConstraint = "user constraint error"
        val customerFacingServiceError = "customer facing service error"
        // Branches are tried in order and the first match wins. For example, code 404 with the
        // generic message gives customer facing service error, because the first branch comes
        // before the 4xx branch; code -1 with that message skips it and gives user constraint
        // error. Here an "account" category takes the place of the force flag.
        return when {
            responseCode != -1 && isTechnicalDifficulties -> customerFacingServiceError
            errorCategory == "account" -> customerFacingServiceError
            responseCode == -1 || responseCode == 200 || responseCode in 400..499 -> useConstraint
            else -> customerFacingServiceError
        }
    }

    override fun getState(): String {
        return pageName
    }

    private fun getUsageContext(): String {
        val useConstraint = "user constraint error"
        val customerFacingServiceError = "customer facing service error"
        // Same order as getAction but with the force flag. For example, 500 with another message
        // and no force falls through to customer facing service error, while 200 or 404 give user
        // constraint error.
        return when {
            responseCode != -1 && isTechnicalDifficulties -> customerFacingServiceError
            forceCustomerFacingError -> customerFacingServiceError
            responseCode == -1 || responseCode == 200 || responseCode in 400..499 -> useConstraint
            else -> customerFacingServiceError
        }
    }

    /**
     * Mirrors getUsageContext branch for branch but returns the hyphenated names, so the two
     * always agree on the classification.
     */
    private fun getEventName(): String {
        val constraintError = "user-constraint-error"
        val customerFacingServiceError = "customer-facing-service-error"
        return when {
            responseCode != -1 && isTechnicalDifficulties -> customerFacingServiceError
            forceCustomerFacingError -> customerFacingServiceError
            responseCode == -1 || responseCode == 200 || responseCode in 400..499 -> constraintError
            else -> customerFacingServiceError
        }
    }

    override fun post() {
        // The server-side event was already sent by the constructor; this only controls the legacy
        // Adobe path.
        if (isStillUsingAppAdobeAnalytics(taltelinContext))
            super.post()
    }

    class Builder(private val taltelinContext: TaltelinContext) {
        private var pageName: String? = null
        private var componentName: String? = null
        private var errorEndPoint: String? = null
        private var errorCategory: String? = null
        private var userFacingMessage: String? = null
        private var failedCorrelationId: String? = null
        private var responseCode: Int? = null
        private var forceCustomerFacingError: Boolean = false

        fun componentName(componentName: String) = apply {
            this.componentName = componentName
        }

        fun pageName(pageName: String) = apply {
            this.pageName = pageName
        }

        fun errorEndpoint(errorEndPoint: String) = apply {
            this.errorEndPoint = errorEndPoint
        }

        fun failedCorrelationId(failedCorrelationId: String?) = apply {
            this.failedCorrelationId = failedCorrelationId
        }

        fun userFacingMessage(userFacingMessage: String) = apply {
            this.userFacingMessage = userFacingMessage
        }

        fun responseCode(responseCode: Int) = apply {
            this.responseCode = responseCode
        }

        fun errorCategory(errorCategory: String) = apply {
            this.errorCategory = errorCategory
        }

        fun forceCustomerFacingError(force: Boolean) = apply {
            forceCustomerFacingError = force
        }

        /**
         * Returns null until responseCode is set, otherwise the code as text, such as "404".
         */
        fun getResponseCode(): String? {
            return responseCode?.toString()
        }

        fun getEndPoint(): String? {
            return errorEndPoint
        }

        fun getErrorMessage(): String? {
            return userFacingMessage
        }

        /**
         * Throws IllegalStateException naming the first unset required field; failedCorrelationId
         * may stay null and forceCustomerFacingError defaults to false.
         */
        fun build(): UserFacingErrorEvent {
            return UserFacingErrorEvent(
                taltelinContext = taltelinContext,
                componentName = componentName ?: throw IllegalStateException("ComponentName must not be null"),
                pageName = pageName ?: throw IllegalStateException("Page name must not be null"),
                errorEndPoint = errorEndPoint ?: throw IllegalStateException("Endpoint must not be null"),
                errorCategory = errorCategory ?: throw IllegalStateException("Error Category must not be null"),
                failedCorrelationId = failedCorrelationId,
                userFacingMessage = userFacingMessage ?: throw IllegalStateException("User facing message must not be null"),
                responseCode = responseCode ?: throw IllegalStateException("response code must not be null"),
                forceCustomerFacingError = forceCustomerFacingError
            )
        }
    }
}

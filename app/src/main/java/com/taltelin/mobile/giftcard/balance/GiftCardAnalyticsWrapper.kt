/*
 * Turns gift card balance events into telemetry scenarios and records them with Telemeter. Balance
 * errors become one customer-facing error under GiftCardBalance on the GiftCardMall page.
 * Navigation taps become start-navigate scenarios that stay inside the app. BalancePresenter is
 * the caller, supplying the capture flag, the exception and the usage-context text.
 */
package com.taltelin.mobile.giftcard.balance

import android.content.Context
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.util.app.ApplicationException
import javax.inject.Inject

class GiftCardAnalyticsWrapper @Inject constructor(
    private val applicationContext: Context,
    private val telemeter: Telemeter
) {
    fun sendCheckBalanceError(usingOcrCapture: Boolean, applicationException: ApplicationException) {
        val errorMessage = applicationContext.getString(R.string.balance_error_body)
        // The prefix comes first, so a scan failure is described as "scan - " followed by the
        // localized balance_error_body text.
        val error = (if (usingOcrCapture) "scan - " else "manual - ") + errorMessage

        // A safe cast is used, so for any other ApplicationException type the endpoint and
        // responseCode below are null.
        val giftCardsServiceException = applicationException as? GiftCardsServiceException

        telemeter.record(
            CustomerFacingServiceErrorScenario(
                componentName = ComponentName.GiftCardBalance,
                pageName = AnalyticsPageName.Menubar.GiftCardMall,
                errors = listOf(
                    ErrorObject.CustomerFacingError(
                        category = AnalyticsObject.ErrorCategory.Account,
                        description = error,
                        endpoint = giftCardsServiceException?.endpoint,
                        responseCode = giftCardsServiceException?.responseCode?.toString()
                    )
                ),
            )
        )
    }

    /**
     * The same text fills usageContext and, when asAction is true, myAction. When asAction is
     * false, myAction stays null. BalancePresenter passes false only for "check another card".
     */
    fun sendGiftCardNavigation(usageContext: String, asAction: Boolean) {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.Menubar.GiftCardMall,
                componentName = ComponentName.GiftCardBalance,
                usageContext = UsageContext.Custom(usageContext),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                myAction = if (asAction) UsageContext.Custom(usageContext) else null
            )
        )
    }
}

/*
 * Turns payment-screen actions into analytics scenario objects and sends them to two sinks: the
 * scenario-based analytics manager, and a Firebase interceptor that is given the context. Most
 * navigation methods go through the private sendAnalytics, which builds a StartNavigateScenario
 * and varies only the component, page and usage context. The overview button, sign-in and PIN save
 * report to both sinks, while the QR-shown event reports only to Firebase. The two suspend methods
 * move to Dispatchers.IO before sending; the others send on the caller's thread. Apart from its
 * injected dependencies the class holds no state.
 */
package com.taltelin.mobile.checkout.payment

import android.content.Context
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.firebase.FirebaseAnalyticsInterceptor
import com.taltelin.mobile.analytics.firebase.scenario.TaltelinPayCreatedPinScenario
import com.taltelin.mobile.analytics.firebase.scenario.TaltelinPayOpenedScenario
import com.taltelin.mobile.analytics.firebase.scenario.TaltelinPaySetupButtonTappedScenario
import com.taltelin.mobile.analytics.firebase.scenario.TaltelinPaySignedInScenario
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CreatePinScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignedInScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.TakeSurveyScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.TakeSurveyScenarioComponent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PaymentAnalyticsWrapper @Inject constructor(
    private val analyticsManager: AnalyticsManager,
    private val context: Context,
    private val firebaseAnalytics: FirebaseAnalyticsInterceptor
) {

    /**
     * Track analytics for Navigate to Add Card
     */
    fun sendAnalyticsForNavigateAddCard(componentName: ComponentName, pageName: AnalyticsPageName) =
        sendAnalytics(componentName, pageName, UsageContext.AddCard)

    /**
     * Unlike the add and edit card methods, the caller picks the usage context here, so one method
     * covers every wallet navigation target.
     */
    fun sendAnalyticsForNavigateWallet(
        componentName: ComponentName,
        pageName: AnalyticsPageName,
        usageContext: UsageContext
    ) {
        sendAnalytics(componentName, pageName, usageContext)
    }

    /**
     * Only the Firebase event is logged; no scenario reaches the analytics manager for this
     * action.
     */
    fun sendAnalyticsWhenQRCodeIsShown() {
        firebaseAnalytics.logEvent(TaltelinPayOpenedScenario(), context)
    }

    fun sendAnalyticsForNavigateEditCard(componentName: ComponentName, pageName: AnalyticsPageName) =
        sendAnalytics(componentName, pageName, UsageContext.EditCard)

    /**
     * The usage context is a free-text Custom value taken from a companion constant, not one of
     * the predefined UsageContext cases.
     */
    fun sendAnalyticsForNavigateHowToPay(componentName: ComponentName, pageName: AnalyticsPageName) =
        sendAnalytics(componentName, pageName, UsageContext.Custom(HOW_TO_PAY_USAGE_CONTEXT))

    fun sendAnalyticsForNavigateTaltelinPayFAQs(componentName: ComponentName, pageName: AnalyticsPageName) =
        sendAnalytics(componentName, pageName, UsageContext.Custom(VISIT_FAQS_USAGE_CONTEXT))

    /**
     * One tap produces two records: a navigation scenario with the fixed TaltelinPay component and
     * Overview page, then a Firebase setup-tapped event.
     */
    fun sendAnalyticsForOverviewButton() {
        sendAnalytics(
            ComponentName.TaltelinPay,
            AnalyticsPageName.TaltelinPay.Overview,
            UsageContext.SetUpTaltelinPay
        )
        firebaseAnalytics.logEvent(TaltelinPaySetupButtonTappedScenario(), context)
    }

    /**
     * The explicit Unit return type keeps the signature fixed whatever the last call inside
     * withContext returns; callers must be in a coroutine because the work runs on Dispatchers.IO.
     */
    suspend fun sendAnalyticForUserSignIn(authWithBiometric: Boolean, biometricEnabled: Boolean, componentName: ComponentName): Unit = withContext(Dispatchers.IO) {

        analyticsManager.sendScenarioAnalytics(
            SignedInScenario(
                pageName = AnalyticsPageName.TaltelinPay.SignIn,
                componentName = componentName,
                authenticationMethod = if (authWithBiometric) {
                    // The method reflects how this sign-in was done: authWithBiometric true gives
                    // Biometric, false gives Password.
                    AnalyticsObject.AuthenticationMethod.Biometric
                } else {
                    AnalyticsObject.AuthenticationMethod.Password
                },
                linkSocialLogin = false,
                touchIDCompatible = biometricEnabled
            )
        )
        firebaseAnalytics.logEvent(TaltelinPaySignedInScenario(), context)
    }

    /**
     * newUser is passed straight into CreatePinScenario, so the same event covers both first-time
     * and later PIN creation.
     */
    fun sendAnalyticForSavePin(newUser: Boolean) {
        analyticsManager.sendScenarioAnalytics(CreatePinScenario(AnalyticsPageName.TaltelinPay.Pin, newUser))
        firebaseAnalytics.logEvent(TaltelinPayCreatedPinScenario(), context)
    }

    fun sendAnalyticForTaltelinPayFeedbackDisplayed() {
        // The alert message is the resolved text of the feedback question string, not a resource
        // key, so it follows the app's current resources.
        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                componentName = ComponentName.TaltelinPaySurvey,
                pageName = AnalyticsPageName.TaltelinPay.QR,
                alertMessage = DisplayAlertMessage.Message(
                    context.applicationContext.resources
                        .getString(R.string.kp_feedback_question)
                ),
                alertType = AnalyticsObject.AlertType.TaltelinPay
            )
        )
    }

    fun sendAnalyticForTaltelinPayFeedbackSurvey(gavePositiveFeedback: Boolean) {
        // The boolean becomes a fixed feedback value, e.g. true gives Positive, and the survey
        // name is always the TaltelinPay survey on the QR page.
        val surveyFeedback = if (gavePositiveFeedback) {
            AnalyticsObject.SurveyFeedback.Positive
        } else {
            AnalyticsObject.SurveyFeedback.Negative
        }

        analyticsManager.sendScenarioAnalytics(
            TakeSurveyScenario(
                pageName = AnalyticsPageName.TaltelinPay.QR,
                takeSurveyComponent = TakeSurveyScenarioComponent.TaltelinPayComponent(
                    surveyFeedback = surveyFeedback,
                    surveyName = AnalyticsObject.SurveyName.TaltelinPaySurvey
                )
            )
        )
    }

    fun sendAnalyticForTwoFactorModalDisplay(pageName: AnalyticsPageName) {
        // The alert text is loaded from a string resource when the call is made and sent as a
        // DisplayAlertMessage.Message.
        val message = context.getString(R.string.analytic_two_factor_modal_alert_msg)
        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                componentName = ComponentName.VerifyPhoneModal,
                pageName = pageName,
                alertMessage = DisplayAlertMessage.Message(message),
                alertType = AnalyticsObject.AlertType.Account
            )
        )
    }

    fun sendAnalyticForTwoFactorModalNavigation(
        pageName: AnalyticsPageName,
        usageContext: UsageContext
    ) {
        // This uses the same VerifyPhoneModal component as the display event, so the modal's
        // display and its navigation events share one component name.
        sendAnalytics(ComponentName.VerifyPhoneModal, pageName, usageContext)
    }

    fun sendAnalyticForInitApp(pageName: AnalyticsPageName) {
        // Only the page name goes into this scenario; the component and usage context are not set
        // here.
        analyticsManager.sendScenarioAnalytics(
            InitAppScenario(pageName = pageName)
        )
    }

    /*
    * Helper methods
    */
    fun sendAnalyticsForNavigateTaltelinPay(
        componentName: ComponentName,
        pageName: AnalyticsPageName,
        buttonText: String
    ) = sendAnalytics(componentName, pageName, UsageContext.Custom(buttonText))

    /**
     * Every navigation event from this class is built here with exitAppType fixed to
     * IsNotLeavingApp, so none of these methods can record navigation that leaves the app.
     */
    private fun sendAnalytics(
        componentName: ComponentName,
        pageName: AnalyticsPageName,
        usageContext: UsageContext
    ) {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = pageName,
                componentName = componentName,
                usageContext = usageContext,
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * The return type is inferred from the withContext block, which ends in sendAnalytics and so
     * yields Unit; the "forgot password" text is sent as a Custom usage context.
     */
    suspend fun sendAnalyticForForgetPasswordNavigation() = withContext(Dispatchers.IO) {
        sendAnalytics(
            componentName = ComponentName.TaltelinPay,
            pageName = AnalyticsPageName.TaltelinPay.SignIn,
            usageContext = UsageContext.Custom("forgot password")
        )
    }

    companion object {
        /**
         * These strings are sent word for word as Custom usage contexts, so changing them changes
         * the values recorded in analytics.
         */
        const val HOW_TO_PAY_USAGE_CONTEXT = "how to pay"
        const val VISIT_FAQS_USAGE_CONTEXT = "visit our faqs"
        const val EXPIRED_CARD = "expired_card"
        const val BILLING_ADDRESS_REQUIRED = "billing_address_required"
    }
}

/*
 * Stateless static helpers for the password-reset flow, each of which builds one fixed
 * usage-analytics scenario object and passes it to AnalyticsManager.sendScenarioAnalytics. No
 * function takes any input other than the manager, and none keeps state between calls, so callers
 * choose which event fires and when. Apart from the flow start, every event is attributed to the
 * ForgotPassword page. The scenarios used are start-flow, continue-flow, complete-flow,
 * start-navigate, sign-in-start and send-email.
 */
package com.taltelin.mobile.user.util

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueFlowComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.PasswordResetMethod
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SendEmailComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SendEmailScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario

class ForgotPasswordAnalyticsUtil {
    companion object {

        /**
         * Unlike every other helper here, this reports against the SignIn_2 page rather than
         * ForgotPassword, with the SignIn start component.
         */
        fun startFlowForgotForgotPassword(analyticsManager: AnalyticsManager) {
            analyticsManager.sendScenarioAnalytics(
                StartFlowScenario(
                    AnalyticsPageName.SignIn.SignIn_2,
                    componentName = StartFlowComponent.SignIn,
                )
            )
        }

        /**
         * The four continue-flow helpers build the same ContinueFlowScenario and ForgotPassword
         * component, including the literal 0 as the first argument. Only passwordResetMethod
         * differs; here it is EnterEmail.
         */
        fun continueFlowEmailEntered(analyticsManager: AnalyticsManager) {
            analyticsManager.sendScenarioAnalytics(
                ContinueFlowScenario(
                    AnalyticsPageName.SignIn.ForgotPassword,
                    componentName = ContinueFlowComponentName.ForgotPassword(
                        0,
                        passwordResetMethod = PasswordResetMethod.EnterEmail,
                    ),
                )
            )
        }

        /**
         * Same continue-flow event as the email-entered helper, tagged with SendCodeToEmail.
         */
        fun continueFlowEmailSent(analyticsManager: AnalyticsManager) {
            analyticsManager.sendScenarioAnalytics(
                ContinueFlowScenario(
                    AnalyticsPageName.SignIn.ForgotPassword,
                    componentName = ContinueFlowComponentName.ForgotPassword(
                        0,
                        passwordResetMethod = PasswordResetMethod.SendCodeToEmail,
                    ),
                )
            )
        }

        /**
         * Same continue-flow event, tagged with SendCodeToText for the text-message route.
         */
        fun continueFlowSmsSent(analyticsManager: AnalyticsManager) {
            analyticsManager.sendScenarioAnalytics(
                ContinueFlowScenario(
                    AnalyticsPageName.SignIn.ForgotPassword,
                    componentName = ContinueFlowComponentName.ForgotPassword(
                        0,
                        passwordResetMethod = PasswordResetMethod.SendCodeToText,
                    ),
                )
            )
        }

        /**
         * Same continue-flow event, tagged with SubmitCode.
         */
        fun continueFlowCodeValidated(analyticsManager: AnalyticsManager) {
            analyticsManager.sendScenarioAnalytics(
                ContinueFlowScenario(
                    AnalyticsPageName.SignIn.ForgotPassword,
                    componentName = ContinueFlowComponentName.ForgotPassword(
                        0,
                        passwordResetMethod = PasswordResetMethod.SubmitCode,
                    ),
                )
            )
        }

        /**
         * Closes the flow with a CompleteFlowScenario on the ForgotPassword page, using the
         * ForgotPassword completion component.
         */
        fun completeFlowResetPassword(analyticsManager: AnalyticsManager) {
            analyticsManager.sendScenarioAnalytics(
                CompleteFlowScenario(
                    AnalyticsPageName.SignIn.ForgotPassword,
                    componentName = CompleteFlowComponent.ForgotPassword,
                )
            )
        }

        /**
         * Start-navigate event whose custom usage-context text, "Request a new code", is what
         * separates it from openMailApp. Both helpers use ComponentName.ForgotPassword and
         * IsNotLeavingApp.
         */
        fun resendSmsStartNavigate(analyticsManager: AnalyticsManager) {
            analyticsManager.sendScenarioAnalytics(
                StartNavigateScenario(
                    pageName = AnalyticsPageName.SignIn.ForgotPassword,
                    componentName = ComponentName.ForgotPassword,
                    usageContext = UsageContext.Custom(
                        "Request a new code"
                    ),
                    exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                )
            )
        }

        /**
         * Sends a SignInStartScenario rather than a navigation event, with the ForgotPassword
         * sign-in-start component.
         */
        fun returnToSignIn(analyticsManager: AnalyticsManager) {
            analyticsManager.sendScenarioAnalytics(
                SignInStartScenario(
                    pageName = AnalyticsPageName.SignIn.ForgotPassword,
                    componentName = SignInStartComponent.ForgotPassword,
                )
            )
        }

        /**
         * Identical in shape to resendSmsStartNavigate; only the usage-context text "open mail
         * app" differs.
         */
        fun openMailApp(analyticsManager: AnalyticsManager) {
            analyticsManager.sendScenarioAnalytics(
                StartNavigateScenario(
                    pageName = AnalyticsPageName.SignIn.ForgotPassword,
                    componentName = ComponentName.ForgotPassword,
                    usageContext = UsageContext.Custom(
                        "open mail app"
                    ),
                    exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                )
            )
        }

        /**
         * Reports a SendEmailScenario for the ForgotPassword component, separate from the
         * continue-flow SendCodeToEmail event.
         */
        fun resendEmail(analyticsManager: AnalyticsManager) {
            analyticsManager.sendScenarioAnalytics(
                SendEmailScenario(
                    pageName = AnalyticsPageName.SignIn.ForgotPassword,
                    componentName = SendEmailComponent.ForgotPassword,
                )
            )
        }
    }
}

/*
 * Turns sign-in and security-question events in the pharmacy login flow into analytics scenarios
 * and hands each one to the given AnalyticsManager. Every function builds exactly one scenario
 * object and makes one sendScenarioAnalytics call. There is no shared state beyond a single text
 * constant, and no call order is required. Some functions fix the page and component themselves,
 * while others take them from the caller. Callers own the AnalyticsManager and pass it in on every
 * call.
 */
package com.taltelin.mobile.pharmacy.newsignin.util

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ClickToCallScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CreateAccountStartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignedInScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UserConstraintErrorScenario

class RXLoginAnalyticsUtil {
    companion object {
        /**
         * Sent as the custom usage context by rxLoginStartNavigate, so outbound navigation from
         * the security-questions page is always tagged with this same text.
         */
        private const val USAGE_CONTEXT_RESET_QUESTIONS = "reset questions"
        @JvmStatic
        fun rxLoginAnalyticsForSignInPharmacy(analyticsManager: AnalyticsManager) {
            analyticsManager.sendScenarioAnalytics(
                SignInStartScenario(
                    pageName = AnalyticsPageName.Rx.MyPrescriptions,
                    componentName = SignInStartComponent.MyPrescriptions
                )
            )
        }
        /**
         * The page comes from the caller and is the only value in the scenario, so the same
         * function serves any screen.
         */
        fun rxLoginAnalyticsForInitAppScenario(
            analyticsManager: AnalyticsManager,
            pageName: AnalyticsPageName
        ) {
            analyticsManager.sendScenarioAnalytics(
                InitAppScenario(
                    pageName
                )
            )
        }
        /**
         * authWithBiometric picks the authentication method, and biometricEnabled is reported
         * separately as touchIDCompatible. For example, false and true give Password with
         * touchIDCompatible true. linkSocialLogin is always false, and the page and component are
         * fixed to MyPrescriptions.
         */
        fun rxLoginAnalyticForUserSignedIn(
            analyticsManager: AnalyticsManager,
            authWithBiometric:
            Boolean, biometricEnabled:
            Boolean
        ) {
            analyticsManager.sendScenarioAnalytics(
                SignedInScenario(
                    pageName = AnalyticsPageName.Rx.MyPrescriptions,
                    componentName = ComponentName.MyPrescriptions,
                    authenticationMethod =
                    if (authWithBiometric) AnalyticsObject.AuthenticationMethod.Biometric else
                        AnalyticsObject.AuthenticationMethod.Password,
                    linkSocialLogin = false,
                    touchIDCompatible = biometricEnabled

                )
            )
        }
        /**
         * componentName follows a named argument without a name of its own, so it binds by
         * position to the scenario's second parameter.
         */
        fun rxLoginAnalyticForStartingFlow(
            analyticsManager: AnalyticsManager,
            analyticsPageName: AnalyticsPageName,
            componentName: StartFlowComponent
        ) {
            analyticsManager.sendScenarioAnalytics(
                StartFlowScenario(
                    pageName = analyticsPageName,
                    componentName
                )
            )
        }
        /**
         * The page and component are both fixed to SignIn, so this reports only starts from the
         * sign-in screen.
         */
        fun rxLoginAnalyticForCreateAccount(analyticsManager: AnalyticsManager) {
            analyticsManager.sendScenarioAnalytics(
                CreateAccountStartScenario(
                    componentName = ComponentName.SignIn,
                    pageName = AnalyticsPageName.Rx.SignIn

                )

            )
        }
        /**
         * Both values are passed by position, so the constructor's parameter order decides which
         * one is the page and which the component.
         */
        fun rxLoginAnalyticForCompleteFlow(
            analyticsManager: AnalyticsManager,
            analyticsPageName: AnalyticsPageName,
            componentName: CompleteFlowComponent
        ) {
            analyticsManager.sendScenarioAnalytics(
                CompleteFlowScenario(
                    analyticsPageName,
                    componentName,
                )
            )
        }
        /**
         * Sends a StartNavigateScenario on the security-questions page with the caller's usage
         * context and marks the user as staying in the app. The two trailing nulls fill the
         * scenario's fifth and sixth positional parameters.
         */
        fun rxLoginAnalyticForContinueAsGuest(
            analyticsManager: AnalyticsManager,
            usageContext: UsageContext
        ) {
            analyticsManager.sendScenarioAnalytics(
                StartNavigateScenario(
                    pageName = AnalyticsPageName.Rx.SecurityQuestions,
                    componentName = ComponentName.SecurityQuestions,
                    usageContext = usageContext,
                    exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                    null,
                    null
                )
            )
        }
        /**
         * The caller's page, component and error list are forwarded unchanged. Only the scenario
         * type separates this from rxLoginAnalyticsForCustomerFacingServiceError, which takes
         * identical arguments.
         */
        fun rxLoginAnalyticsForUserConstraintError(
            analyticsManager: AnalyticsManager,
            pageName: AnalyticsPageName,
            componentName: ComponentName,
            errors: List<ErrorObject>
        ) {
            analyticsManager.sendScenarioAnalytics(
                UserConstraintErrorScenario(
                    componentName = componentName,
                    pageName = pageName,
                    errors = errors
                )
            )
        }
        /**
         * Takes the same arguments as the user-constraint variant; the scenario type is the only
         * difference, so the choice between the two decides how the errors are classed.
         */
        fun rxLoginAnalyticsForCustomerFacingServiceError(
            analyticsManager: AnalyticsManager,
            pageName: AnalyticsPageName,
            componentName: ComponentName,
            errors: List<ErrorObject>
        ) {
            analyticsManager.sendScenarioAnalytics(
                CustomerFacingServiceErrorScenario(
                    componentName = componentName,
                    pageName = pageName,
                    errors = errors
                )
            )
        }
        /**
         * The phone number is forwarded as given, with the page and component fixed to
         * SecurityQuestions.
         */
        fun rxLoginClickToCall(analyticsManager: AnalyticsManager, phoneNumber: String) {
            analyticsManager.sendScenarioAnalytics(
                ClickToCallScenario(
                    componentName = ComponentName.SecurityQuestions,
                    pageName = AnalyticsPageName.Rx.SecurityQuestions,
                    phoneNumber = phoneNumber
                )
            )
        }
        /**
         * Unlike rxLoginAnalyticForContinueAsGuest, this marks the navigation as leaving the app
         * and carries externalLink inside IsLeavingApp. It uses the fixed reset-questions usage
         * context instead of one supplied by the caller.
         */
        fun rxLoginStartNavigate(analyticsManager: AnalyticsManager, externalLink: String) {
            analyticsManager.sendScenarioAnalytics(
                StartNavigateScenario(
                    pageName = AnalyticsPageName.Rx.SecurityQuestions,
                    componentName = ComponentName.SecurityQuestions,
                    usageContext = UsageContext.Custom(USAGE_CONTEXT_RESET_QUESTIONS),
                    exitAppType = StartNavigateExitApp.IsLeavingApp(externalLink)
                )
            )
        }
    }
}

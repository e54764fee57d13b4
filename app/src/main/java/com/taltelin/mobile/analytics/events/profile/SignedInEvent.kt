/*
 * Records a sign-in analytics event. The init block maps the constructor flags and the single
 * componentName string into a SignedInScenario once. That string drives both the page name and the
 * component name through separate lookups. send() passes this same prebuilt scenario to the
 * AnalyticsManager, so repeated calls resend identical data.
 */
package com.taltelin.mobile.analytics.events.profile

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignedInScenario

class SignedInEvent(
    val analyticsManager: AnalyticsManager,
    authWithBiometric: Boolean = false,
    biometricEnabled: Boolean = false,
    signInWithGoogle: Boolean = false,
    linkSocialLogin: Boolean = false,
    componentName: String
) {
    /**
     * The scenario is fixed at construction because the constructor flags are not kept as
     * properties and cannot change afterwards.
     */
    private val scenario: SignedInScenario

    init {
        // Example: "taltelin pay" gives the TaltelinPay.SignIn page with the Home component, while
        // "create account" gives CreateAccount.Step1 with CreateAccount. touchIDCompatible comes
        // from biometricEnabled, separately from whether biometrics were used for this sign-in.
        scenario = SignedInScenario(
            pageName = convertPageName(pageName = componentName),
            componentName = convertComponentName(componentName = componentName),
            authenticationMethod = convertToolValue(authWithBiometric = authWithBiometric, signInWithGoogle = signInWithGoogle),
            linkSocialLogin = linkSocialLogin,
            touchIDCompatible = biometricEnabled
        )
    }

    private fun convertComponentName(componentName: String): ComponentName {
        // Only "create account" maps to CreateAccount. Every other name, including the Taltelin Pay
        // ones, reports Home.
        return when (componentName) {
            "create account" -> ComponentName.CreateAccount
            else -> ComponentName.Home
        }
    }

    private fun convertPageName(pageName: String): AnalyticsPageName {
        // Matching is exact and case-sensitive. Any other name, including a different case, falls
        // back to SignIn_2. Both Taltelin Pay names share one page.
        return when (pageName) {
            "taltelin pay" -> AnalyticsPageName.TaltelinPay.SignIn
            "taltelin pay settings" -> AnalyticsPageName.TaltelinPay.SignIn
            "create account" -> AnalyticsPageName.CreateAccount.Step1
            else -> AnalyticsPageName.SignIn.SignIn_2
        }
    }

    private fun convertToolValue(
        authWithBiometric: Boolean = false,
        signInWithGoogle: Boolean = false
    ): AnalyticsObject.AuthenticationMethod {
        // Biometric wins when both flags are true. When neither flag is set, Password is reported.
        return when {
            authWithBiometric -> AnalyticsObject.AuthenticationMethod.Biometric
            signInWithGoogle -> AnalyticsObject.AuthenticationMethod.Google
            else -> AnalyticsObject.AuthenticationMethod.Password
        }
    }

    /**
     * Call when recording a signed in event
     */
    fun send() {
        analyticsManager.sendScenarioAnalytics(scenario)
    }
}

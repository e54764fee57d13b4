/*
 * Sealed set of parcelable start-flow components, each fixing the ComponentName it reports through
 * value. Most are singleton objects, while VerifyPhone carries a phone-number-exists value and the
 * two cash-out classes carry a PayPal flag that StartFlowScenario reads.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

sealed class StartFlowComponent(val value: ComponentName) : Parcelable {

    // Only the cash-out components report PayPal availability
    open val paypalAvailable: Boolean? = null

    @Parcelize
    object OrderDetails : StartFlowComponent(ComponentName.OrderDetails)

    @Parcelize
    object Onboarding : StartFlowComponent(ComponentName.Onboarding)

    @Parcelize
    object OnboardingStoreMode : StartFlowComponent(ComponentName.OnboardingStoreMode)

    @Parcelize
    object SignIn : StartFlowComponent(ComponentName.SignIn)

    @Parcelize
    object WeighItems : StartFlowComponent(ComponentName.WeighItems)

    @Parcelize
    data class VerifyPhone(
        val phoneNumberExists: AnalyticsObject.StartFlowVerifyPhone
    ) : StartFlowComponent(ComponentName.VerifyPhone)

    @Parcelize
    object Easyfill : StartFlowComponent(ComponentName.Easyfill)

    @Parcelize
    object SecurityQuestions : StartFlowComponent(ComponentName.SecurityQuestions)

    @Parcelize
    data class CashOutPaypal(
        override val paypalAvailable: Boolean
    ) : StartFlowComponent(ComponentName.CashOutPaypal)

    @Parcelize
    data class CashOutShoppersCard(
        override val paypalAvailable: Boolean
    ) : StartFlowComponent(ComponentName.CashOutShoppersCard)
}

/*
 * Defines the fixed set of components that can report a continue-flow analytics event, each paired
 * with its ComponentName. The data-free objects identify only the component. The data classes also
 * carry values that ContinueFlowScenario turns into extra event fields. All subtypes are
 * Parcelable, so they can be passed between Android components.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

/**
 * value is the fixed ComponentName for each subtype, which the scenario copies into its component
 * field.
 */
sealed class ContinueFlowComponentName(val value: ComponentName) : Parcelable {
    @Parcelize
    object RequestExchange : ContinueFlowComponentName(ComponentName.RequestExchange)

    /**
     * itemIndex becomes the scenario's Index field, and passwordResetMethod's value becomes its
     * PasswordResetMethod field.
     */
    @Parcelize
    data class ForgotPassword(val itemIndex: Int, val passwordResetMethod: PasswordResetMethod) :
        ContinueFlowComponentName(ComponentName.ForgotPassword)

    @Parcelize
    object Onboarding : ContinueFlowComponentName(ComponentName.Onboarding)

    @Parcelize
    object OnboardingStoreMode : ContinueFlowComponentName(ComponentName.OnboardingStoreMode)

    /**
     * itemIndex fills the scenario's Index field, and itemWeighed fills its ItemWeighed field.
     */
    @Parcelize
    data class WeighItems(val itemIndex: Int, val itemWeighed: Boolean) :
        ContinueFlowComponentName(ComponentName.WeighItems)

    @Parcelize
    data class VerifyPhone(val phoneType: AnalyticsObject.ContinuePhoneType) :
        ContinueFlowComponentName(ComponentName.VerifyPhone)

    /**
     * numberOfRx is the only source of the scenario's NumberOfRx field.
     */
    @Parcelize
    data class Easyfill(val numberOfRx: Int) : ContinueFlowComponentName(ComponentName.Easyfill)
}

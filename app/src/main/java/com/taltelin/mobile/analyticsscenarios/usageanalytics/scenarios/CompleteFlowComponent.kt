/*
 * Describes each component of a complete flow as a parcelable value tied to one ComponentName,
 * which is passed to the base constructor. Components with no data are singleton objects, and the
 * rest are data classes holding that component's own fields. Because the class is sealed, a when
 * over it can be exhaustive.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import kotlinx.android.parcel.Parcelize

sealed class CompleteFlowComponent(val value: ComponentName): Parcelable {
    /**
     * These three stay null on every subtype except the two cash-out classes, which override all
     * of them with non-null values, so callers can read them through the base type without
     * casting.
     */
    open val paypalAvailable: Boolean? = null
    open val cashOutAvailable: Double? = null
    open val cashOutAmount: Double? = null

    @Parcelize
    object Onboarding : CompleteFlowComponent(value = ComponentName.Onboarding)

    @Parcelize
    object OnboardingStoreMode : CompleteFlowComponent(value = ComponentName.OnboardingStoreMode)

    @Parcelize
    object ForgotPassword : CompleteFlowComponent(value = ComponentName.ForgotPassword)

    @Parcelize
    data class ExchangeDetails(
        val product: List<ProductValueBuilder.CompleteFlowProduct>,
    ): CompleteFlowComponent(value = ComponentName.ExchangeDetails)

    @Parcelize
    data class WeighItems(
        val itemWeighed: Boolean,
    ): CompleteFlowComponent(value = ComponentName.WeighItems)

    @Parcelize
    data class VerifyPhone(
        val phoneType: AnalyticsObject.CompletePhoneType,
    ): CompleteFlowComponent(value = ComponentName.VerifyPhone)

    @Parcelize
    data class Easyfill(
        val numberOfRx: Int,
        val pickupTimeAsap: Boolean,
    ): CompleteFlowComponent(value = ComponentName.Easyfill)

    @Parcelize
    data class SecurityQuestions(
        val customerLockedOut: CustomerLockedOut,
    ): CompleteFlowComponent(value = ComponentName.SecurityQuestions)

    @Parcelize
    data class CashOutPaypal(
        override val paypalAvailable: Boolean,
        override val cashOutAvailable: Double,
        override val cashOutAmount: Double,
    ): CompleteFlowComponent(value = ComponentName.CashOutPaypal)

    /**
     * Holds the same fields as CashOutPaypal, so only the type and its ComponentName tell the two
     * apart.
     */
    @Parcelize
    data class CashOutShoppersCard(
        override val paypalAvailable: Boolean,
        override val cashOutAvailable: Double,
        override val cashOutAmount: Double,
    ): CompleteFlowComponent(value = ComponentName.CashOutShoppersCard)
}

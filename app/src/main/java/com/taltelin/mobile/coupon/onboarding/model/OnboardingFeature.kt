package com.taltelin.mobile.coupon.onboarding.model

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.taltelin.mobile.coupon.onboarding.view.cashback.CashBackAwarenessFragmentOne
import com.taltelin.mobile.coupon.onboarding.view.cashback.CashBackAwarenessFragmentThree
import com.taltelin.mobile.coupon.onboarding.view.cashback.CashBackAwarenessFragmentTwo
import com.taltelin.mobile.toggle.Toggle
import kotlin.reflect.KClass

/**
 * A feature with onboarding screens, shown once unless forced.
 *
 * @property name key of the feature's has-shown preference
 * @property actionClass the actions its screens send
 * @property screens builds each of its screens, in order
 * @property toggle the feature shows only while this is enabled
 * @property clearOnSignOut whether signing out shows it again
 */
sealed class OnboardingFeature<T : FeatureOnboardingAction>(
    val name: String,
    val actionClass: KClass<T>,
    val screens: List<() -> Fragment>,
    val toggle: Toggle? = null,
    val clearOnSignOut: Boolean = false
) {
    /**
     * The arguments its screens are started with.
     */
    open fun buildArguments(isManuallyStarted: Boolean): Bundle = Bundle().apply {
        putBoolean(ARG_IS_MANUALLY_STARTED, isManuallyStarted)
    }

    object CashBackAwareness : OnboardingFeature<CashBackAwarenessOnboardingAction>(
        "CASH_BACK_AWARENESS",
        CashBackAwarenessOnboardingAction::class,
        listOf(::CashBackAwarenessFragmentOne, ::CashBackAwarenessFragmentTwo, ::CashBackAwarenessFragmentThree),
        Toggle.CouponsCashBack,
        clearOnSignOut = true
    )

    companion object {
        const val ARG_IS_MANUALLY_STARTED = "ARG_IS_MANUALLY_STARTED"

        /**
         * The feature of the given [name], or null.
         */
        fun fromName(name: String?): OnboardingFeature<*>? =
            OnboardingFeature::class.sealedSubclasses.mapNotNull { it.objectInstance }.find { it.name == name }
    }
}

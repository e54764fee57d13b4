/*
 * Shows the last page of the cash back awareness onboarding and sends its taps to the listener:
 * the final button sends ViewCashBackDeals and the close image sends Exit. The final button's
 * label depends on a boolean read once from the fragment arguments, so the same action can come
 * with different wording. The listener is lateinit and must be set before any tap.
 */
package com.taltelin.mobile.coupon.onboarding.view.cashback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.coupon.onboarding.model.CashBackAwarenessOnboardingAction
import com.taltelin.mobile.coupon.onboarding.model.FeatureOnboardingAction
import com.taltelin.mobile.coupon.onboarding.view.FeatureOnboardingHost
import com.taltelin.mobile.fragments.common.AbstractDialogFragment

/**
 * The final step of the cash back onboarding flow.
 */
class CashBackAwarenessFragmentThree : AbstractDialogFragment(), FeatureOnboardingHost.WithAnalytics {
    override lateinit var listener: (FeatureOnboardingAction) -> Unit

    override val pageName: AnalyticsPageName.Cashback.CashbackOnboardingStep3 =
        AnalyticsPageName.Cashback.CashbackOnboardingStep3

    /**
     * Read on first access and then cached; a null arguments bundle or a missing key both give
     * false, so the default label is shown.
     */
    private val isManuallyStarted: Boolean by lazy {
        arguments?.getBoolean("ARG_IS_MANUALLY_STARTED") == true
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_cash_back_awareness_three, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, with ARG_IS_MANUALLY_STARTED true the button shows view_cash_back_deals,
        // and otherwise it shows the onboarding final action text; the tap sends the same action
        // either way.
        requireView().findViewById<Button>(R.id.cash_back_awareness_final_button).apply {
            setText(
                if (isManuallyStarted)
                    R.string.view_cash_back_deals
                else
                    R.string.coupon_cash_back_onboarding_final_action
            )
        }.setOnClickListener {
            listener.invoke(CashBackAwarenessOnboardingAction.ViewCashBackDeals)
        }

        requireView().findViewById<ImageView>(R.id.close_cash_back_awareness).setOnClickListener {
            listener.invoke(CashBackAwarenessOnboardingAction.Exit)
        }
    }

    override fun getAnalyticsFeatureName(): String? = null

    override fun getAnalyticsPageName(): String? = null
}

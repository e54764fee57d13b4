/*
 * Shows the first page of the cash back awareness onboarding as a dialog fragment and turns its
 * two taps into actions on the listener: the next button sends NextOne and the close image sends
 * Exit. The listener is lateinit, so it must be assigned before either tap, because reading it
 * unset throws. The page name is fixed at the step-one value, while both string analytics hooks
 * return null.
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
 * The first screen of the cash back awareness onboarding experience.
 */
class CashBackAwarenessFragmentOne : AbstractDialogFragment(), FeatureOnboardingHost.WithAnalytics {
    /**
     * Assigned from outside the fragment; each click handler reads it only when tapped, so a
     * listener set after onViewCreated is still the one that gets called.
     */
    override lateinit var listener: (FeatureOnboardingAction) -> Unit

    override val pageName: AnalyticsPageName.Cashback.CashbackOnboardingStep1 =
        AnalyticsPageName.Cashback.CashbackOnboardingStep1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_cash_back_awareness_one, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.cash_back_awareness_next_button).setOnClickListener {
            listener.invoke(CashBackAwarenessOnboardingAction.NextOne)
        }
        requireView().findViewById<ImageView>(R.id.close_cash_back_awareness).setOnClickListener {
            listener.invoke(CashBackAwarenessOnboardingAction.Exit)
        }
    }

    override fun getAnalyticsFeatureName(): String? = null

    override fun getAnalyticsPageName(): String? = null
}

/*
 * Shows the second page of the cash back awareness onboarding. It fills two sub headers with the
 * loyalty card program name from an injected banner and sends button taps to the listener. The
 * next button sends NextTwo and the close image sends Exit. The banner and the listener are both
 * lateinit: injection must be done before onViewCreated reads the banner, and the listener must be
 * set before any tap.
 */
package com.taltelin.mobile.coupon.onboarding.view.cashback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.components.extensions.setText
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.coupon.onboarding.model.CashBackAwarenessOnboardingAction
import com.taltelin.mobile.coupon.onboarding.model.FeatureOnboardingAction
import com.taltelin.mobile.coupon.onboarding.view.FeatureOnboardingHost
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import javax.inject.Inject

/**
 * The second screen of the cash back awareness onboarding experience.
 */
class CashBackAwarenessFragmentTwo : AbstractDialogFragment(), FeatureOnboardingHost.WithAnalytics {
    /**
     * Supplies loyaltyCardProgramName for both sub headers; it is read only in onViewCreated, so
     * injection has to be finished by then or the access throws.
     */
    @Inject
    lateinit var taltelinBanner: TaltelinBanner

    override lateinit var listener: (FeatureOnboardingAction) -> Unit

    override val pageName: AnalyticsPageName.Cashback.CashbackOnboardingStep2 =
        AnalyticsPageName.Cashback.CashbackOnboardingStep2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_cash_back_awareness_two, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the string resource and the program name together to the imported setText
        // extension; both sub headers get the same name from the banner.
        requireView().findViewById<TextView>(R.id.cash_back_awareness_load_up_sub_header).setText(
            R.string.load_cash_back_offers_to_your_shoppers_card,
            taltelinBanner.loyaltyCardProgramName
        )

        requireView().findViewById<TextView>(R.id.cash_back_awareness_cash_out_sub_header).setText(
            R.string.transfer_your_earned_cash,
            taltelinBanner.loyaltyCardProgramName
        )

        requireView().findViewById<Button>(R.id.cash_back_awareness_steps_next_button).setOnClickListener {
            listener.invoke(CashBackAwarenessOnboardingAction.NextTwo)
        }

        requireView().findViewById<ImageView>(R.id.close_cash_back_awareness).setOnClickListener {
            listener.invoke(CashBackAwarenessOnboardingAction.Exit)
        }
    }

    override fun getAnalyticsFeatureName(): String? = null

    override fun getAnalyticsPageName(): String? = null
}

/*
 * Makes the whole rewards teaser layout one tap target that opens the sign-in screen. The tap
 * records a StartNavigateScenario for the Home page through the injected Telemeter. It then builds
 * the login intent from taltelinContext, with Home as both the sign-in start component and the
 * analytics page.
 */
package com.taltelin.mobile.home.fragments

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.user.ui.LoginToApplicationActivity

import javax.inject.Inject

/**
 * Fragment containing a teaser for Rewards Login.
 */
class RewardsTeaserFragment : AbstractFragment() {

    @Inject
    lateinit var telemeter: Telemeter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ConstraintLayout>(R.id.rewards_teaser_layout)!!.setOnClickListener {
            // This event is recorded before the login screen starts. Unlike the shortcut card
            // events on the same page, it is built without an item index.
            telemeter.record(
                StartNavigateScenario(
                    AnalyticsPageName.HomePages.Home,
                    ComponentName.ReapAllOfTheRewards,
                    UsageContext.Custom("save money on fuel with every dollar you spend!"),
                    StartNavigateExitApp.IsNotLeavingApp
                )
            )
            // The builder chain must end in create() to produce the Intent passed to
            // startActivity; the analytics details are set on the builder before that call.
            startActivity(LoginToApplicationActivity.IntentBuilder.builder(taltelinContext)
                .withAnalyticsDetails(SignInStartComponent.Home, AnalyticsPageName.HomePages.Home)
                .create())
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_rewards_teaser
}

/*
 * Shows one clickable panel that opens the login screen, tagged with the Home sign-in component
 * and the Home page for analytics.
 */
package com.taltelin.mobile.home.fragments

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.user.ui.LoginToApplicationActivity

class ShopYourWayFragment : AbstractFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ConstraintLayout>(R.id.shop_your_way).setOnClickListener {
            // The builder takes taltelinContext from AbstractFragment, so it needs the fragment to
            // be attached, as it is while its view receives clicks.
            val intent =
                LoginToApplicationActivity.IntentBuilder.builder(taltelinContext)
                    .withAnalyticsDetails(SignInStartComponent.Home, AnalyticsPageName.HomePages.Home)
                    .create()
            // Each click builds and starts a fresh intent, and this listener adds no guard against
            // repeated taps.
            startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop_your_way
    }
}

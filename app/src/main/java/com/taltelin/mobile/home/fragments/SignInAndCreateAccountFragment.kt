/*
 * Gives signed-out users two buttons. Sign in opens the login screen through the forLogin builder,
 * tagged with the HomeDash component. Create account starts registration for a result and then
 * records a create-account-start telemetry event. Both handlers use the wrapped click listener
 * from setSafeOnClickListener instead of a plain one.
 */
package com.taltelin.mobile.home.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button

import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CreateAccountStartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.registration.ui.RegistrationActivity
import com.taltelin.mobile.ui.util.setSafeOnClickListener
import com.taltelin.mobile.user.ui.LoginToApplicationActivity

class SignInAndCreateAccountFragment : AbstractFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The analytics details here use HomeDash, which differs from the Home component used by
        // the Shop Your Way panel, so the two entry points are reported separately.
        requireView().findViewById<Button>(R.id.sign_in_button).setSafeOnClickListener {
            startActivity(
                LoginToApplicationActivity.IntentBuilder.forLogin(taltelinContext)
                    .withAnalyticsDetails(SignInStartComponent.HomeDash, AnalyticsPageName.HomePages.Home)
                    .create()
            )
        }

        requireView().findViewById<Button>(R.id.create_account_button).setSafeOnClickListener {
            // Request code 1001 is what identifies the registration result, so any handler of that
            // result must match this exact number. requireContext throws if the fragment is
            // detached when the click arrives.
            startActivityForResult(
                RegistrationActivity.IntentBuilder(requireContext()).create(),
                1001
            )

            // Recorded only after startActivityForResult returns, so a launch that throws records
            // no telemetry.
            Telemetry.record(CreateAccountStartScenario(ComponentName.HomeDash, AnalyticsPageName.HomePages.Home))
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_sign_in_and_create_account
}

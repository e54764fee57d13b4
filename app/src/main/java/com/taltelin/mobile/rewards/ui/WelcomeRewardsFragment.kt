/*
 * Handles the continue button according to the view model's isSignedIn. Signed-in users only tell
 * the view model the welcome screen is finished. Others trigger the unauthorized variant and are
 * sent to the login activity built from taltelinContext.
 */
package com.taltelin.mobile.rewards.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import javax.inject.Inject

/**
 * First visit to fuel points: what the program offers, then continue (signing in first when
 * needed).
 */
class WelcomeRewardsFragment : AbstractFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Shared with the activity and its other fragments, so the welcome-finished event reaches the
     * same state they observe.
     */
    private val viewModel: LoyaltyRewardsViewModel by activityViewModels { viewModelFactory }

    override fun getLayoutId() = R.layout.fragment_rewards_welcome

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.rewards_welcome_continue_button).setOnClickListener {
            // isSignedIn is checked at tap time, so signing in elsewhere before tapping takes the
            // first branch.
            if (viewModel.isSignedIn) {
                viewModel.finishWelcomeScreenButtonClicked()
            } else {
                // The view model is told before the login activity starts; this fragment does not
                // navigate itself.
                viewModel.finishWelcomeScreenButtonClickedUnauthorized()
                startActivity(LoginToApplicationActivity.IntentBuilder.builder(taltelinContext).create())
            }
        }
    }
}

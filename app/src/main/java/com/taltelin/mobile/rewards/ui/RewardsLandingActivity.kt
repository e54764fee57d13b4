/*
 * Shows a rewards landing screen with two buttons, one for fuel points and one for community
 * rewards, whose labels and analytics come from RewardsLandingViewModel. On creation it logs an
 * init scenario and sets up the toolbar. If the active profile is not authenticated with a shopper
 * card, it starts the card-linking flow for a result, and the screen closes when that flow returns
 * without authentication. An intent built by buildIntentForLoyaltyRewards makes the screen press
 * the fuel-points button itself on first creation, so callers can go straight to fuel points.
 */
package com.taltelin.mobile.rewards.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import com.taltelin.mobile.R
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity
import com.taltelin.mobile.communityrewards.ui.CommunityRewardsActivity
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.loyalty.LoyaltyRewardsWebviewActivity

import javax.inject.Inject

/**
 * Activity to route customers to Fuel Points or Community Rewards.
 */
class RewardsLandingActivity : AbstractMenuFragmentActivity() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access through the injected factory, so viewModelFactory must be set
     * before that first read in onCreate.
     */
    private val viewModel: RewardsLandingViewModel by viewModels { viewModelFactory }

    override fun getLayoutId() = R.layout.rewards_landing_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.sendRewardsLandingInitAppScenario()

        val toolbar: Toolbar = findViewById(com.taltelin.mobile.ui.R.id.toolbar)
        setSupportActionBar(toolbar)
        title = getString(R.string.action_bar_loyalty_rewards_description)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Starting the linking flow does not stop setup: the views are still built, and
        // onActivityResult decides whether this screen stays open.
        if (!viewModel.authenticatedWithShopperCard()) {
            navigateToLoyaltyLinkOptionsActivity()
        }

        initViews()
        setupListeners()

        // Fuel points open automatically only on a fresh creation, so a recreated activity, for
        // example after rotation, does not launch them again. The profile must also be
        // authenticated with a shopper card, and the intent must carry the extra.
        if (savedInstanceState == null && viewModel.authenticatedWithShopperCard() &&
            intent.getBooleanExtra(NAVIGATE_TO_FUEL_POINTS, false)
        ) {
            // Clicking the button reuses its listener, so the native-or-webview choice and the
            // analytics event happen exactly as for a user tap.
            findViewById<Button>(R.id.loyalty_rewards_launcher).performClick()
        }
    }

    private fun initViews() {
        findViewById<TextView>(R.id.loyalty_card_rewards_title).text =
            viewModel.loyaltyCardRewardsTitle

        findViewById<Button>(R.id.loyalty_rewards_launcher).text = viewModel.loyaltyRewardsName

        findViewById<Button>(R.id.community_rewards_launcher).text =
            viewModel.communityRewardsName
    }

    private fun setupListeners() {
        findViewById<Button>(R.id.loyalty_rewards_launcher).setOnClickListener {
            // The view model picks the native fuel-points screen or the webview version based on
            // the banner.
            val intent =
                if (viewModel.showNativeLoyaltyRewards()) {
                    Intent(this, LoyaltyRewardsActivity::class.java)
                } else {
                    Intent(this, LoyaltyRewardsWebviewActivity::class.java)
                }
            // The second argument is the button's position: 1 here and 2 for community rewards.
            viewModel.sendStartNavigateScenario(USAGE_CONTEXT_FUEL_POINTS, 1)
            startActivity(intent)
        }

        findViewById<Button>(R.id.community_rewards_launcher).setOnClickListener {
            val intent = CommunityRewardsActivity.buildIntent(this)
            viewModel.sendStartNavigateScenario(USAGE_CONTEXT_COMMUNITY_REWARDS, 2)
            startActivity(intent)
        }
    }

    private fun navigateToLoyaltyLinkOptionsActivity() {
        startActivityForResult(
            ChooseDestinyActivity.buildChooseDestinyActivity(this),
            LINK_CARD_REQUEST_CODE
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Whatever the result code, the screen closes after the linking flow returns if the
        // profile is still not authenticated with a shopper card.
        if (requestCode == LINK_CARD_REQUEST_CODE) {
            if (!viewModel.authenticatedWithShopperCard()) {
                finish()
            }
        }
    }

    companion object {
        private const val LINK_CARD_REQUEST_CODE = 1002
        private const val NAVIGATE_TO_FUEL_POINTS = "NAVIGATE_TO_FUEL_POINTS"
        private const val USAGE_CONTEXT_FUEL_POINTS = "fuel points"
        private const val USAGE_CONTEXT_COMMUNITY_REWARDS = "community rewards"

        /**
         * Sets the extra that onCreate checks in order to open fuel points straight away.
         */
        fun buildIntentForLoyaltyRewards(context: Context): Intent =
            Intent(context, RewardsLandingActivity::class.java)
                .putExtra(NAVIGATE_TO_FUEL_POINTS, true)
    }
}

/*
 * Hosts the loyalty rewards screens by observing the view model's LiveData of LoyaltyRewardsView
 * states and turning each state into either a fragment swap in R.id.content_container or a launch
 * of the sign-in or card-linking activity for a result. Results from those activities either
 * finish this activity or ask the view model for the default view again. The default view is also
 * requested on first creation, whenever the fragment back stack becomes empty, and on resume after
 * a sign-in attempt. Welcome and main fragments replace content without a back stack entry, while
 * detail screens are stacked on top of them.
 */
package com.taltelin.mobile.rewards.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem
import com.taltelin.mobile.instore.utils.InStoreComponentUtils
import com.taltelin.mobile.rewards.domain.LoyaltyRewardsView
import com.taltelin.mobile.rewards.domain.TransactionCollection
import com.taltelin.mobile.rewards.service.domain.data.RewardsProgramTransaction
import com.taltelin.mobile.user.ui.UnauthenticatedFragmentActivity
import com.owensmarket.mobile.R
import javax.inject.Inject

/**
 * This is the activity for Loyalty Rewards.
 */
class LoyaltyRewardsActivity : AbstractMenuFragmentActivity() {
    companion object {
        /**
         * Request code for the card-linking flow; the sign-in flow uses the literal 1, so the two
         * are told apart in onActivityResult.
         */
        private const val LINK_CARD_REQUEST_CODE = 1001
    }

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Set in onCreate before bindViewModel runs; every observer and lifecycle callback below
     * depends on it being initialised.
     */
    private lateinit var viewModel: LoyaltyRewardsViewModel
    private lateinit var appBar: AppBarLayout

    @Inject
    lateinit var inStoreComponentUtils: InStoreComponentUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        appBar = findViewById(R.id.app_bar)
        viewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(LoyaltyRewardsViewModel::class.java)

        hideBottomNavigation()
        bindViewModel()
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragments and back stack, and requesting the default view again would replace them.
        if (savedInstanceState == null) {
            viewModel.navigateToDefaultView()
        }

        // always go back using the menu up arrow instead of drawer
        replaceDrawerIconWithBackButton()

        // Runs after each back stack change; when popping the last stacked screen (for example
        // About or Month) leaves the count at 0, the view model decides again which root screen to
        // show.
        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // we have to check if the stack is empty after the transaction has been performed to work properly with the menu up button
                if (supportFragmentManager.backStackEntryCount == 0) {
                    viewModel.navigateToDefaultView()
                }
            }
        })

        // Restores in-store state from the bundle; onSaveInstanceState writes the matching value
        // with saveTo.
        inStoreComponentUtils.handleOnCreate(this, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // Re-runs the default-view decision when the view model reports a sign-in attempt, so the
        // shown state reflects what happened while the other activity was in front.
        if (viewModel.wasTryingToSignIn) {
            viewModel.navigateToDefaultView()
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        inStoreComponentUtils.saveTo(isInStoreMode, savedInstanceState)
    }

    private fun navigateToLoginActivity() {
        // Launched with request code 1, which onActivityResult matches to decide whether to
        // finish.
        startActivityForResult(UnauthenticatedFragmentActivity.buildUnauthenticatedFragmentActivity(this,
                R.string.loyalty_rewards_please_login_text,
                R.string.action_bar_loyalty_rewards_description,
                ApplicationNavigationItem.REWARDS,
                LoyaltyRewardsActivity::class.java,
                SignInStartComponent.Rewards,
                AnalyticsPageName.Rewards.RewardsTransactions), 1)
    }

    private fun navigateToLoyaltyLinkOptionsActivity() {
        startActivityForResult(ChooseDestinyActivity.buildChooseDestinyActivity(this), LINK_CARD_REQUEST_CODE)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only intercepts the up arrow when the drawer is disabled, routing it through
        // onBackPressed so it pops the fragment back stack the same way the system back button
        // does.
        if (item.itemId == android.R.id.home && !isNavigationDrawerEnabled) {
            // emulate back behavior for menu item - this is if there is no fragment on the back stack
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun getNavigationMenuSelection(): ApplicationNavigationItem =
            ApplicationNavigationFactory.getApplicationNavigationItemById(
                    ApplicationNavigationItem.REWARDS
            )

    /**
     * Sign-in (code 1) finishes on RESULT_OK or 1 and otherwise falls through; card linking
     * finishes when the profile still has no card. Every other case, including unknown codes and a
     * cancelled sign-in, reaches navigateToDefaultView, which may produce the login or linking
     * state again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handle the different request codes being passed back in
        when (requestCode) {
            1 -> {
                when (resultCode) {
                    // RESULT_OK is -1, so both -1 and the custom value 1 end the activity; a
                    // RESULT_CANCELED of 0 does not.
                    RESULT_OK, 1 -> {
                        finish()
                        return
                    }
                }
            }
            LINK_CARD_REQUEST_CODE -> {
                if (!viewModel.doesProfileHaveLoyaltyCard()) {
                    finish()
                    return
                }
            }
        }

        viewModel.navigateToDefaultView()
    }

    private fun bindViewModel() {
        // Each emission first expands the app bar without animation, then dispatches on the state.
        // A null value matches no branch, so only the app bar changes.
        viewModel.loyaltyRewardsView().observe(this, object : Observer<LoyaltyRewardsView?> {
            override fun onChanged(view: LoyaltyRewardsView?) {
                findViewById<AppBarLayout>(R.id.app_bar).setExpanded(true, false)
                when {
                    view == LoyaltyRewardsView.LoginView -> {
                        navigateToLoginActivity()
                    }
                    view == LoyaltyRewardsView.CreateLoyaltyView -> {
                        navigateToLoyaltyLinkOptionsActivity()
                    }
                    view == LoyaltyRewardsView.WelcomeView -> {
                        showWelcomeFragment()
                    }
                    view == LoyaltyRewardsView.MainView -> {
                        showMainFragment()
                    }
                    view == LoyaltyRewardsView.AboutView -> {
                        showAboutFragment()
                    }
                    // MonthView and the transaction states carry data and are matched by type; the
                    // other states are compared by equality.
                    view is LoyaltyRewardsView.MonthView -> {
                        showMonthFragment(view.isPrimaryMonth)
                    }
                    view is LoyaltyRewardsView.ViewTransactions -> {
                        showViewTransactions(view.transactionCollection)
                    }
                    view is LoyaltyRewardsView.ViewTransactionDetail -> {
                        showTransactionDetails(view.transaction)
                    }
                }
            }
        })
    }

    /**
     * Stacked under its tag so back returns to the previous screen; the up arrow is shown because
     * this is a nested screen.
     */
    private fun showTransactionDetails(transaction: RewardsProgramTransaction) {
        replaceDrawerIconWithBackButton()
        supportFragmentManager.beginTransaction()
                .replace(R.id.content_container, TransactionDetailsFragment.buildTransactionDetailsFragment(transaction),
                        "TransactionDetailsFragment")
                .addToBackStack("TransactionDetailsFragment")
                .commit()
    }

    /**
     * Same pattern as the detail screen: replaced and pushed on the back stack, with the up arrow
     * showing.
     */
    private fun showViewTransactions(transactionCollection: TransactionCollection) {
        replaceDrawerIconWithBackButton()
        supportFragmentManager.beginTransaction()
                .replace(R.id.content_container, ViewAllTransactionsFragment.build(transactionCollection),
                        "ViewAllTransactionsFragment")
                .addToBackStack("ViewAllTransactionsFragment")
                .commit()
    }

    /**
     * No back stack entry: main is a root screen, so pressing back here leaves the activity rather
     * than returning to a previous fragment.
     */
    private fun showMainFragment() {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.content_container, MainRewardsFragment(), "MainRewardsFragment")
                .commit()
    }

    /**
     * Root screen like main; it replaces the content without a back stack entry.
     */
    private fun showWelcomeFragment() {

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.content_container, WelcomeRewardsFragment(), "WelcomeRewardsFragment")
                .commit()
    }

    /**
     * Pushed on the back stack; popping it back to an empty stack triggers the listener, which
     * restores the default view.
     */
    private fun showAboutFragment() {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.content_container, AboutRewardsFragment(), "AboutRewardsFragment")
                .addToBackStack("AboutRewardsFragment")
                .commit()
    }

    /**
     * isPrimary is passed through to the fragment; the entry is stacked so back returns to the
     * screen underneath.
     */
    private fun showMonthFragment(isPrimary: Boolean) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.content_container, MonthRewardsDetailFragment.build(isPrimary), "MonthRewardsDetailFragment")
                .addToBackStack("MonthRewardsDetailFragment")
                .commit()
    }

    /**
     * The layout returned here must contain R.id.app_bar and R.id.content_container, which
     * onCreate, the observer and every fragment transaction look up.
     */
    override fun getLayoutId(): Int {
        return R.layout.loyalty_rewards_activity
    }
}

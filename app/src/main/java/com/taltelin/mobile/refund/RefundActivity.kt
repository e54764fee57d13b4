/*
 * Runs a multi-step refund flow for a receipt passed in the launch intent: item selection first,
 * then reason selection, then a result screen. RefundViewModel holds the current RefundState as
 * LiveData. Each state change retitles the screen, relabels the bottom button and, unless
 * suppressed, is handed to RefundRouter. The RefundHost overrides below swap the fragment in the
 * container, submit the refund or finish the activity. The shared flag
 * skipNavigationForStateChange lets one state emission update the UI without navigating; it is set
 * after a restore with fragments on the back stack, on back press, and on network-error retry.
 */
package com.taltelin.mobile.refund

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.dynatrace.android.callback.Callback
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.setEnabledState
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueFlowComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.mypurchases.common.model.Receipt
import com.taltelin.mobile.refund.contracts.RefundHost
import com.taltelin.mobile.refund.fragments.RefundItemSelectionFragment
import com.taltelin.mobile.refund.fragments.RefundReasonSelectionFragment
import com.taltelin.mobile.refund.fragments.RefundResultFragment
import com.taltelin.mobile.refund.model.RefundItem
import com.taltelin.mobile.refund.navigation.RefundRouter
import com.taltelin.mobile.refund.navigation.RefundState
import com.taltelin.mobile.ui.extensions.openAlertDialog
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.user.ui.UnauthenticatedFragmentActivity
import javax.inject.Inject

class RefundActivity : AbstractFragmentActivity(), RefundHost {
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * One-shot flag that the state observer reads and clears. When true, the next state emission
     * updates the UI and button but is not passed to router.onStateChanged, so no second fragment
     * is pushed for a screen already shown.
     */
    var skipNavigationForStateChange = false
    /**
     * Lazy so the factory is read on first use. viewModelFactory must be injected before then, or
     * the lateinit access throws.
     */
    override val viewModel: RefundViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(RefundViewModel::class.java)
    }

    private val router by lazy {
        RefundRouter(this)
    }

    /**
     * Installs the toolbar as the action bar with the up arrow, which onOptionsItemSelected routes
     * to onBackPressed. The activity fails fast with a Throwable if no action bar results.
     */
    private fun setUpActionBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar?.run {
                setHomeButtonEnabled(true)
                setDisplayHomeAsUpEnabled(true)
            }
        } else {
            throw Throwable(RefundActivity::class.java.simpleName + " requires an ActionBar")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.refund_activity)

        // Observers are attached before initRefundItems runs, so the states and item lists it
        // produces reach the UI and router. A missing or non-Receipt extra skips initialisation
        // entirely, leaving the flow without items.
        setupObservers()
        setUpActionBar()
        (intent.getParcelableExtra<Parcelable>(EXTRA_RECEIPT_DETAILS) as? Receipt)?.let { receipt ->
            viewModel.receipt = receipt

            // A missing profile or a null userId both send the user to sign-in, and return early
            // so the bottom button listeners are not set in that case.
            val customerProfile = CustomerProfileUtil.getCustomerProfile(taltelinContext)
            if (customerProfile == null) {
                navigateToLoginActivity()
                return
            }

            val userId = customerProfile.userId
            if (userId != null) {
                // the stored user id is passed on without its first and last character
                viewModel.initRefundItems(receipt, userId.substring(1, userId.length - 1))
                setActionButtonEnabled(viewModel.canClickNext())
            } else {
                navigateToLoginActivity()
                return
            }
        }

        setBottomButtonListener()
    }

    /**
     * Opens the sign-in screen with this activity class as the target and waits for a result under
     * request code 1. No onActivityResult handling appears in this class.
     */
    fun navigateToLoginActivity() {
        startActivityForResult(
            UnauthenticatedFragmentActivity.buildUnauthenticatedFragmentActivity(
                this,
                R.string.refund_please_login_text,
                R.string.refund_title,
                46,
                RefundActivity::class.java,
                SignInStartComponent.MyPurchases,
                AnalyticsPageName.Exchange.AskForRefund
            ),
            1
        )
    }

    private fun setBottomButtonListener() {
        // Advances the flow. In ITEM_SELECTION the chosen items are committed first, and that call
        // may change the state before the next check. The router then receives the current state,
        // or SUBMISSION_DENIED if it is null. The Callback enter and exit pair wraps the click so
        // exit runs even if a step throws.
        findViewById<Button>(R.id.refund_bottom_next_button).setOnClickListener { view ->
            Callback.onClick_ENTER(view)
            try {
                if (viewModel.state.value == RefundState.ITEM_SELECTION) viewModel.setItemsToRefund()
                // The continue-flow analytics event fires only when the user leaves the reason
                // screen, i.e. on the submit tap.
                if (viewModel.state.value == RefundState.REASON_SELECTION) {
                    taltelinContext.getComponent(AnalyticsManager::class.java)
                        .sendScenarioAnalytics(
                            ContinueFlowScenario(
                                AnalyticsPageName.Exchange.AskForRefund,
                                ContinueFlowComponentName.RequestExchange
                            )
                        )
                }
                router.nextStep(viewModel.state.value ?: RefundState.SUBMISSION_DENIED)
            } finally {
                Callback.onClick_EXIT()
            }
        }

        findViewById<Button>(R.id.refund_bottom_problem_button).setOnClickListener { view ->
            Callback.onClick_ENTER(view)
            try {
                // Skips straight to refunding everything, passing the problem text with every
                // question mark stripped, e.g. "Problem?" becomes "Problem".
                viewModel.navigateToRefundAll(getString(R.string.refund_problem_with_package).replace("?", ""))
            } finally {
                Callback.onClick_EXIT()
            }
        }
    }

    fun setupObservers() {
        // A non-empty back stack here means fragments were restored with the activity. LiveData
        // re-delivers the current state on observe, and that re-delivery must not push the same
        // screen again.
        if (supportFragmentManager.backStackEntryCount > 0) {
            skipNavigationForStateChange = true
        }
        viewModel.state.observe(
            this,
            Observer<RefundState> { state ->
                updateUIForState(state)
                if (skipNavigationForStateChange) {
                    skipNavigationForStateChange = false
                } else {
                    router.onStateChanged(state)
                }
                // The next button is re-evaluated on every state change and on either item list
                // changing, so canClickNext always reflects the latest view model data.
                setActionButtonEnabled(viewModel.canClickNext())
            }
        )
        viewModel.refundableItems.observe(
            this,
            Observer<List<RefundItem>> {
                setActionButtonEnabled(viewModel.canClickNext())
            }
        )
        viewModel.itemsToRefund.observe(
            this,
            Observer<List<RefundItem>> {
                setActionButtonEnabled(viewModel.canClickNext())
            }
        )
    }

    private fun setActionButtonEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.refund_bottom_next_button).setEnabledState(enabled)
    }

    /**
     * Back is ignored while loading. Otherwise the router is told first, with navigation
     * suppressed for the state it sets, because the actual screen change comes from super popping
     * the fragment back stack, or finishing at the root.
     */
    override fun onBackPressed() {
        if (viewModel.state.value == RefundState.LOADING) {
            return
        }
        skipNavigationForStateChange = true
        router.backPressed()

        super.onBackPressed()
    }

    /**
     * Item selection is the root screen: loadIntroFragment replaces without adding to the back
     * stack, so backing out of it leaves the activity.
     */
    override fun goToItemSelection() {
        loadIntroFragment()
    }

    override fun goToReasonSelection() {
        showFragment(getReasonSelectionFragment())
    }

    /**
     * Error, success and refund-all all show the same result fragment. Its content is left to the
     * fragment, which presumably reads the view model state.
     */
    override fun goToSubmissionError() {
        showFragment(getSummaryFragment())
    }

    override fun goToSubmissionSuccess() {
        showFragment(getSummaryFragment())
    }

    override fun goToRefundAllScreen() {
        showFragment(getSummaryFragment())
    }

    override fun submitRefund() {
        viewModel.submitRefund()
    }

    /**
     * commitNow applies the replace synchronously with an instant animation, so the first screen
     * appears without a visible transition.
     */
    private fun loadIntroFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.instant_transition, R.anim.instant_transition)
        fragmentTransaction.replace(R.id.refund_fragment_container, getItemSelectionFragment())
        fragmentTransaction.commitNow()
    }

    /**
     * A non-cancelable dialog whose OK restores the reason screen: it hides loading and posts
     * REASON_SELECTION with navigation skipped, since that fragment is still in the container. The
     * negative button is a no-op.
     */
    override fun showNetworkFailureDialog() {
        openAlertDialog(
            R.string.common_technical_difficulties,
            R.string.http_response_error_try_again,
            R.string.common_ok,
            { _, _ ->
                skipNavigationForStateChange = true
                hideLoadingScreen()
                viewModel.state.postValue(RefundState.REASON_SELECTION)
            },
            null,
            { _, _ -> },
            iconID = R.drawable.kds_icons_warning,
            cancelable = false
        )
    }

    /**
     * Every non-root screen is pushed onto the back stack with slide and fade animations, after
     * first revealing the container that showLoadingScreen may have hidden.
     */
    private fun showFragment(fragment: AbstractFragment) {
        hideLoadingScreen()

        loadFragmentAndSetAnim(
            R.id.refund_fragment_container,
            fragment,
            R.anim.slide_in_right_to_left_fast,
            R.anim.fade_out_quick,
            R.anim.slide_out_right_to_left_fast,
            R.anim.fade_out_quick
        )
    }

    private fun loadFragmentAndSetAnim(
        fragmentContainer: Int,
        fragment: Fragment,
        animEnter: Int,
        animExit: Int,
        animPopEnter: Int,
        animPopExit: Int
    ) {
        supportFragmentManager.beginTransaction().run {
            setCustomAnimations(animEnter, animExit, animPopEnter, animPopExit)
            replace(fragmentContainer, fragment)
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Loading and content are mutually exclusive: the spinner frame shows while both the fragment
     * container and the bottom buttons are hidden. hideLoadingScreen reverses all three.
     */
    override fun showLoadingScreen() {
        findViewById<LinearLayout>(R.id.loading_frame).visible()
        findViewById<FrameLayout>(R.id.refund_fragment_container).gone()
        findViewById<LinearLayout>(R.id.refund_bottom_action_container).gone()
    }

    override fun hideLoadingScreen() {
        findViewById<LinearLayout>(R.id.loading_frame).gone()
        findViewById<FrameLayout>(R.id.refund_fragment_container).visible()
        findViewById<LinearLayout>(R.id.refund_bottom_action_container).visible()
    }

    /**
     * An existing fragment found by tag is reused, otherwise a fresh one is created. The same
     * lookup-or-create pattern is used for all three screens.
     */
    private fun getItemSelectionFragment() =
        (
            (supportFragmentManager.findFragmentByTag("Refund Item Selection Fragment") as? RefundItemSelectionFragment)
                ?: RefundItemSelectionFragment.newInstance()
            )

    private fun getReasonSelectionFragment() =
        (
            (supportFragmentManager.findFragmentByTag(RefundReasonSelectionFragment.TAG) as? RefundReasonSelectionFragment)
                ?: RefundReasonSelectionFragment.newInstance()
            )

    private fun getSummaryFragment() =
        (
            (supportFragmentManager.findFragmentByTag(RefundResultFragment.TAG) as? RefundResultFragment)
                ?: RefundResultFragment.newInstance()
            )

    /**
     * Reports RESULT_OK to the caller only when the submission was accepted. Any other state,
     * including denied or refund-all, returns RESULT_CANCELED.
     */
    override fun complete() {
        if (viewModel.state.value == RefundState.SUBMISSION_ACCEPTED) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    /**
     * The problem button is shown only on item selection. LOADING and any other unlisted state
     * leave the title and buttons as they were.
     */
    private fun updateUIForState(state: RefundState) {
        when (state) {
            RefundState.ITEM_SELECTION ->
                updateUI(
                    R.string.ask_for_refund,
                    R.string.refund_choose_reasons,
                    true
                )
            RefundState.REASON_SELECTION ->
                updateUI(
                    R.string.refund_reason,
                    R.string.submit_refund,
                    false
                )
            RefundState.SUBMISSION_ACCEPTED,
            RefundState.SUBMISSION_DENIED,
            RefundState.REFUND_ALL ->
                updateUI(
                    R.string.refund_details,
                    R.string.back_to_purchase_details,
                    false
                )
            else -> Unit
        }
    }

    private fun updateUI(
        title: Int,
        actionButtonText: Int,
        showProblemButton: Boolean
    ) {
        setTitle(title)
        findViewById<Button>(R.id.refund_bottom_next_button).setText(actionButtonText)

        findViewById<Button>(R.id.refund_bottom_problem_button).visibleIf(showProblemButton)
    }

    /**
     * The up arrow goes through onBackPressed, so the loading guard and router bookkeeping apply
     * to it too.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Callback.onOptionsItemSelected_ENTER(item)
        try {
            when (item.itemId) {
                android.R.id.home -> {
                    onBackPressed()
                    return true
                }
            }

            return super.onOptionsItemSelected(item)
        } finally {
            Callback.onOptionsItemSelected_EXIT()
        }
    }

    companion object {
        private const val EXTRA_RECEIPT_DETAILS = "EXTRA_RECEIPT_DETAILS"
        const val REFUND_REQUEST_CODE = 999

        /**
         * The receipt is stored under the private key that onCreate reads back with
         * getParcelableExtra.
         */
        @JvmStatic
        fun buildIntentForRefund(context: Context, receipt: Receipt): Intent = Intent(
            context,
            RefundActivity::class.java
        ).apply {
            putExtra(EXTRA_RECEIPT_DETAILS, receipt)
        }
    }

    /**
     * Each lifecycle override reports to Callback before calling super.
     */
    override fun onDestroy() {
        Callback.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        Callback.onPause(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        Callback.onPostResume(this)
        super.onPostResume()
    }

    override fun onRestart() {
        Callback.onRestart(this)
        super.onRestart()
    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
    }

    override fun onStart() {
        Callback.onStart(this)
        super.onStart()
    }

    override fun onStop() {
        Callback.onStop(this)
        super.onStop()
    }
}

/*
 * Runs the substitutions workflow. On create it checks a bootstrap feature flag: when the flag is
 * off it opens the web URL in the browser and finishes; when it is on it sets up the toolbar, a
 * SubstitutionsRouter and the view model, then requests the order. Screen changes go through the
 * view model's currentState LiveData: host callbacks post a SubstitutionState, the observer passes
 * it to the router, and the load methods replace the content panel and push a back-stack entry.
 * After a back press, a one-shot flag lets the next state emission pass without routing. The
 * hosted fragments share one Handler, whose pending work is cleared in onStop.
 */
package com.taltelin.mobile.substitutions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SubmitSubPreferencesScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.substitutions.extensions.redirectToBrowser
import com.taltelin.mobile.substitutions.fragments.ShowSpinnerInterface
import com.taltelin.mobile.substitutions.fragments.SubstitutionsActionFragment
import com.taltelin.mobile.substitutions.fragments.SubstitutionsCompletedFragment
import com.taltelin.mobile.substitutions.fragments.SubstitutionsConfirmationFragment
import com.taltelin.mobile.substitutions.fragments.SubstitutionsGetOrderErrorFragment
import com.taltelin.mobile.substitutions.fragments.SubstitutionsIntroFragment
import com.taltelin.mobile.substitutions.fragments.SubstitutionsSubmissionErrorDialogFragment
import com.taltelin.mobile.substitutions.fragments.SubstitutionsSubmissionErrorListener
import com.taltelin.mobile.substitutions.interfaces.SubstitutionsHost
import com.taltelin.mobile.substitutions.models.SubstitutionState
import com.taltelin.mobile.substitutions.viewmodels.SubstitutionsViewModel
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.ui.UnauthenticatedFragmentActivity

import dagger.android.AndroidInjection

import javax.inject.Inject

class SubstitutionsActivity :
    AbstractFragmentActivity(),
    SubstitutionsSubmissionErrorListener,
    ShowSpinnerInterface,
    SubstitutionsHost {

    companion object {
        private const val EXTRA_TOKEN = "EXTRA_TOKEN"
        private const val EXTRA_WEB_URL = "EXTRA_WEB_URL"
        private const val LOGIN_REQUEST_CODE = 1

        /**
         * Both extras may be null: onCreate reads a missing token as an empty string and a missing
         * URI as no browser redirect.
         */
        @JvmStatic
        fun newInstance(
            context: Context,
            token: String?,
            webUrl: Uri?
        ): Intent = Intent(context, SubstitutionsActivity::class.java).apply {
            putExtra(EXTRA_TOKEN, token)
            putExtra(EXTRA_WEB_URL, webUrl)
        }
    }

    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    @Inject
    internal lateinit var configurationComponent: ConfigurationComponent

    @Inject
    internal lateinit var userManager: TaltelinUserManagerComponent

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The delegate is lazy and reads the injected factory when first used, so nothing may touch
     * viewModel before AndroidInjection.inject runs in onCreate.
     */
    override val viewModel by viewModels<SubstitutionsViewModel>(
        factoryProducer = { viewModelFactory }
    )

    /** Router that controls navigation */
    private var router: SubstitutionsRouter? = null

    /**
     * Used to ensure that on back press, we are not popping off previous fragments accidentally on
     * the backstack
     */
    private var allowBackstackChange: Boolean = false

    /** Handler shared with the hosted fragments; its callbacks are cleared on stop. */
    override val handler = Handler()

    /** Get the workflow going and inject dependencies */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit fields are already set if fragments
        // restored during super.onCreate reach this activity.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        val token = intent.getStringExtra(EXTRA_TOKEN) ?: ""
        val uri = intent.getParcelableExtra<Uri>(EXTRA_WEB_URL)
        // This flag alone chooses between the in-app workflow and the browser fallback below.
        val featureEnabled =
            configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.SUBSTITUTIONS)

        setContentView(R.layout.substitutions_fragment_activity)
        if (featureEnabled) {
            // Starting login does not stop the setup below, so the order request and observers are
            // set up either way.
            if (!userManager.isAuthenticated()) {
                navigateToLoginActivity()
            }
            setUpActionBar()
            router = SubstitutionsRouter(this)
            viewModel.setToken(token)
            viewModel.getOrder()
            // The spinner stays visible while the order loads; showSpinner and hideProgressFrame
            // change the progress views after that.
            val spinner = findViewById<ProgressBar>(R.id.loading_spinner)
            spinner.visibility = View.VISIBLE
            setupObservers()
        } else {
            // With the feature off the screen is never built. The URL is opened only if one was
            // passed, and the early return skips dialogListenerCheck.
            if (uri != null) {
                redirectToBrowser(uri)
            }
            finish()
            return
        }
        // An error dialog already held by the fragment manager, for example one restored after
        // recreation, gets this instance as its listener.
        dialogListenerCheck()
    }

    /** Hide the progress frame */
    override fun hideProgressFrame() {
        val frameLayout = findViewById<LinearLayout>(R.id.progress_center_frame)
        frameLayout.visibility = View.GONE
    }

    /**
     * The lookup uses the same tag that showSubmissionErrorDialog passes to show, so only that
     * dialog is found. The safe cast makes this do nothing when no such dialog exists.
     */
    private fun dialogListenerCheck() {
        val fragment =
            supportFragmentManager.findFragmentByTag("SubstitutionsSubmissionErrorDialogFragment")
        (fragment as? SubstitutionsSubmissionErrorDialogFragment)
            ?.substitutionsSubmissionErrorListener = this
    }

    /** loads fragment with custom anim */
    private fun loadFragmentAndSetAnim(
        fragment: Fragment,
        customAnimationEnter: Int,
        customAnimationExit: Int,
        customAnimationPopEnter: Int,
        customAnimationPopExit: Int
    ) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            customAnimationEnter,
            customAnimationExit,
            customAnimationPopEnter,
            customAnimationPopExit
        )
        // replace plus addToBackStack(null) means every load pushes one entry, and onBackPressed's
        // super call pops it with the pop animations given here.
        transaction.replace(R.id.content_panel, fragment).addToBackStack(null)
        transaction.commit()
    }

    private fun loadFragmentInstant(fragment: Fragment) {
        // The same instant transition fills all four slots, so entering and popping both look
        // immediate.
        loadFragmentAndSetAnim(
            fragment,
            R.anim.instant_transition,
            R.anim.instant_transition,
            R.anim.instant_transition,
            R.anim.instant_transition
        )
    }

    private fun loadFragmentWithSlide(fragment: Fragment) {
        // Entering slides in from the right while the old screen fades; popping slides out and
        // fades.
        loadFragmentAndSetAnim(
            fragment,
            R.anim.slide_in_right_to_left_fast,
            R.anim.fade_out_quick,
            R.anim.slide_out_right_to_left_fast,
            R.anim.fade_out_quick
        )
    }

    override fun finish() {
        // Every finish, including the feature-off exit, first starts HomeActivity's close-app
        // intent.
        startActivity(HomeActivity.buildCloseAppIntent(this))
        super.finish()
    }

    /** Load intro fragment */
    override fun loadIntroFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // Only enter and exit animations are set here, so popping the intro uses the default pop
        // animations.
        transaction.setCustomAnimations(
            R.anim.instant_transition,
            R.anim.instant_transition
        )
        transaction.replace(R.id.content_panel, SubstitutionsIntroFragment())
            .addToBackStack(null)
        transaction.commit()
    }

    /** Load sub action fragment. */
    override fun loadSubActionFragment() {
        loadFragmentWithSlide(SubstitutionsActionFragment())
    }

    /** Loads the confirmation fragment and hides the back button when nothing is actionable */
    override fun loadConfirmationFragment(hasActionable: Boolean) {
        // When nothing can be acted on, the up button is removed so the user cannot step back from
        // the confirmation.
        if (!hasActionable) {
            getSupportActionBar()?.apply {
                setHomeButtonEnabled(false)
                setDisplayHomeAsUpEnabled(false)
            }
        }

        loadFragmentWithSlide(SubstitutionsConfirmationFragment())
    }

    /** Show error dialog fragment */
    override fun showSubmissionErrorDialog() {
        val submissionErrorDialog = SubstitutionsSubmissionErrorDialogFragment()
        // The listener is set on any existing tagged dialog and on the new one before show, so
        // callbacks reach this activity. itemIndex comes from the first element of the view
        // model's index-and-count pair.
        dialogListenerCheck()
        submissionErrorDialog.substitutionsSubmissionErrorListener = this
        submissionErrorDialog.show(
            supportFragmentManager,
            "SubstitutionsSubmissionErrorDialogFragment"
        )
        submissionErrorDialog.itemIndex = viewModel.actionableSubstitutionIndexAndFullCount.first

        // Reports a customer-facing service error with the submission endpoint path and the error
        // body text.
        viewModel.sendCustomerFacingServiceErrorScenario(
            "mobilesubstitution/api/v1/orders/param",
            getString(R.string.substitutions_submit_error_body) ?: ""
        )
    }

    /** Route to the fragment for the step after the current state */
    override fun nextStep(): Unit? =
        viewModel.currentState.value?.let { router?.nextStep(it) }

    /** Handle the back button press */
    override fun onBackPressed() {
        viewModel.backPressed()
        // The flag is raised after the view model handles the back press and before the fragment
        // pop, so the observer skips routing for the next emission and the pop alone decides the
        // visible screen.
        allowBackstackChange = true
        super.onBackPressed()
    }

    /**
     * Sets up the appbar, getting it ready for use
     */
    private fun setUpActionBar() {
        val toolbar = findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.let { actionBar ->
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // Fails loudly if setSupportActionBar did not produce an action bar, since the up button
        // set up above depends on it.
        supportActionBar
            ?: throw Throwable("${SubstitutionsActivity::class.java.simpleName} requires an ActionBar")
    }

    /** Observe state changes and route to the matching fragment */
    fun setupObservers() {
        viewModel.currentState.observe(
            this,
            Observer {
                // DISMISS clears the flag first, so it always routes. For example, a back press
                // followed by SUBACTION only lowers the flag and routes nothing, while a back
                // press followed by DISMISS still routes.
                if (it == SubstitutionState.DISMISS) {
                    allowBackstackChange = false
                }
                // The flag stays raised until an emission arrives. A null state routes as LOADING.
                when (allowBackstackChange) {
                    true -> allowBackstackChange = false
                    else -> router?.routeToFragment(it ?: SubstitutionState.LOADING)
                }
            }
        )
    }

    /** Go to the sub action page */
    override fun goToSubaction() {
        // postValue delivers on the main thread later, so routing runs after this method returns,
        // not during it.
        viewModel.currentState.postValue(SubstitutionState.SUBACTION)
    }

    /** Handle substitution submission error */
    override fun nextStepFromSubstitutionSubmissionError(): Unit? = nextStep()

    /** Retry the confirmation submission */
    override fun dismissSubstitutionSubmissionError() {
        // Dismissing the error dialog retries the confirmation submission instead of leaving the
        // flow.
        viewModel.retryConfirmationSubmission()
    }

    /** Route to the next step */
    override fun setSendingSubmissionState() = nextStep()

    /** Go to confirmation page */
    override fun goToConfirmationPage() {
        viewModel.currentState.postValue(SubstitutionState.CONFIRMATION)
    }

    /** Go to expired page */
    override fun goToExpiredPage() {
        viewModel.currentState.postValue(SubstitutionState.SUBSTITUTION_WINDOW_EXPIRED)
    }

    /** Confirm subs */
    override fun confirmSubstitutions() {
        // An expired window shows the expired page and sends nothing. Otherwise the submission
        // starts before the sending state is posted.
        if (viewModel.expirationHasEnded()) {
            goToExpiredPage()
        } else {
            viewModel.sendSubmissions()
            viewModel.currentState.postValue(SubstitutionState.CONFIRMATION_SENDING)
        }
    }

    /** Show the loading spinner */
    override fun showSpinner() {
        // Shows both the spinner and the centered frame, while hideProgressFrame hides only the
        // frame.
        val spinner = findViewById<ProgressBar>(R.id.loading_spinner)
        spinner.visibility = View.VISIBLE

        val frameLayout = findViewById<LinearLayout>(R.id.progress_center_frame)
        frameLayout.visibility = View.VISIBLE
    }

    /** Be done with changing subs */
    override fun completeSubstitutions() {
        viewModel.currentState.postValue(SubstitutionState.COMPLETED)
    }

    /** Dismiss the substitutions page */
    override fun dismissSubstitutions() {
        viewModel.currentState.postValue(SubstitutionState.DISMISS)
    }

    /** Load completed fragment */
    override fun loadCompletedFragment(route: SubstitutionState) {
        // Every completed-screen route removes the up button, so the end screens cannot be backed
        // out of through the toolbar.
        getSupportActionBar()?.apply {
            setHomeButtonEnabled(false)
            setDisplayHomeAsUpEnabled(false)
        }

        // COMPLETED and the two expired states appear instantly; any other route slides in. Both
        // branches send the same submission analytics when the view model's flag allows it.
        if (route == SubstitutionState.COMPLETED ||
            route == SubstitutionState.SUBSTITUTION_WINDOW_EXPIRED ||
            route == SubstitutionState.PICKUP_WINDOW_EXPIRED
        ) {
            loadFragmentInstant(SubstitutionsCompletedFragment())
            if (viewModel.sendSubmissionAnalytics) {
                analyticsManager.sendScenarioAnalytics(
                    SubmitSubPreferencesScenario(
                        AnalyticsPageName.Substitutions.ReviewingAllSubPreferences,
                        viewModel.createScenarioProducts(),
                        viewModel.allSubsCount,
                        viewModel.orderId
                    )
                )
            }
        } else {
            loadFragmentWithSlide(SubstitutionsCompletedFragment())
            if (viewModel.sendSubmissionAnalytics) {
                analyticsManager.sendScenarioAnalytics(
                    SubmitSubPreferencesScenario(
                        AnalyticsPageName.Substitutions.ReviewingAllSubPreferences,
                        viewModel.createScenarioProducts(),
                        viewModel.allSubsCount,
                        viewModel.orderId
                    )
                )
            }
        }
    }

    override fun loadGetOrderErrorFragment() {
        getSupportActionBar()?.apply {
            setHomeButtonEnabled(false)
            setDisplayHomeAsUpEnabled(false)
        }
        // The error fragment gets this activity as its ShowSpinnerInterface so it can bring the
        // progress views back.
        val getOrderErrorFragment = SubstitutionsGetOrderErrorFragment().apply {
            showSpinnerInterface = this@SubstitutionsActivity
        }
        loadFragmentInstant(getOrderErrorFragment)
    }

    fun navigateToLoginActivity() {
        // The unauthenticated screen is built with this activity's class as the destination,
        // purchase-history prompt and title strings, and sign-in and page analytics identifiers.
        // It is started under LOGIN_REQUEST_CODE.
        startActivityForResult(
            UnauthenticatedFragmentActivity
                .buildUnauthenticatedFragmentActivity(
                    this,
                    com.taltelin.mobile.R.string.purchase_history_please_login_text,
                    com.taltelin.mobile.R.string.purchase_history_title,
                    46,
                    SubstitutionsActivity::class.java,
                    SignInStartComponent.MyPurchases,
                    AnalyticsPageName.OrderHistory.PastPurchases
                ),
            LOGIN_REQUEST_CODE
        )
    }

    /** Clear pending handler callbacks before stopping */
    override fun onStop() {
        // Passing null removes every pending callback and message the hosted fragments posted on
        // the shared handler.
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // The toolbar up arrow takes the same path as the system back button, including
            // raising the one-shot flag.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
}

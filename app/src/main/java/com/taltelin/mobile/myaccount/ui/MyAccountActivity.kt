/*
 * Hosts the account screens in one activity. A view model publishes which screen to show, and an
 * observer maps each screen either to a fragment in the content container, with a title and either
 * a drawer icon or a back arrow, or, for phone verification, to a separate activity. The
 * companion's intent builders set boolean extras that onCreate turns into a starting screen. Other
 * observed streams drive sign-out, progress dialogs, snackbars and a social-connection check. Back
 * presses ask the current fragment about unsaved changes and then return to the initial screen or
 * leave; unauthenticated users are sent to a login activity whose result closes this one.
 */
package com.taltelin.mobile.myaccount.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.google.android.material.snackbar.Snackbar
import com.taltelin.mobile.CrashlyticsConfigComponent
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.customerprofile.service.CustomerProfileService
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.myaccount.domain.HandlesBackPress
import com.taltelin.mobile.myaccount.domain.MyAccountHost
import com.taltelin.mobile.myaccount.domain.MyAccountView
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.ui.UnauthenticatedFragmentActivity
import com.taltelin.mobile.verify.phone.ui.VerifyPhoneNumberActivity
import javax.inject.Inject

/**
 * This Activity hosts the my account screens, swapping fragments as the view model's
 * current view changes.
 */
class MyAccountActivity : AbstractMenuFragmentActivity(), MyAccountHost {
    @Inject internal lateinit var configComponent: ConfigurationComponent

    @Inject internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily through the injected factory, so reading it before viewModelFactory is
     * injected would hit the uninitialized lateinit. After a configuration change LiveData hands
     * the last screen to the new observer, which is why onCreate only forces Initial when there is
     * no saved state.
     */
    private val viewModel: MyAccountViewModel by viewModels { viewModelFactory }

    /**
     * Records whether the screen last swapped in wants the drawer icon. updateLayout reads it
     * right after swapFragment sets it, and onOptionsItemSelected treats the home button as back
     * only while it is false.
     */
    private var showNavigationDrawer = true
    /**
     * Set by showProgressDialogFragment. Only the latest dialog is held, so showing twice before a
     * hide replaces the reference.
     */
    private var progressDialog: ProgressDialogFragment? = null

    companion object {

        /**
         * Name of the custom Answers event logged on sign-out when Crashlytics is in use.
         */
        private val LOG_OUT_EVENT_NAME = "Log Out"
        private val PHONE_NUMBER_USAGE_CONTEXT = "phone number"

        // Used to distinguish between requests related to verifying a phone number.
        private val VERIFY_PHONE_REQUEST_CODE = 11

        /**
         * Boolean extras that onCreate reads to pick the first screen. onBackPressed also checks
         * the email extra so that back leaves the activity instead of returning to the initial
         * screen.
         */
        private val LAUNCH_EMAIL_PREFERENCES_FRAGMENT = "EXTRA_LAUNCH_EMAIL_PREFERENCES_FRAGMENT"

        private val LAUNCH_PUSH_PREFERENCES_FRAGMENT = "EXTRA_LAUNCH_PUSH_PREFERENCES_FRAGMENT"

        private val LAUNCH_EDIT_NAME_FRAGMENT = "EXTRA_LAUNCH_EDIT_NAME_FRAGMENT"

        /**
         * Each builder sets a single extra to true. onCreate tests edit-name first, then email,
         * then push, so if several were set on one intent the earliest in that order wins.
         */
        fun buildEditNameIntent(context: Context): Intent {
            val intent = Intent(context, MyAccountActivity::class.java)
            intent.putExtra(LAUNCH_EDIT_NAME_FRAGMENT, true)
            return intent
        }

        fun buildEmailPreferencesIntent(context: Context): Intent {
            val intent = Intent(context, MyAccountActivity::class.java)
            intent.putExtra(LAUNCH_EMAIL_PREFERENCES_FRAGMENT, true)
            return intent
        }

        fun buildPushPreferencesIntent(context: Context): Intent {
            val intent = Intent(context, MyAccountActivity::class.java)
            intent.putExtra(LAUNCH_PUSH_PREFERENCES_FRAGMENT, true)
            return intent
        }
    }

    /**
     * Subscribes to every view-model stream with this activity as lifecycle owner, so callbacks
     * stop once it is destroyed. It is called from onCreate.
     */
    private fun observeAll() {
        viewModel.myAccountViewLiveData.observe(
            this,
            Observer { view ->
                when (view) {
                    // Only the initial screen keeps the navigation drawer. Every other fragment
                    // screen passes false, which turns the home icon into a back arrow.
                    MyAccountView.Initial -> {
                        swapFragment(MyAccountInitialFragment(), true)
                        updateLayout(R.string.action_bar_my_account_description, showNavigationDrawer)
                    }
                    MyAccountView.Name -> {
                        swapFragment(MyAccountNameFragment(), false)
                        updateLayout(R.string.action_bar_name_description, showNavigationDrawer)
                    }
                    MyAccountView.EmailAddress -> {
                        swapFragment(MyAccountEmailAddressFragment(), false)
                        updateLayout(R.string.profile_email_address_header, showNavigationDrawer)
                    }
                    MyAccountView.ChangePassword -> {
                        swapFragment(ChangePasswordFragment(), false)
                        updateLayout(R.string.action_bar_profile_password, showNavigationDrawer)
                    }
                    // Opens phone verification as its own activity rather than a fragment, so the
                    // title and drawer state stay unchanged. Its result comes back under
                    // VERIFY_PHONE_REQUEST_CODE and is handed to super.onActivityResult.
                    MyAccountView.VerifyMobilePhoneNumber -> {
                        val intent =
                            VerifyPhoneNumberActivity.buildIntent(
                                this,
                                VerifyPhoneNumberActivity.Companion.LaunchedFrom.MY_ACCOUNT
                            )
                        startActivityForResult(intent, VERIFY_PHONE_REQUEST_CODE)
                        // Records the navigation analytic under the account page with a custom
                        // phone-number usage context.
                        viewModel.fireNavigateAnalytic(
                            AnalyticsPageName.Account.MyAccount,
                            ComponentName.MyAccount,
                            UsageContext.Custom(PHONE_NUMBER_USAGE_CONTEXT),
                            2
                        )
                    }
                    MyAccountView.GoogleSignIn -> {
                        swapFragment(MyAccountGoogleSignInFragment(), false)
                        updateLayout(R.string.action_bar_google_sign_in, showNavigationDrawer)
                    }
                    MyAccountView.EmailPreferences -> {
                        swapFragment(ProfileSubscriptionsFragment(), false)
                        updateLayout(R.string.action_bar_settings_subscriptions, showNavigationDrawer)
                    }
                    MyAccountView.SmsPreferences -> {
                        swapFragment(MyAccountSmsPreferencesFragment(), false)
                        updateLayout(R.string.sms_pref_title, showNavigationDrawer)
                    }
                    MyAccountView.PushSettings -> {
                        swapFragment(MyAccountPushSettingFragment(), false)
                        updateLayout(R.string.push_title, showNavigationDrawer)
                    }
                    MyAccountView.AdvertisingPreferences -> {
                        swapFragment(MyAccountAdvertisingPreferencesFragment(), false)
                        updateLayout(R.string.advertising_title, showNavigationDrawer)
                    }
                }
            }
        )

        // Sign-out logs the event, opens home, calls refreshBootstrapService, then finishes, so
        // this signed-in screen does not stay on the back stack.
        viewModel.signOutRequestLiveData.observe(
            this,
            Observer {
                logAnswersEvent()
                startActivity(HomeActivity.buildHomeActivityIntent(this))
                refreshBootstrapService()
                finish()
            }
        )

        // Only a successful personal-information update reloads the profile; any other result is
        // ignored here.
        viewModel.updatePersonalInformationLiveData.observe(
            this,
            Observer { result ->
                if (result == CustomerProfileService.PersonalInformationResult.Success) {
                    viewModel.setProfile()
                }
            }
        )

        // A null or blank message hides the dialog and any other text shows it, so one stream
        // drives both states.
        viewModel.progressDialogEventLiveData.observe(
            this,
            Observer { message ->
                if (message.isNullOrBlank()) {
                    hideProgressDialogFragment()
                } else {
                    showProgressDialogFragment(message)
                }
            }
        )

        // A successful check moves to the screen carried in the result, and a failure shows its
        // error message as a snackbar.
        viewModel.googleSocialConnectionsResultsLiveData.observe(
            this,
            Observer { connections ->
                when (connections) {
                    is MyAccountViewModel.SocialConnections.Success ->
                        viewModel.switchScreen(connections.myAccountView)
                    is MyAccountViewModel.SocialConnections.Failure ->
                        showSnackbar(connections.errorMessage)
                }
            }
        )

        viewModel.snackBarEventLiveData.observe(this, Observer { message -> showSnackbar(message) })
    }

    /**
     * Anchors the snackbar on the first child of the window's content frame, the root of the
     * inflated layout. That child must be a ViewGroup, or the cast throws.
     */
    private fun showSnackbar(message: String) {
        val rootView = findViewById<ViewGroup>(android.R.id.content)
        Snackbar.make(rootView.getChildAt(0) as ViewGroup, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Replaces whatever sits in the content container without adding to the back stack, so back
     * navigation comes from onBackPressed and not the fragment manager. A freshly built fragment
     * has a null tag, so it is added untagged.
     */
    private fun swapFragment(fragment: Fragment, showNavDrawer: Boolean) {
        supportFragmentManager
            .beginTransaction()
            .replace(com.owensmarket.mobile.R.id.content_container, fragment, fragment.tag)
            .commit()

        // Must be set before updateLayout runs, since callers pass this field straight to it.
        showNavigationDrawer = showNavDrawer
    }

    /**
     * Shown under the tag "ProgressDialog", the same tag showLoadingDialog looks up when hiding.
     */
    private fun showProgressDialogFragment(message: String) {
        progressDialog = ProgressDialogFragment.buildProgressDialogFragment(message, true)
        progressDialog?.show(supportFragmentManager, "ProgressDialog")
    }

    /**
     * Dismisses the dialog held in progressDialog, if any; the reference itself is kept.
     */
    private fun hideProgressDialogFragment() {
        progressDialog?.dialog?.isShowing
        progressDialog?.dialog?.dismiss()
    }

    /**
     * Sets the activity title from a string resource and picks the home icon: the drawer when
     * true, the back arrow when false.
     */
    private fun updateLayout(actionBarDescription: Int, showNavigationDrawer: Boolean) {
        title = getString(actionBarDescription)

        if (showNavigationDrawer) {
            replaceBackButtonWithDrawerIcon()
        } else {
            replaceDrawerIconWithBackButton()
        }
    }

    /**
     * Removes fragments tagged "Primary" before opening the login screen.
     */
    private fun navigateToLoginActivity() {
        FragmentHelper.removeFragmentsByTag(this, "Primary")

        val loginIntent =
            UnauthenticatedFragmentActivity.buildUnauthenticatedFragmentActivity(
                this,
                R.string.my_account_please_login_text,
                R.string.action_bar_my_account_description,
                ApplicationNavigationItem.MY_ACCOUNT,
                MyAccountActivity::class.java,
                SignInStartComponent.MyAccount,
                AnalyticsPageName.Account.MyAccount
            )

        // Request code 1 is the one onActivityResult checks to decide whether to finish this
        // activity.
        startActivityForResult(loginIntent, 1)
    }

    /**
     * Looks up the Crashlytics config component from the app context and logs the custom Log Out
     * event only when Crashlytics is in use.
     */
    private fun logAnswersEvent() {
        val crashlyticsConfigComponent =
            taltelinContext.getComponent(CrashlyticsConfigComponent::class.java)
                as CrashlyticsConfigComponent
        if (crashlyticsConfigComponent.isUsingCrashlytics) {
            val event = CustomEvent(LOG_OUT_EVENT_NAME)

            Answers.getInstance().logCustom(event)
        }
    }

    /**
     * Shown when the current fragment reports unsaved changes. Only the positive button discards
     * them by switching to the initial screen; cancelling or dismissing the dialog leaves the
     * current screen in place.
     */
    private fun showUnSavedChangesDialog() {
        AlertDialogFragment.alertDialogFragment(
                getString(R.string.my_account_discard_change),
                getString(R.string.my_account_change_dialog_body)
            )
            .withCancelButton(getString(R.string.my_account_change_dialog_cancel))
            .withCancelable(true)
            .withTitle(getString(R.string.my_account_change_dialog_title))
            .withClickListener(
                object : AlertDialogFragment.AlertDialogClickListener {
                    override fun onClick(dialogId: Int, which: Int) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            viewModel.switchScreen(MyAccountView.Initial)
                        }
                    }
                },
                0
            )
            .build()
            .showIn(this)
    }

    /**
     * The login redirect starts before the observers are attached, and setup carries on without
     * returning, so the chosen screen still loads beneath the login screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        if (!viewModel.isAuthenticated()) {
            navigateToLoginActivity()
        }
        observeAll()

        // Launch extras take priority over saved state, so an intent carrying one re-applies its
        // screen even when the activity is recreated. A plain launch sets Initial only the first
        // time; after recreation the view model's last screen is delivered again.
        if (intent.getBooleanExtra(LAUNCH_EDIT_NAME_FRAGMENT, false)) {
            viewModel.switchScreen(MyAccountView.Name)
        } else if (intent.getBooleanExtra(LAUNCH_EMAIL_PREFERENCES_FRAGMENT, false)) {
            viewModel.switchScreen(MyAccountView.EmailPreferences)
        } else if (intent.getBooleanExtra(LAUNCH_PUSH_PREFERENCES_FRAGMENT, false)) {
            viewModel.switchScreen(MyAccountView.PushSettings)
        } else if (savedInstanceState == null) {
            viewModel.switchScreen(MyAccountView.Initial)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request 1 is the login screen; leave when it is dismissed or completed.
        if (requestCode == 1 && (resultCode == 1 || resultCode == RESULT_OK)) {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Hides the keyboard first. A fragment implementing HandlesBackPress with unsaved changes then
     * stops the back press and shows the discard dialog instead.
     */
    override fun onBackPressed() {
        GUIUtil.hideSoftKeyboard(currentFocus)
        supportFragmentManager.findFragmentById(com.owensmarket.mobile.R.id.content_container)?.let {
            if (it is HandlesBackPress && it.hasUnsavedChanges()) {
                showUnSavedChangesDialog()
                return
            }
        }

        // With no unsaved changes, back from Initial closes the activity and back from any other
        // screen returns to Initial. A null value, before any switch, also falls into the else
        // branch.
        when (viewModel.myAccountViewLiveData.value) {
            MyAccountView.Initial -> super.onBackPressed()
            // When the intent carried the email-preferences extra, back from that screen closes
            // the activity. hasExtra checks only that the extra is present, not its value.
            MyAccountView.EmailPreferences -> {
                if (intent.hasExtra(LAUNCH_EMAIL_PREFERENCES_FRAGMENT)) {
                    super.onBackPressed()
                } else {
                    viewModel.switchScreen(MyAccountView.Initial)
                }
            }
            else -> viewModel.switchScreen(MyAccountView.Initial)
        }
    }

    /**
     * The toolbar home button acts as back only while the back arrow is shown, meaning the drawer
     * is disabled; otherwise the base class handles it.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean =
        when {
            item != null && item.itemId == android.R.id.home && !showNavigationDrawer -> {
                closeNavigationDrawer()
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    /**
     * Marks the account entry as selected in the navigation menu.
     */
    override fun getNavigationMenuSelection(): ApplicationNavigationItem =
        ApplicationNavigationFactory.getApplicationNavigationItemById(
            ApplicationNavigationItem.MY_ACCOUNT
        )

    /**
     * Checks sign-in again through the user manager component and sends the user to login when
     * they are no longer authenticated.
     */
    override fun onAuthenticationChanged() {

        val userManager =
            taltelinContext.getComponent(TaltelinUserManagerComponent::class.java)
                as TaltelinUserManagerComponent

        if (!userManager.isAuthenticated) {
            navigateToLoginActivity()
        }
    }

    /**
     * The base sign-out runs first, then the login screen opens.
     */
    override fun signOutForced() {
        super.signOutForced()
        navigateToLoginActivity()
    }

    /**
     * Works apart from the progressDialog field. Showing builds a non-cancelable please-wait
     * dialog. Hiding dismisses whatever ProgressDialogFragment is registered under the
     * "ProgressDialog" tag, which includes one shown by showProgressDialogFragment.
     */
    override fun showLoadingDialog(isShow: Boolean) {
        if (isShow) {
            val progressDialogFragment =
                ProgressDialogFragment.buildProgressDialogFragment(
                    getString(R.string.common_please_wait)
                )
            progressDialogFragment.isCancelable = false
            progressDialogFragment.showIn(this)
        } else {
            val progressDialogFragment =
                supportFragmentManager.findFragmentByTag("ProgressDialog")
                    as? ProgressDialogFragment
            progressDialogFragment?.dismiss()
        }
    }

    /**
     * Layout inflated by the base activity. swapFragment and onBackPressed expect it to hold the
     * content container.
     */
    @LayoutRes
    override fun getLayoutId(): Int = R.layout.my_account_activity
}

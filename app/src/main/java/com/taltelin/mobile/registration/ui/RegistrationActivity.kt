/*
 * Runs a registration flow that swaps one fragment per step into a single container, driven by the
 * view model's step LiveData. onCreate copies launch extras into the view model, subscribes
 * observers, and seeds the first step on a fresh launch. The observers chain view model results:
 * an available email triggers finalizeCreateAccount, a created account triggers getOAuthToken, and
 * a successful sign-in starts the loyalty and personal-information updates, whose results pick the
 * next screen. Back presses go to the shown fragment first, then report abandonment using the last
 * interacted form field, which an observer keeps in formFieldName.
 */
package com.taltelin.mobile.registration.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.appbar.AppBarLayout
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FormFieldAbandonmentComponent
import com.taltelin.mobile.bootstrap.BootstrapFeaturesIntentService
import com.taltelin.mobile.cache.BootstrapFeatureCache
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil
import com.taltelin.mobile.customerprofile.service.CustomerProfileService
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.loyalty.service.LoyaltyRepository
import com.taltelin.mobile.preferredstore.PreferredStoreActivity
import com.taltelin.mobile.registration.domain.HandlesBackPress
import com.taltelin.mobile.registration.domain.RegistrationStep
import com.taltelin.mobile.service.FakeHandler
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.welcome.WelcomeActivity
import javax.inject.Inject

/**
 * Hosts the registration steps; the navigation and back-press rules below decide which step is
 * shown and when the activity closes.
 */
@Suppress("TooManyFunctions")
class RegistrationActivity : AbstractFragmentActivity() {

    /**
     * Passed to the bootstrap service builder after a successful sign-in.
     */
    @Inject
    internal lateinit var fakeHandler: FakeHandler

    /**
     * The viewModels delegate reads this factory on first access of viewModel, so it must be set
     * before onCreate touches the view model.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Activity-scoped, so step and entered data outlive configuration changes; this is why
     * onCreate seeds the first step only when there is no saved state.
     */
    private val viewModel: RegistrationViewModel by viewModels { viewModelFactory }

    /**
     * Built lazily on the first step change, from this activity's fragment manager.
     */
    private val navigation by lazy { Navigation.Impl(this) }

    /**
     * Assigned only by the currentInteractedField observer and read by the abandonment reports in
     * onBackPressed, so that observer must have delivered a value before back is pressed on the
     * first two steps.
     */
    private lateinit var formFieldName: AnalyticsObject.FormFieldName

    @Inject internal lateinit var telemeter: Telemeter

    /**
     * Content view must be set before the toolbar and app bar lookups, and observers are
     * registered before the first step is seeded so that step reaches navigation once the activity
     * starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setupSupportActionBar()
        setAutofillExtras()
        observeAll()

        // On recreation the view model already holds the step and field, so reseeding would throw
        // away the user's progress.
        if (savedInstanceState == null) {
            hideAppBarLayout()
            viewModel.moveToRegistrationStep(RegistrationStep.SHARE_LOCATION)
            // Gives formFieldName a value before the user touches any field, so an early back
            // press still has a field to report.
            viewModel.setCurrentFieldInteraction(AnalyticsObject.FormFieldName.Custom(FORM_FIELD_NAME_NONE))
        }
    }

    /**
     * The toolbar id comes from the ui module's R, not this app's, and enabling home-as-up makes
     * the arrow arrive as android.R.id.home.
     */
    private fun setupSupportActionBar() {
        setSupportActionBar(findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar))
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // The up arrow follows the same path as the system back key, including abandonment
            // reporting and step rewinding.
            android.R.id.home -> { onBackPressed(); true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Order: fragment first, then step-specific handling, then default back behaviour only for
     * steps without a branch.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Let the displayed fragment handle the back press first
        val displayedFragment = supportFragmentManager.findFragmentById(R.id.registration_content)
        // A fragment returning true has consumed the press, so no abandonment is reported and the
        // step stays.
        if ((displayedFragment as? HandlesBackPress)?.handleBackPress() == true) {
            return
        }

        // Report abandonment of the current step before leaving it
        when (viewModel.registrationStepLiveData.value) {
            // Back from the first step reports abandonment on the location page and closes the
            // activity without calling super.
            RegistrationStep.SHARE_LOCATION -> {
                viewModel.fireAbandonmentScenario(
                    AnalyticsPageName.CreateAccount.Location,
                    FormFieldAbandonmentComponent.CreateAccount,
                    formFieldName,
                    AnalyticsObject.FormName.CreateAccount
                )
                finish()
                return
            }
            // Back from account information does not close the activity; it reports abandonment,
            // hides the app bar that the step observer showed, and rewinds to the location step.
            RegistrationStep.ACCOUNT_INFORMATION -> {
                viewModel.fireAbandonmentScenario(
                    AnalyticsPageName.CreateAccount.RedesignedFlow,
                    FormFieldAbandonmentComponent.CreateAccount,
                    formFieldName,
                    AnalyticsObject.FormName.CreateAccount
                )
                findViewById<AppBarLayout>(R.id.app_bar_layout).gone()
                viewModel.moveToRegistrationStep(RegistrationStep.SHARE_LOCATION)
                return
            }
            else -> {
                // Do nothing for all other cases
            }
        }
        // Reached for ACCOUNT_CREATED or a null step, so the default handling applies there.
        super.onBackPressed()
    }

    /**
     * Only keys present in the launch intent are copied, so absent extras leave view model values
     * untouched; a present but null string extra becomes an empty string.
     */
    private fun setAutofillExtras() {
        if (intent.hasExtra(EXTRA_FROM_LOGIN_GOOGLE_SIGN_IN)) {
            viewModel.setFromLoginGoogleSignIn(intent.getBooleanExtra(EXTRA_FROM_LOGIN_GOOGLE_SIGN_IN, false))
        }
        if (intent.hasExtra(EXTRA_EMAIL_ADDRESS)) {
            viewModel.setEmail(intent.getStringExtra(EXTRA_EMAIL_ADDRESS).orEmpty())
        }
        if (intent.hasExtra(EXTRA_FIRST_NAME)) {
            viewModel.setFirstName(intent.getStringExtra(EXTRA_FIRST_NAME).orEmpty())
        }
        if (intent.hasExtra(EXTRA_LAST_NAME)) {
            viewModel.setLastName(intent.getStringExtra(EXTRA_LAST_NAME).orEmpty())
        }
    }

    /**
     * All observers use this activity as lifecycle owner, so callbacks arrive only while it is
     * started and are removed when it is destroyed.
     */
    private fun observeAll() {
        viewModel.registrationStepLiveData.observe(this, object : Observer<RegistrationStep> {
            override fun onChanged(registrationStep: RegistrationStep?) {
                if (registrationStep != null) {
                    // Only the account information step shows the app bar; hiding it for other
                    // steps happens in onCreate, onBackPressed and the finish-flow observer.
                    if (registrationStep == RegistrationStep.ACCOUNT_INFORMATION) {
                        findViewById<AppBarLayout>(R.id.app_bar_layout).visible()
                    }
                    navigation.navigateTo(registrationStep)
                }
            }
        })

        // A null value is ignored rather than treated as hide.
        viewModel.getRegistrationLoadingDialog().observe(this, object : Observer<Boolean> {
            override fun onChanged(show: Boolean?) {
                if (show != null) {
                    showLoadingDialog(show)
                }
            }
        })

        // After the flow completes, a profile with no preferred click list store (or no profile at
        // all) gets the confirmation step in place; otherwise the preferred store screen opens and
        // this activity stays alive.
        viewModel.getFinishRegistrationFlow().observe(this, object : Observer<Unit> {
            override fun onChanged(unit: Unit?) {
                val customerProfile = CustomerProfileUtil.getCustomerProfile(taltelinContext)
                if (customerProfile?.preferredClickListStore == null) {
                    showLoadingDialog(false)
                    hideAppBarLayout()
                    viewModel.moveToRegistrationStep(RegistrationStep.ACCOUNT_CREATED)
                } else {
                    openPreferredStoreActivity()
                }
            }
        })

        // Available marks the form valid and creates the account with the email from the result;
        // Unavailable flags the email as in use; Error only shows its message; null is ignored.
        viewModel.emailAvailableResultLiveData.observe(this,
            object : Observer<CustomerProfileService.EmailAvailableResult?> {
                override fun onChanged(emailAvailableResult: CustomerProfileService.EmailAvailableResult?) {
                    when (emailAvailableResult) {
                        is CustomerProfileService.EmailAvailableResult.Available -> {
                            viewModel.setEmailInUse(false)
                            viewModel.setAccountInformationValidated(true)
                            viewModel.finalizeCreateAccount(emailAvailableResult.emailAddress)
                        }
                        is CustomerProfileService.EmailAvailableResult.Unavailable -> {
                            viewModel.setAccountInformationValidated(false)
                            viewModel.setEmailInUse(true)
                        }
                        is CustomerProfileService.EmailAvailableResult.Error -> {
                            Toast.makeText(
                                this@RegistrationActivity,
                                emailAvailableResult.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        else -> {}
                    }
                }
            })

        // A successful creation immediately signs in with the email and password just entered; if
        // the account information is missing, nothing further happens.
        viewModel.createAccountRequestsLiveData.observe(
            this,
            object : Observer<RegistrationViewModel.CreateAccountEvent> {
                override fun onChanged(createAccountEvent: RegistrationViewModel.CreateAccountEvent?) {
                    when (createAccountEvent) {
                        is RegistrationViewModel.CreateAccountEvent.CreateAccountSuccess -> {
                            createAccountEvent.registrationInformation?.accountInformation?.let {
                                viewModel.getOAuthToken(it.email, it.password)
                            }
                        }
                        is RegistrationViewModel.CreateAccountEvent.CreateAccountFailed -> {
                            GUIUtil.displayMessage(
                                this@RegistrationActivity,
                                getString(R.string.registration_create_account_failure_message)
                            )
                        }
                        else -> {}
                    }
                }
            })

        // Each sign-in outcome either continues setup or ends the activity.
        viewModel.signInRequestsLiveData.observe(this,
            object : Observer<RegistrationViewModel.SignInEvent?> {
                override fun onChanged(signInEvent: RegistrationViewModel.SignInEvent?) {
                    when (signInEvent) {
                        is RegistrationViewModel.SignInEvent.SignInSuccess -> {
                            // Profile sync with false runs only when the event asks for it, before
                            // the shared post-sign-in work.
                            if (signInEvent.syncProfile) {
                                viewModel.syncProfile(false)
                            }
                            signInSuccess()
                        }
                        is RegistrationViewModel.SignInEvent.SignInFailed -> {
                            // Falls back to a generic string from the registration module's R when
                            // the event carries no message.
                            val message = signInEvent.errorMessage
                                ?: getString(com.taltelin.mobile.registration.R.string.http_response_error)
                            GUIUtil.displayMessage(this@RegistrationActivity, message)
                            // The result code is set before finish so the launching screen can
                            // tell a failed sign-in apart from a plain cancel.
                            setResult(RESULT_CODE_SIGN_IN_FAILED)
                            finish()
                        }
                        is RegistrationViewModel.SignInEvent.SignInSuccessGoogleLinkFailed -> {
                            viewModel.syncProfile(false)
                            signInSuccess()
                            Toast.makeText(
                                this@RegistrationActivity,
                                getString(com.taltelin.mobile.registration.R.string.social_linking_error),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        else -> {}
                    }
                }
            })

        // Success syncs the profile with true; Failure takes Google users who have an email to the
        // preferred store screen and sends everyone else home with an error message, closing this
        // activity.
        viewModel.personalInformationResultLiveData.observe(this,
            object : Observer<CustomerProfileService.PersonalInformationResult> {
                override fun onChanged(result: CustomerProfileService.PersonalInformationResult?) {
                    when (result) {
                        is CustomerProfileService.PersonalInformationResult.Success -> {
                            viewModel.syncProfile(true)
                        }
                        is CustomerProfileService.PersonalInformationResult.Failure -> {
                            val googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this@RegistrationActivity)
                            if (googleSignInAccount != null && googleSignInAccount.email != null) {
                                openPreferredStoreActivity()
                            } else {
                                startActivity(
                                    HomeActivity.buildHomeActivityIntentWithRegistrationError(
                                        applicationContext,
                                        getString(R.string.registration_mailing_address_update_failure_message)
                                    )
                                )
                                finish()
                            }
                        }
                        else -> {
                            // Nothing to do for other results
                        }
                    }
                }
            })

        // Both outcomes show the Success confirmation layout; a failure additionally sends an
        // analytics error for step 4, using an empty string when there is no endpoint path.
        viewModel.updateCardResultLiveData.observe(
            this,
            object : Observer<LoyaltyRepository.UpdateCardResult?> {
                override fun onChanged(result: LoyaltyRepository.UpdateCardResult?) {
                    when (result) {
                        is LoyaltyRepository.UpdateCardResult.Success -> {
                            viewModel.setConfirmationScreenLayout(RegistrationViewModel.ConfirmationScreenLayout.Success)
                        }
                        is LoyaltyRepository.UpdateCardResult.Failure -> {
                            viewModel.setConfirmationScreenLayout(RegistrationViewModel.ConfirmationScreenLayout.Success)
                            viewModel.sendUserConstraintErrorScenario(
                                AnalyticsPageName.CreateAccount.Step4,
                                viewModel.updatedCardError(),
                                result.endpointPath ?: "",
                                result.errorCode.toString()
                            )
                        }
                        else -> {}
                    }
                }
            }
        )

        // Keeps the last field the user interacted with for the abandonment reports in
        // onBackPressed.
        viewModel.currentInteractedField.observe(this, object : Observer<AnalyticsObject.FormFieldName> {
            override fun onChanged(currentField: AnalyticsObject.FormFieldName) {
                formFieldName = currentField
            }
        })
    }

    /**
     * Passes the class names of WelcomeActivity and HomeActivity to the preferred store intent
     * builder, without finishing this activity.
     */
    private fun openPreferredStoreActivity() {
        startActivity(
            PreferredStoreActivity.IntentBuilder(this)
                .buildIntent(WelcomeActivity::class.java.name, HomeActivity::class.java.name)
        )
    }

    /**
     * Marks the user as new in preferences, starts loyalty and personal-information updates, then
     * expires the bootstrap cache before requesting a fresh, uncached bootstrap load.
     */
    private fun signInSuccess() {
        val taltelinContext = taltelinContext
        taltelinContext.preferencesManager.setBoolean(IS_NEW_USER, true)
        viewModel.updateLoyaltyInformation()
        viewModel.updatePersonalInformation()

        BootstrapFeatureCache.getInstance().expireCache(taltelinContext)
        BootstrapFeaturesIntentService.buildGetBootstrapNoCacheIntent(this, fakeHandler)
    }

    /**
     * Each show call adds a new non-cancelable dialog; hiding dismisses only a fragment found
     * under the "ProgressDialog" tag, and does nothing when none is present.
     */
    private fun showLoadingDialog(show: Boolean) {
        if (show) {
            val dialog = ProgressDialogFragment.buildProgressDialogFragment(getString(R.string.common_please_wait))
            dialog.isCancelable = false
            dialog.showIn(this)
        } else {
            val loadingDialog = supportFragmentManager.findFragmentByTag("ProgressDialog")
                as? ProgressDialogFragment
            loadingDialog?.dismiss()
        }
    }

    private fun hideAppBarLayout() {
        findViewById<AppBarLayout>(R.id.app_bar_layout).gone()
    }

    /**
     * Layout that must contain the toolbar, app_bar_layout and registration_content views looked
     * up elsewhere in this class.
     */
    fun getLayoutId(): Int {
        return R.layout.registration_activity
    }

    /**
     * Maps a step to its fragment, so the activity never builds step fragments itself.
     */
    interface Navigation {
        fun navigateTo(registrationStep: RegistrationStep)

        class Impl(private val activity: AppCompatActivity) : Navigation {
            override fun navigateTo(
                registrationStep: RegistrationStep
            ) {
                // The when has no else branch, so a new step needs a branch here; each call builds
                // a fresh fragment and replaces without adding to the back stack, so back presses
                // never pop steps, and onBackPressed rewinds them instead.
                val fragment: AbstractFragment = when (registrationStep) {
                    RegistrationStep.SHARE_LOCATION -> {
                        RegistrationLocationFragment.create(false, true)
                    }
                    RegistrationStep.ACCOUNT_INFORMATION -> {
                        RegistrationAccountInformationFragment()
                    }
                    RegistrationStep.ACCOUNT_CREATED -> {
                        RegistrationConfirmationFragment()
                    }
                }

                // Replace the previous step's fragment with the new one
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.registration_content, fragment, null)
                    .commit()
            }
        }
    }

    companion object {
        /**
         * Request code for launching this flow; result code 1002 is set only when sign-in fails.
         */
        const val REQUEST_CODE_REGISTRATION_FLOW = 1001
        const val RESULT_CODE_SIGN_IN_FAILED = 1002

        /**
         * Preference key set to true after a successful sign-in; the EXTRA keys are written by
         * IntentBuilder and read back in setAutofillExtras.
         */
        const val IS_NEW_USER: String = "is_new_user"
        const val EXTRA_FROM_LOGIN_GOOGLE_SIGN_IN: String = "EXTRA_FROM_LOGIN_GOOGLE_SIGN_IN"
        const val EXTRA_EMAIL_ADDRESS: String = "EXTRA_EMAIL_ADDRESS"
        const val EXTRA_FIRST_NAME: String = "EXTRA_FIRST_NAME"
        const val EXTRA_LAST_NAME: String = "EXTRA_LAST_NAME"

        /**
         * Placeholder field name used to seed the current field on a fresh launch.
         */
        private const val FORM_FIELD_NAME_NONE = "No Field"
    }

    /**
     * The intent is built once in init, and create returns that same instance each time, so
     * builder calls made after create still change an intent already handed out.
     */
    class IntentBuilder(context: Context) {
        private val intent: Intent

        fun create(): Intent {
            return intent
        }

        /**
         * Sets the Google flag to true along with the three profile values, which
         * setAutofillExtras then copies into the view model.
         */
        fun withGoogleSignInInformation(emailAddress: String, firstName: String, lastName: String): IntentBuilder {
            intent.putExtra(EXTRA_FROM_LOGIN_GOOGLE_SIGN_IN, true)
            intent.putExtra(EXTRA_EMAIL_ADDRESS, emailAddress)
            intent.putExtra(EXTRA_FIRST_NAME, firstName)
            intent.putExtra(EXTRA_LAST_NAME, lastName)
            return this
        }

        init {
            intent = Intent(context, RegistrationActivity::class.java)
        }
    }
}

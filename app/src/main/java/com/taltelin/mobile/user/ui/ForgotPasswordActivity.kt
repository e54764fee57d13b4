/*
 * Runs the forgot-password flow by showing one fragment at a time in this activity, driven by a
 * ForgotPasswordViewModel. onCreate gets the view model from the injected factory and subscribes
 * to its progress, navigation and finish streams. Only then does it ask for a first screen: the
 * password-reset screen when the launching URI carries a "qs" query parameter, otherwise the
 * default screen. Every exit goes through finishActivity, whether it comes from the view model,
 * the up button or back, and finishActivity turns the outcome into the result handed back to the
 * caller.
 */
package com.taltelin.mobile.user.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.user.service.response.AccountRecoveryOptionsResponse
import com.taltelin.mobile.user.ui.ForgotPasswordViewModel.Navigation
import javax.inject.Inject

/**
 * Forgot password activity.
 * This is the controller for the entire flow.
 */
class ForgotPasswordActivity : AbstractMenuFragmentActivity() {

    /**
     * Must be injected before onCreate reads it, or the lateinit access throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: ForgotPasswordViewModel

    private var progressDialog: ProgressDialogFragment? = null

    /**
     * Read fresh from the launching intent on each access, and null when there are no extras or no
     * such key.
     */
    private val emailAddress: String? get() = intent?.extras?.getString("EmailAddress")

    /**
     * Bundle.getBoolean gives false for a missing key, so this is null only when the intent or its
     * extras are null.
     */
    private val intentFromPharmacy: Boolean? get() = intent?.extras?.getBoolean("INTENT_FROM_PHARMACY_LOGIN_PAGE")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceDrawerIconWithBackButton()
        hideBottomNavigation()

        // bind view model
        viewModel = ViewModelProviders.of(
            this,
            viewModelFactory
        ).get(ForgotPasswordViewModel::class.java)
        // Needs the view model assigned just above, because every observer reads from it.
        bindViewModel()

        // check if activity is created via deep link
        intent.data?.run {
            // The token is stored before navigating so the password screen can use it.
            getQueryParameter("qs")?.let {
                viewModel.setToken(it)
                viewModel.setFromDeepLink(true)
                viewModel.navigateToCreateNewPasswordFragment()
                // Leaving here skips the default screen, so a deep link never shows the email
                // entry step.
                return
            }
        }
        viewModel.navigateToDefaultScreen()
    }

    private fun bindViewModel() {
        // The message works as a switch: null hides the dialog, and any string shows a dialog with
        // that text.
        viewModel.showProgressDialogsLiveData.observe(this, Observer { message ->
            if (message == null) {
                hideProgressDialogFragment()
            } else {
                showProgressDialogFragment(message)
            }
        })
        viewModel.navigationLiveData.observe(this, Observer { navigation ->
            when (navigation) {
                // A null navigation value is handled like EnterEmail, so the email screen is the
                // fallback.
                null, Navigation.EnterEmail -> navigateToEnterEmailFragment()
                is Navigation.OptionSelection -> navigateToOptionSelectionFragment(navigation.accountRecoveryOptionsResponse)
                Navigation.SmsValidation -> navigateToSmsValidationFragment()
                Navigation.PasswordReset -> navigateToPasswordResetFragment()
                Navigation.EmailSent -> navigateToEmailSentFragment()
            }
        })
        viewModel.finishForgotPasswordActivityLiveData.observe(this, Observer { results ->
            finishActivity(results.emailAddress, results.showResetSuccessMessage, results.loggedIn)
        })
    }

    private fun navigateToEnterEmailFragment() {
        // Reuses the fragment already under this tag when the cast to the expected type succeeds,
        // otherwise builds a new one from the intent's email and pharmacy flag.
        val fragment = FragmentHelper.getFragmentByTag(this, "EnterEmailAccountRecoveryFragment") as? EnterEmailAccountRecoveryFragment
            ?: EnterEmailAccountRecoveryFragment.buildFragment(emailAddress, intentFromPharmacy)
        FragmentHelper.replaceFragmentInActivity(this, fragment, "EnterEmailAccountRecoveryFragment")
    }

    private fun navigateToOptionSelectionFragment(accountRecoveryOptionsResponse: AccountRecoveryOptionsResponse?) {
        val fragment = FragmentHelper.getFragmentByTag(this, "EnterEmailAccountRecoveryFragment") as? AccountRecoveryOptionsFragment
            ?: AccountRecoveryOptionsFragment.buildFragment(accountRecoveryOptionsResponse)
        FragmentHelper.replaceFragmentInActivity(this, fragment, "EnterEmailAccountRecoveryFragment")
    }

    private fun navigateToSmsValidationFragment() {
        val fragment = FragmentHelper.getFragmentByTag(this, "ValidateSmsFragment") as? ValidateSmsFragment
            ?: ValidateSmsFragment.buildFragment()
        FragmentHelper.replaceFragmentInActivity(this, fragment, "ValidateSmsFragment")
    }

    private fun navigateToPasswordResetFragment() {
        val fragment = FragmentHelper.getFragmentByTag(this, "CreateNewPasswordFragment") as? CreateNewPasswordFragment
            ?: CreateNewPasswordFragment.buildFragment()
        FragmentHelper.replaceFragmentInActivity(this, fragment, "CreateNewPasswordFragment")
    }

    private fun navigateToEmailSentFragment() {
        val fragment = FragmentHelper.getFragmentByTag(this, "EnterEmailAccountRecoveryFragment") as? ForgotPasswordEmailSentFragment
            ?: ForgotPasswordEmailSentFragment.buildFragment()
        FragmentHelper.replaceFragmentInActivity(this, fragment, "EnterEmailAccountRecoveryFragment")
    }

    /**
     * Returning true consumes the up-button press after the activity has already been finished.
     */
    override fun onOptionsItemSelected(item: MenuItem?) = if (item?.itemId == android.R.id.home) {
        // intercept back click on email sent
        if (viewModel.navigationLiveData.value == Navigation.EmailSent) {
            // On the email-sent screen the entered address is returned so the caller can prefill
            // it, with no success message.
            finishActivity(viewModel.emailAddress, showResetSuccessMessage = false, loggedIn = false)
        } else {
            finishActivity(null, false, false)
        }
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // intercept back click on email sent
        if (viewModel.navigationLiveData.value == Navigation.EmailSent) {
            finishActivity(viewModel.emailAddress, showResetSuccessMessage = false, loggedIn = false)
        } else {
            finishActivity(null, false, false)
        }
        super.onBackPressed()
    }

    /**
     * loggedIn takes precedence over the email. For example, loggedIn=false with email "x" gives
     * RESULT_OK with EmailAddress and ShowResetSuccessMessage. No login and a null email gives
     * RESULT_CANCELED.
     */
    private fun finishActivity(emailAddress: String?, showResetSuccessMessage: Boolean, loggedIn: Boolean) {
        if (loggedIn) {
            val intent = Intent()
            intent.putExtra("Authenticated", loggedIn)
            setResult(Activity.RESULT_OK, intent)
        } else if (emailAddress != null) {
            val intent = Intent()
            intent.putExtra("EmailAddress", emailAddress)
            intent.putExtra("ShowResetSuccessMessage", showResetSuccessMessage)
            setResult(Activity.RESULT_OK, intent)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    private fun showProgressDialogFragment(message: String) {
        // Each call builds a new dialog and overwrites the stored reference, so hiding only
        // reaches the latest one.
        progressDialog = ProgressDialogFragment.buildProgressDialogFragment(message, true)
        progressDialog?.show(supportFragmentManager, "ProgressDialog")
    }

    private fun hideProgressDialogFragment() {
        // Dismisses only when the stored fragment's dialog is currently showing, so it is skipped
        // when nothing was ever shown.
        if (progressDialog?.dialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

}

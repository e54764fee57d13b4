/*
 * Drives a password sign-in screen for an email that is filled in for the user. Button presses,
 * the keyboard Done action, fingerprint callbacks and dialog clicks all go to
 * TaltelinPayLoginViewModel. The view model answers through three observed streams of events:
 * login progress and failure; view changes such as fingerprint prompts, sign-out or
 * forgot-password; and an enrollment check that picks either phone verification or the next
 * navigation step. Login failures are mapped from OAuthTokenResult to snackbars or dialogs.
 * Forgot-password and phone verification run as separate activities started for a result, and
 * onActivityResult resumes the flow from their outcome.
 */
package com.taltelin.mobile.krogerpay.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.domain.UserPreferences
import com.taltelin.mobile.fingerprint.FingerprintSigninFragment
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.krogerpay.TaltelinPayActivity
import com.taltelin.mobile.krogerpay.data.TaltelinPayEnrollmentStateCheck
import com.taltelin.mobile.krogerpay.viewmodel.TaltelinPayLoginViewModel
import com.taltelin.mobile.krogerpay.viewmodel.TaltelinPayLoginViewModel.LoginState
import com.taltelin.mobile.krogerpay.viewmodel.TaltelinPayLoginViewModel.ViewState
import com.taltelin.mobile.oauth.service.OAuthService.OAuthTokenResult
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.user.ui.ForgotPasswordViewModel
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import com.taltelin.mobile.util.app.GeneralUtil
import com.taltelin.mobile.verify.phone.ui.VerifyPhoneNumberActivity.Companion.LaunchedFrom
import com.taltelin.mobile.verify.phone.ui.VerifyPhoneNumberActivity.Companion.buildIntent
import com.taltelin.mobile.verify.phone.ui.VerifyPhoneNumberActivity.Companion.VERIFY_PHONE_SUCCESS_RESULT_CODE

import javax.inject.Inject

/**
 * Handles Taltelin Pay login.
 */
class TaltelinPayLoginFragment : AbstractFragment(),
  AlertDialogFragment.AlertDialogClickListener,
  FingerprintSigninFragment.ResultListener {
  /**
   * Must be injected before viewModel is first read, because the viewModels delegate reads this
   * factory on first access and an unset lateinit throws.
   */
  @Inject
  internal lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Created lazily on first access, using the injected factory.
   */
  private val viewModel: TaltelinPayLoginViewModel by viewModels { viewModelFactory }
  private val args: TaltelinPayLoginFragmentArgs by navArgs()
  /**
   * Read again from the password field on every access, so it needs a live view; requireView
   * throws before onViewCreated or after the view is destroyed.
   */
  val enteredPassword: String
    get() = requireView().findViewById<KdsPasswordInput>(R.id.checkout_login_password_field).getText()

  /**
   * Built on the first progress request and reused afterwards, so its message keeps the banner
   * name passed on that first call.
   */
  private var progressFragment: ProgressDialogFragment? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    // Turns on the options menu so onCreateOptionsMenu runs, where the menu is cleared.
    setHasOptionsMenu(true)
    super.onCreate(savedInstanceState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The button starts disabled, and the text watcher below enables it only while the password is
    // non-empty.
    toggleLoginButton(false)

    // Hides the keyboard first, then passes the current password to the view model.
    requireView().findViewById<Button>(R.id.checkout_login_button).setOnClickListener {
      hideSoftKeyboard()
      viewModel.onLoginButtonClick(enteredPassword = enteredPassword)
    }
    requireView().findViewById<Button>(R.id.checkout_login_forgot_password).setOnClickListener {
      viewModel.onForgotPasswordLinkClick()
    }
    requireView()
      .findViewById<KdsPasswordInput>(R.id.checkout_login_password_field)
      .addTextChangedListener(object : TextWatcherAdapter() {
        override fun onTextChanged(
          s: CharSequence?,
          start: Int,
          before: Int,
          count: Int
        ) {
          // For example, typing one character enables the button, and deleting that character
          // disables it again.
          toggleLoginButton(enteredPassword.isNotEmpty())
        }
      })
    // The Done action submits just like the button but does not hide the keyboard; other actions
    // return false so their default handling still runs.
    requireView().findViewById<KdsPasswordInput>(R.id.checkout_login_password_field)
      .setOnEditorActionListener { _, actionId, _ ->
        when (actionId) {
          EditorInfo.IME_ACTION_DONE -> {
            viewModel.onLoginButtonClick(enteredPassword)
            true
          }
          else -> false
        }
      }

    val verifyAccountMessage: TextView = requireView()
      .findViewById(R.id.checkout_login_verify_account_message)
    // The prompt string is passed through BannerizeHelper with the app context before it is shown.
    val bannerizedPasswordText = BannerizeHelper
      .bannerize(getString(R.string.enter_password_text), getTaltelinContext())
    verifyAccountMessage.text = bannerizedPasswordText

    val emailField: KdsGenericInput = requireView().findViewById(R.id.checkout_login_email_field)
    // The email comes from the view model rather than from typing; directToForgotPasswordNative
    // later reads it back from this field.
    emailField.text = viewModel.email
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Observers are bound to viewLifecycleOwner and attached before the view model is told to
    // start, so events posted by that call find an observer.
    registerObservers()

    viewModel.onActivityCreated()
  }

  override fun onPause() {
    super.onPause()
    // Removes any fingerprint dialog on pause; the show methods only add one when none exists
    // under that tag, so a later event can show it again.
    removeFingerprintFragment()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      // Only the phone verification success code moves on to the next destination; any other
      // result leaves the user on this screen.
      TWOFACTOR_REQUEST_CODE -> {
        if (resultCode == VERIFY_PHONE_SUCCESS_RESULT_CODE) {
          findNavController()
            .navigate(TaltelinPayLoginFragmentDirections.nextAction())
        }
      }
      // This is the request code that directToForgotPasswordNative uses for the forgot-password
      // activity.
      1020 -> {
        if (resultCode == Activity.RESULT_OK) {
          // The snackbar appears only when the extra is present and true; the password field is
          // cleared on OK whether or not it appears.
          if (data?.hasExtra("ShowResetSuccessMessage") == true && data.getBooleanExtra(
              "ShowResetSuccessMessage", false
            )
          ) {
            val signInButton =
              requireView().findViewById<Button>(R.id.checkout_login_button)
            Snackbar.make(
              signInButton,
              R.string.password_reset_successful_message,
              Snackbar.LENGTH_LONG
            ).show()
          }
          val passwordField: KdsPasswordInput =
            requireView().findViewById(R.id.checkout_login_password_field)
          passwordField.setText("")
        }
        // A cancelled result also clears the password but shows no message.
        if (resultCode == Activity.RESULT_CANCELED) {
          val passwordField: KdsPasswordInput =
            requireView().findViewById(R.id.checkout_login_password_field)
          passwordField.setText("")
        }
      }
    }
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    // Removes every item from the menu passed in, so this screen shows none.
    menu.clear()
  }

  private fun removeFingerprintFragment() {
    // Looks the dialog up by the same tag the show methods use; commit is asynchronous, so the
    // removal completes after this method returns.
    val fragment =
      FragmentHelper.getFragmentByTag(requireActivity(), "FingerprintFragment")
    fragment?.let {
      requireActivity().supportFragmentManager.beginTransaction().remove(it).commit()
    }
  }

  private fun registerObservers() {
    // Each event is read through get(), and nothing happens when get() returns null. Any
    // enrollment state other than REQUIRE_VERIFY_PHONE goes straight to the next destination.
    viewModel.permissionCheckState.observe(viewLifecycleOwner, Observer { event ->
      event.get()?.let {
        when (it) {
          TaltelinPayEnrollmentStateCheck.REQUIRE_VERIFY_PHONE -> navigateToTwoFactorVerification()
          else ->
            findNavController()
              .navigate(TaltelinPayLoginFragmentDirections.nextAction())
        }
      }
    })

    // Verifying shows a progress dialog the user cannot cancel. On failure the password is cleared
    // and the dialog hidden before the failure type is reported.
    viewModel.loginState.observe(viewLifecycleOwner, Observer { event ->
      when (val it = event.get()) {
        is LoginState.Verifying ->
          showLoginProgress(R.string.login_progress_text, it.bannerName)
        is LoginState.LoginSuccess -> {
          hideLoginProgress()
        }
        is LoginState.LoginFailed -> {
          resetPasswordField()
          hideLoginProgress()
          onLoginFailed(it.type)
        }
        else -> {}
      }
    })
    // A fingerprint prompt first hides progress, then offers authentication or enrollment
    // depending on enrolled. UserAuthenticated is passed straight back to the view model as a
    // successful email verification.
    viewModel.viewState.observe(viewLifecycleOwner, Observer { event ->
      when (val it = event.get()) {
        is ViewState.ShowFingerprintLogin -> {
          hideLoginProgress()
          if (it.enrolled) {
            showFingerprintAuth()
          } else {
            showEnrollmentForFingerprint()
          }
        }
        is ViewState.FingerprintError -> {
          showFingerprintError()
        }
        is ViewState.UserAuthenticated -> {
          viewModel.onEmailVerificationSuccess()
        }
        is ViewState.SignOut -> navigateToMainLogin()
        is ViewState.ForgetPassword ->
          directToForgotPasswordNative()
        else -> {}
      }
    })
  }

  /**
   * Error and InvalidCredentials show their message in a snackbar; lockout and imminent lockout
   * show dialogs; an expired password offers a choice dialog; any other result is ignored.
   */
  private fun onLoginFailed(type: OAuthTokenResult) {
    when (type) {
      is OAuthTokenResult.AccountLockout -> showAccountLockedOutDialog()
      is OAuthTokenResult.Error -> showLoginError(type.message)
      is OAuthTokenResult.InvalidCredentials -> showLoginError(type.message)
      is OAuthTokenResult.LockoutImminent -> showLockoutWarningDialog()
      is OAuthTokenResult.PasswordExpired -> showPasswordExpiredPage()
      else -> {}
    }
  }

  private fun resetPasswordField() {
    requireView().findViewById<KdsPasswordInput>(R.id.checkout_login_password_field).setText("")
  }

  /**
   * Uses the design library's enable and disable extensions on the sign-in button.
   */
  private fun toggleLoginButton(shouldEnable: Boolean) {
    val signInButton = requireView().findViewById<Button>(R.id.checkout_login_button)

    if (shouldEnable) {
      signInButton.enable()
    } else {
      signInButton.disable()
    }
  }

  /**
   * The message resource is formatted with bannerName as its argument. For example, a string with
   * one placeholder gets the banner name inserted there, or "null" if bannerName is null.
   */
  private fun showLoginProgress(@StringRes message: Int, bannerName: String?) {
    if (progressFragment == null) {
      progressFragment =
        ProgressDialogFragment.buildProgressDialogFragment(
          requireContext().getString(message, bannerName)
        )
    }
    progressFragment?.run {
      // Not cancellable, so only hideLoginProgress closes it; a later Verifying event calls show
      // again on the same instance.
      isCancelable = false
      show(this@TaltelinPayLoginFragment.requireActivity().supportFragmentManager, "ProgressDialog")
    }
  }

  private fun hideLoginProgress() {
    // Does nothing if no progress dialog has been created yet.
    progressFragment?.dismiss()
  }

  private fun hideSoftKeyboard() {
    view?.let { GUIUtil.hideSoftKeyboard(it, com.owensmarket.mobile.R.id.checkout_login_password_field) }
  }

  /**
   * Clears the stored sign-in, opens the app login screen with HomeActivity as the breadcrumb, and
   * then finishes the host activity so Back does not return here.
   */
  private fun navigateToMainLogin() {
    UserPreferences.signout(getTaltelinContext())
    startActivity(
      LoginToApplicationActivity
        .IntentBuilder
        .builder(getTaltelinContext())
        .withBreadCrumbClass(HomeActivity::class.java.name)
        .create()
    )
    requireActivity().finish()
  }

  private fun showLoginError(loginError: String) {
    val bookmarkInputField = requireView().findViewById<KdsPasswordInput>(
      R.id.checkout_login_password_field
    )

    // The snackbar is anchored to the password field. Null analytics names become empty strings
    // before they reach ErrorMessenger.
    ErrorMessenger.from(getTaltelinContext()).showSnackbar(
      view = bookmarkInputField,
      message = loginError,
      feature = getAnalyticsFeatureName() ?: "",
      page = getAnalyticsPageName() ?: "",
      service = ErrorEventConstants.CHECKOUT
    )
  }

  private fun showAccountLockedOutDialog() {
    // Registers this fragment as the click listener, so tapping the button calls onClick, which
    // tells the view model the lockout was acknowledged. Nothing is shown while the fragment has
    // no activity.
    activity?.let {
      val builder =
        AlertDialogFragment.alertDialogFragment(
          getString(R.string.checkout_login_okay_button),
          getString(R.string.checkout_login_locked_out_message)
        )
      val alertDialog: AlertDialogFragment = builder
        .withTitle(getString(R.string.checkout_login_locked_out_title))
        .withClickListener(this, REQUEST_CODE_ALERT_DIALOG)
        .build()
      alertDialog.show(it.supportFragmentManager, "AlertDialogWithListener")
    }
  }

  private fun showPasswordExpiredPage() {
    // A plain AlertDialog. The positive button opens forgot-password; the negative button starts
    // HomeActivity without finishing this activity.
    val dialog = AlertDialog.Builder(requireContext())
      .setTitle(getString(R.string.password_expired))
      .setMessage(getString(R.string.password_expired_description))
      .setPositiveButton(
        getString(R.string.password_expired_positive_button_text)
      ) { _, _ ->
        directToForgotPasswordNative()
      }
      .setNegativeButton(
        getString(R.string.password_expired_negative_button_text)
      ) { _, _ ->
        startActivity(HomeActivity.buildHomeActivityIntent(requireContext()))
      }
      .create()

    dialog.show()
  }

  private fun showLockoutWarningDialog() {
    // Unlike the lockout dialog, this one passes a null listener instead of this fragment, so its
    // button does not lead to onAccountLockoutAcknowledged.
    activity?.let {
      val builder =
        AlertDialogFragment.alertDialogFragment(
          getString(R.string.checkout_login_okay_button),
          getString(R.string.checkout_login_lockout_imminent_message)
        )
      val alertDialog: AlertDialogFragment = builder
        .withTitle(getString(R.string.checkout_login_lockout_imminent_title))
        .withClickListener(null, REQUEST_CODE_ALERT_DIALOG)
        .build()
      alertDialog.show(it.supportFragmentManager, "AlertDialogWithListener")
    }
  }

  private fun directToForgotPasswordNative() {
    // The email is passed on only when GeneralUtil.validateEmailAddress accepts it; otherwise the
    // forgot-password screen receives null.
    val email = requireView()
      .findViewById<KdsGenericInput>(R.id.checkout_login_email_field)
      .text
      .toString()
    val isValidEmail = GeneralUtil.validateEmailAddress(email, 0)
    val validEmail = if (isValidEmail) {
      requireView().findViewById<KdsGenericInput>(R.id.checkout_login_email_field).text.toString()
    } else {
      null
    }

    // The result comes back to onActivityResult under the same request code, where the password is
    // cleared and a reset message may be shown.
    startActivityForResult(
      ForgotPasswordViewModel.buildForgotPasswordActivityIntent(
        requireActivity(),
        validEmail
      ),
      1020
    )
  }

  override fun updateActionBar() {
    // The title depends on the host: the Taltelin Pay title inside TaltelinPayActivity, and the
    // checkout title anywhere else.
    if (activity !is TaltelinPayActivity) {
      updateSupportActionBar(getString(R.string.checkout_title))
    } else {
      updateSupportActionBar(getString(R.string.taltelin_pay_title))
    }
  }

  override fun getAnalyticsFeatureName(): String? {
    return "taltelin pay"
  }

  override fun getAnalyticsPageName(): String? {
    return "app:krogerpay:signin"
  }

  override fun getLayoutId(): Int {
    return R.layout.taltelin_pay_login_fragment
  }

  /**
   * Reached through the lockout dialog, which registers this fragment as its listener; requestCode
   * and which are not checked.
   */
  override fun onClick(requestCode: Int, which: Int) {
    viewModel.onAccountLockoutAcknowledged()
  }

  companion object {
    const val FRAGMENT_TAG = "TaltelinPayLoginFragment"

    /**
     * Passed with the lockout dialog's listener; onClick does not compare it.
     */
    private const val REQUEST_CODE_ALERT_DIALOG = 0
    /**
     * Matched in onActivityResult to continue after phone verification.
     */
    private const val TWOFACTOR_REQUEST_CODE = 1001
  }

  private fun showFingerprintAuth() {
    // The tag check stops a second fingerprint dialog from stacking if the view state arrives
    // again. AUTHORIZE mode reports back through onAuthSucceeded.
    activity?.let {
      val fragment =
        FragmentHelper.getFragmentByTag(requireActivity(), "FingerprintFragment")
      if (fragment == null) {
        val fingerprintSigninDialog: DialogFragment =
          FingerprintSigninFragment.build(
            FingerprintSigninFragment.FingerPrintSignInMode.AUTHORIZE, this, null
          )
        fingerprintSigninDialog.show(it.supportFragmentManager, "FingerprintFragment")
      }
    }
  }

  private fun showEnrollmentForFingerprint() {
    // Shares the tag with authorization, so at most one fingerprint dialog is shown at a time.
    // ENROLL mode reports back through onEnrollSucceeded or onEnrollDismissed.
    activity?.let {
      val fragment =
        FragmentHelper.getFragmentByTag(requireActivity(), "FingerprintFragment")
      if (fragment == null) {
        val allowAuth: DialogFragment =
          FingerprintSigninFragment.build(
            FingerprintSigninFragment.FingerPrintSignInMode.ENROLL, this, null
          )
        allowAuth.show(it.supportFragmentManager, "FingerprintFragment")
      }
    }
  }

  override fun onAuthSucceeded() {
    viewModel.onFingerprintSucceeded()
  }

  override fun onFingerprintInvalid() {
  }

  override fun onEnrollSucceeded() {
    // Reads the password field when enrollment finishes, so the view must still exist at that
    // point.
    viewModel.onFingerprintEnrollmentSucceeded(enteredPassword)
  }

  override fun onEnrollDismissed() {
    viewModel.onFingerprintEnrollmentDismissed()
  }

  private fun showFingerprintError() {
    // The dialog is always built, but ErrorMessenger shows it and records the feature, page and
    // service only when an activity is attached.
    val fingerprintError = AlertDialogFragment.alertDialogFragment(
      getString(R.string.fingerprint_use_password),
      getString(R.string.fingerprint_manager_cred_errors)
    ).build()

    activity?.let {
      ErrorMessenger.from(getTaltelinContext())
        .showAlertDialog(
          alertDialog = fingerprintError,
          fragmentManager = it.supportFragmentManager,
          tag = "ALERT_DIALOG",
          message = getString(R.string.fingerprint_manager_cred_errors),
          feature = getAnalyticsFeatureName() ?: "",
          page = getAnalyticsPageName() ?: "",
          service = ErrorEventConstants.CHECKOUT
        )
    }
  }

  private fun navigateToTwoFactorVerification() {
    // Starts phone verification marked as launched from Taltelin Pay; a success result goes on to
    // the next destination in onActivityResult.
    startActivityForResult(
      buildIntent(
        requireActivity(),
        LaunchedFrom.TALTELIN_PAY
      ),
      TWOFACTOR_REQUEST_CODE
    )
  }
}

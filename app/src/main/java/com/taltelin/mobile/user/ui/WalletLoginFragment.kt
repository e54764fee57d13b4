/*
 * Runs a wallet sign-in screen as a passive view for an injected presenter. Password edits, the
 * sign-in button, the keyboard Done action and the forgot-password link are forwarded to the
 * presenter. The presenter calls back into the view methods here to toggle the button, show
 * progress, errors and dialogs, or navigate. Launch options (add or edit, whether to finish the
 * host, card id) live in the arguments set by build and are re-read on every access. The presenter
 * is attached in onViewCreated and detached in onDestroyView, and a session-timeout flag survives
 * recreation through saved state.
 */
package com.taltelin.mobile.user.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.domain.UserPreferences
import com.taltelin.mobile.fingerprint.FingerprintSigninFragment
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.preferredstore.PreferredStoreActivity
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.util.app.GeneralUtil
import com.taltelin.mobile.wallet.ui.CardManagementActivity
import com.taltelin.mobile.welcome.WelcomeActivity
import javax.inject.Inject

/**
 * This class represents the login for the wallet.
 *
 */
class WalletLoginFragment : AbstractFragment(), WalletLoginContract.View,
  AlertDialogFragment.AlertDialogClickListener, FingerprintSigninFragment.ResultListener {

  /**
   * Must be injected before onViewCreated, because attachView and every listener below call it.
   */
  @Inject
  lateinit var presenter: WalletLoginContract.Presenter

  /**
   * Cached after the first showLoginProgress call and never cleared here, so later calls show this
   * same instance and keep the message it was built with.
   */
  private var progressFragment: ProgressDialogFragment? = null

  /**
   * Set in onCreate from the arguments or saved state, written back in onSaveInstanceState, and
   * handed to the presenter in onViewCreated.
   */
  private var sessionHasTimedOut: Boolean = false

  /**
   * Falls back to ADD when there are no arguments or the stored value is null, which happens when
   * build is given a null nextStep.
   */
  private val nextStep: NextStep
    get() = arguments?.getSerializable(
      EXTRA_LOGIN_ON_SUCCESS
    ) as? NextStep
      ?: NextStep.ADD

  /**
   * Reads false when the fragment has no arguments.
   */
  private val finishActivityAfterwards: Boolean
    get() = arguments?.getBoolean(
      EXTRA_FINISH_ACTIVITY_AFTERWARDS
    )
      ?: false

  /**
   * build stores an empty string for a null card id, so a fragment made by build yields "" here;
   * null only appears with no arguments at all.
   */
  private val cardId: String?
    get() = arguments?.getString(EXTRA_CARD_ID)

  /**
   * Every edit of the password field notifies the presenter, which can then decide through
   * toggleLoginButton whether signing in is allowed.
   */
  private val textWatcher: TextWatcherAdapter = object :
    TextWatcherAdapter() {
    override fun afterTextChanged(editable: Editable) {
      presenter.onPasswordTextChanged()
    }
  }

  /**
   * The Done key takes the same path as the sign-in button. Returning true consumes that action,
   * and any other action returns false so the default handling still runs.
   */
  private val onEditorActionListener = OnEditorActionListener { _, actionId, _ ->
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      presenter.onLoginButtonClick()
      return@OnEditorActionListener true
    }
    false
  }

  companion object {

    const val FRAGMENT_TAG = "WalletLoginFragment"

    /**
     * Request code given to the locked-out dialog; onClick ignores the code it receives back.
     */
    private const val REQUEST_CODE_ALERT_DIALOG = 0

    private const val EXTRA_LOGIN_ON_SUCCESS = "EXTRA_LOGIN_ON_SUCCESS"

    private const val EXTRA_FINISH_ACTIVITY_AFTERWARDS: String =
      "EXTRA_FINISH_ACTIVITY_AFTERWARDS"

    private const val EXTRA_CARD_ID: String = "EXTRA_CARD_ID"

    /**
     * build never writes this key, so it is read from arguments only if another caller supplied
     * them; otherwise it comes from saved state.
     */
    private const val EXTRA_SESSION_TIMED_OUT = "EXTRA_SESSION_TIMED_OUT"

    /**
     * The method creates a [WalletLoginFragment].
     *
     * @param nextStep                   what to do on a successful login. i.e navigate to the
     *                                   edit
     *                                   card screen or the add card screen
     * @param finishActivityAfterwards   if the parent Activity should be finished afterwards.
     * @param cardId                     The card id is for the particular card that is
     *                                   being edited.
     */
    @JvmStatic
    fun build(
      nextStep: NextStep?,
      finishActivityAfterwards: Boolean,
      cardId: String?
    ): WalletLoginFragment {
      // The three options are stored as arguments rather than fields, so they are restored along
      // with the fragment after recreation.
      return WalletLoginFragment().apply {
        arguments = Bundle().apply {
          putBoolean(
            EXTRA_FINISH_ACTIVITY_AFTERWARDS,
            finishActivityAfterwards
          )
          putString(EXTRA_CARD_ID, cardId ?: "")
          putSerializable(EXTRA_LOGIN_ON_SUCCESS, nextStep)
        }
      }
    }

    enum class NextStep {
      ADD,
      EDIT;
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    setHasOptionsMenu(true)
    // On first creation the flag comes from the arguments. On recreation it comes from saved
    // state, and a fingerprint dialog still registered under its tag is pointed back at this new
    // instance so its results reach the live presenter. The cast throws if that tag holds any
    // other fragment type.
    sessionHasTimedOut = if (savedInstanceState == null) {
      arguments?.getBoolean(EXTRA_SESSION_TIMED_OUT) ?: false
    } else {
      savedInstanceState.getBoolean(EXTRA_SESSION_TIMED_OUT).also {
        requireFragmentManager().findFragmentByTag(
          "FingerprintFragment"
        )?.apply {
          (this as FingerprintSigninFragment).setResultsListener(this@WalletLoginFragment)
        }
      }
    }
    super.onCreate(savedInstanceState)
  }

  override fun getLayoutId(): Int = R.layout.wallet_login_fragment

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // The button starts disabled and is enabled only when the presenter calls
    // toggleLoginButton(true).
    requireView().findViewById<Button>(
      R.id.wallet_login_sign_in_button
    ).disable()
    requireView().findViewById<Button>(R.id.wallet_login_sign_in_button)
      .setOnClickListener {
        presenter.onLoginButtonClick()
      }
    requireView().findViewById<Button>(R.id.login_forgot_password)
      .setOnClickListener {
        presenter.onForgotPasswordLinkClick()
      }
    requireView().findViewById<KdsPasswordInput>(
      R.id.wallet_login_password_field
    ).addTextChangedListener(textWatcher)
    requireView().findViewById<KdsPasswordInput>(
      R.id.wallet_login_password_field
    ).apply {
      setImeOptions(EditorInfo.IME_ACTION_DONE)
      setOnEditorActionListener(onEditorActionListener)
    }
    // The presenter is attached before handleSessionTimeout so that it can already call
    // showSessionTimeoutMessage or hideSessionTimeoutMessage.
    presenter.attachView(this)
    presenter.handleSessionTimeout(sessionHasTimedOut)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean(EXTRA_SESSION_TIMED_OUT, sessionHasTimedOut)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    presenter.detachView()
  }

  override fun updateActionBar() {
    super.updateActionBar()
    // The when covers both enum values, so the title is always the add-card or the edit-card
    // string.
    val title = when (nextStep) {
      NextStep.ADD -> R.string.payment_add_card_title
      NextStep.EDIT -> R.string.payment_edit_card_title
    }
    updateSupportActionBar(getString(title))
    (requireActivity() as? AppCompatActivity)?.supportActionBar
      ?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)

    // Clearing after super removes any items added for the host, so this screen shows an empty
    // options menu.
    menu.clear()
  }

  override fun getEnteredPassword(): CharSequence {
    return requireView().findViewById<KdsPasswordInput>(
      R.id.wallet_login_password_field
    ).getText().toString()
  }

  override fun resetPasswordField() {
    requireView().findViewById<KdsPasswordInput>(R.id.wallet_login_password_field).setText("")
  }

  override fun toggleLoginButton(enabled: Boolean) {
    requireView().findViewById<Button>(R.id.wallet_login_sign_in_button).apply {
      if (enabled) enable() else disable()
    }
  }

  override fun showLoginProgress(
    @StringRes message: Int,
    bannerName: String
  ) {
    // The message resource is formatted with bannerName only when no dialog is cached yet. The
    // dialog cannot be cancelled by the user, so it stays until hideLoginProgress removes it.
    with(
      progressFragment ?: ProgressDialogFragment.buildProgressDialogFragment(
        requireContext().getString(message, bannerName)
      )
    ) {
      progressFragment = this
      isCancelable = false
      show(this@WalletLoginFragment.requireFragmentManager(), "ProgressDialog")
    }
  }

  override fun hideLoginProgress() {
    ProgressDialogFragment.removeDialogFromFragment(this)
  }

  override fun hideSoftKeyboard() {
    // Does nothing once the view is gone, so it is harmless after onDestroyView.
    view?.let {
      GUIUtil.hideSoftKeyboard(
        it,
        com.owensmarket.mobile.R.id.checkout_login_password_field
      )
    }
  }

  override fun navigateToNextStep() {
    val activity = requireActivity()
    // Navigation acts only when the host is CardManagementActivity; under any other host nothing
    // happens. One back-stack entry is popped first, then the add or edit screen is shown, and
    // EDIT passes an empty id when none was stored.
    with(activity as? CardManagementActivity) {
      // clear out the fragments back stack
      this?.supportFragmentManager?.popBackStackImmediate()
      when (nextStep) {
        NextStep.ADD -> {
          this?.run {
            showAddCardScreen(finishActivityAfterwards)
          }
        }
        NextStep.EDIT -> this?.run {
          showEditCardScreen(cardId ?: "", finishActivityAfterwards)
        }
      }
    }
  }

  override fun navigateToMainLogin() {
    // The user is signed out before the main login starts, with HomeActivity as its breadcrumb,
    // and the host activity is then finished.
    UserPreferences.signout(taltelinContext)
    startActivity(
      LoginToApplicationActivity.IntentBuilder.builder(taltelinContext)
        .withBreadCrumbClass(HomeActivity::class.java.name)
        .create()
    )
    requireActivity().finish()
  }

  override fun showSessionTimeoutMessage() {
    // The timeout notice and the verify-account notice are mutually exclusive;
    // hideSessionTimeoutMessage swaps them back.
    requireView().findViewById<TextView>(R.id.checkout_login_session_timeout_message).visibility =
      View.VISIBLE
    requireView().findViewById<TextView>(R.id.checkout_login_verify_account_message).visibility =
      View.GONE
  }

  override fun hideSessionTimeoutMessage() {
    requireView().findViewById<TextView>(R.id.checkout_login_session_timeout_message).visibility =
      View.GONE
    requireView().findViewById<TextView>(R.id.checkout_login_verify_account_message).visibility =
      View.VISIBLE
  }

  override fun showLoginError(loginError: String) {
    val passwordInput = requireView().findViewById<KdsPasswordInput>(
      R.id.wallet_login_password_field
    )
    // The snackbar is anchored to the password input, and missing analytics names are reported as
    // empty strings.
    ErrorMessenger.from(taltelinContext).showSnackbar(
      passwordInput,
      loginError,
      analyticsFeatureName.orEmpty(),
      analyticsPageName.orEmpty(),
      ErrorEventConstants.CHECKOUT
    )
  }

  override fun showAccountLockedOutDialog() {
    // This fragment is registered as the click listener, so dismissing this dialog reaches onClick
    // and then presenter.onAccountLockoutAcknowledged.
    AlertDialogFragment.alertDialogFragment(
      getString(
        R.string.checkout_login_okay_button
      ),
      getString(
        R.string.checkout_login_locked_out_message
      )
    ).withTitle(
      getString(
        R.string.checkout_login_locked_out_title
      )
    ).withClickListener(
      this,
      REQUEST_CODE_ALERT_DIALOG
    )
      .build().show(
        requireFragmentManager(),
        "AlertDialogWithListener"
      )
  }

  override fun showPasswordExpiredPage() {
    // The positive button opens forgot-password. The negative button goes home if a preferred
    // store exists, and otherwise opens the preferred-store picker with the welcome and home class
    // names passed along.
    val alertDialog = AlertDialog.Builder(requireContext())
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
        if (presenter.doesPreferredStoreExist()) {
          startActivity(HomeActivity.buildHomeActivityIntent(requireContext()))
        } else {
          startActivity(
            PreferredStoreActivity.IntentBuilder(requireContext())
              .buildIntent(WelcomeActivity::class.java.name, HomeActivity::class.java.name)
          )
        }
      }
      .create()

    alertDialog.show()
  }

  override fun showLockoutWarningDialog() {
    // No listener is registered here, unlike the locked-out dialog, so this warning's button never
    // reaches onClick.
    AlertDialogFragment.alertDialogFragment(
      getString(
        R.string.checkout_login_okay_button
      ),
      getString(
        R.string.checkout_login_lockout_imminent_message
      )
    ).withTitle(
      getString(
        R.string.checkout_login_lockout_imminent_title
      )
    ).withClickListener(
      null,
      REQUEST_CODE_ALERT_DIALOG
    )
      .build().show(
        requireFragmentManager(),
        "AlertDialogWithListener"
      )
  }

  override fun directToForgotPasswordNative() {
    val emailAddressInput = requireView().findViewById<KdsEmailInput>(
      R.id.wallet_login_email_field
    )
    // The typed email is passed on to pre-fill the next screen only if it validates; otherwise
    // null is sent.
    val emailAddress: String? = if (GeneralUtil.validateEmailAddress(
        emailAddressInput.text, 0
      )
    ) {
      emailAddressInput.text
    } else {
      null
    }
    val activity: FragmentActivity = requireActivity()
    // Request code 1020 is the value onActivityResult checks to handle the result of this launch.
    startActivityForResult(
      ForgotPasswordViewModel.buildForgotPasswordActivityIntent(
        activity,
        emailAddress
      ),
      1020
    )
  }

  override fun populateEmailField(emailAddress: String) {
    // The accessibility description is rebuilt with the same address, so screen readers announce
    // the filled value.
    requireView().findViewById<KdsEmailInput>(R.id.wallet_login_email_field).text = emailAddress
    @Suppress("UselessCallOnNotNull")
    requireView().findViewById<KdsEmailInput>(
      R.id.wallet_login_email_field
    )
      .apply {
        contentDescription =
          getString(R.string.checkout_login_email_address_accessibility, emailAddress)
      }
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    // Both OK and CANCELED clear the password field, while other result codes leave it untouched.
    // On OK, a success snackbar anchored to the sign-in button is also shown, but only if the
    // result carries ShowResetSuccessMessage set to true.
    if (requestCode == 1020) {
      if (resultCode == Activity.RESULT_OK) {
        if (null != data && data.getBooleanExtra("ShowResetSuccessMessage", false)) {
          Snackbar.make(
            requireView().findViewById<Button>(R.id.wallet_login_sign_in_button),
            R.string.password_reset_successful_message,
            Snackbar.LENGTH_LONG
          ).show()
        }
        requireView().findViewById<KdsPasswordInput>(
          R.id.wallet_login_password_field
        ).setText("")
      }
      // If password reset was canceled clear password field
      if (resultCode == Activity.RESULT_CANCELED) {
        requireView().findViewById<KdsPasswordInput>(
          R.id.wallet_login_password_field
        ).setText("")
      }
    }
  }

  override fun onClick(
    requestCode: Int,
    which: Int
  ) {
    // Any button and any request code are treated the same and reported to the presenter as an
    // acknowledged lockout.
    presenter.onAccountLockoutAcknowledged()
  }

  override fun showFingerprintAuth() {
    // The tag check prevents stacking a second fingerprint dialog. The same tag lets onCreate find
    // the dialog again after recreation.
    if (FragmentHelper.getFragmentByTag(
        requireActivity(), "FingerprintFragment"
      ) == null
    ) {
      FingerprintSigninFragment.build(
        FingerprintSigninFragment.FingerPrintSignInMode.AUTHORIZE, this,
        null
      ).show(requireFragmentManager(), "FingerprintFragment")
    }
  }

  override fun showEnrollmentForFingerprint() {
    if (FragmentHelper.getFragmentByTag(
        requireActivity(), "FingerprintFragment"
      ) == null
    ) {
      // Enrollment mode, guarded by the same tag check as authorization, since both modes share
      // one tag.
      FingerprintSigninFragment.build(
        FingerprintSigninFragment.FingerPrintSignInMode.ENROLL, this,
        null
      ).show(requireFragmentManager(), "FingerprintFragment")
    }
  }

  override fun onAuthSucceeded() {
    presenter.onFingerprintSucceeded()
  }

  override fun onFingerprintInvalid() {
    // no-op
  }

  override fun onEnrollSucceeded() {
    presenter.onFingerprintEnrollmentSucceeded()
  }

  override fun onEnrollDismissed() {
    presenter.onFingerprintEnrollmentDismissed()
  }

  override fun showFingerprintError() {
    // The dialog is shown through ErrorMessenger, which also receives the same error string and
    // analytics names so that the error is reported under the checkout category.
    val dialogFragment = AlertDialogFragment.alertDialogFragment(
      getString(
        R.string.fingerprint_use_password
      ),
      getString(
        R.string.fingerprint_manager_cred_errors
      )
    ).build()
    ErrorMessenger.from(taltelinContext)
      .showAlertDialog(
        dialogFragment,
        requireFragmentManager(),
        "ALERT_DIALOG",
        getString(
          R.string.fingerprint_manager_cred_errors
        ),
        analyticsFeatureName.orEmpty(),
        analyticsPageName.orEmpty(),
        ErrorEventConstants.CHECKOUT
      )
  }
}

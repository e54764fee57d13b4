/*
 * Runs a change-password form with current, new and confirm fields. Text watchers and a focus
 * listener re-check the form on each edit, and the save button is enabled only when all three
 * inputs report valid and the trimmed new and confirm texts match. Saving, from the button or the
 * keyboard's done action, hides the keyboards and passes both passwords to the activity-scoped
 * MyAccountViewModel. The fragment observes updatePasswordLiveData with the view lifecycle:
 * success either returns to the previous screen or signs the user out, and failure shows an error
 * snackbar.
 */
package com.taltelin.mobile.myaccount.ui

import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.customerprofile.service.CustomerProfileService
import com.taltelin.mobile.domain.UserPreferences
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.ui.util.GUIUtil
import javax.inject.Inject

/**
 * Both injected fields must be set before viewModel is first read, because the activityViewModels
 * delegate builds the shared view model through viewModelFactory.
 */
class ChangePasswordFragment : AbstractFragment() {

    /**
     * CustomerProfileRepository dependency injection
     */
    @Inject
    internal lateinit var customerProfileRepository: CustomerProfileRepository

    /**
     * ViewModelFactory dependency injection
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * activityViewModels for shared views
     */
    private val viewModel: MyAccountViewModel by activityViewModels { viewModelFactory }

    /**
     * Editing the current password can change its validity, so the save button state is recomputed
     * after every change.
     */
    private val currentPasswordTextWatcher = object : TextWatcherAdapter() {
        override fun afterTextChanged(editable: Editable) {
            enableDisableSavePasswordBtn()
        }
    }

    private val newPasswordTextWatcher = object : TextWatcherAdapter() {
        override fun afterTextChanged(editable: Editable) {
            enableDisableSavePasswordBtn()
        }
    }

    /**
     * Updates the passwords-must-match message before the button, so both reflect the same new
     * text.
     */
    private val confirmPasswordTextWatcher = object : TextWatcherAdapter() {
        override fun afterTextChanged(editable: Editable) {
            setPasswordsMustMatchMessageState()
            enableDisableSavePasswordBtn()
        }
    }

    /**
     * The match message is visible only while the confirm field has focus. The state is refreshed
     * on both gaining and losing focus.
     */
    private val confirmPasswordFocusListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            requireView().findViewById<KdsMessage>(R.id.kds_message_passwords_must_match).isVisible = hasFocus
            setPasswordsMustMatchMessageState()

            (v as? EditText)?.apply {
                // Replacing the text with its trimmed form fires the confirm text watcher again.
                // That re-runs the match and button checks on the trimmed value.
                setText(text?.trim())
            }
        }
    }

    private val confirmPasswordOnEditorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Returns true only for IME_ACTION_DONE, which consumes the action and submits the
            // form. Any other action returns false, so the default editor handling still runs.
            return when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    updatePasswordClick()
                    return true
                }
                else -> false
            }
        }
    }

    private var formFieldName: AnalyticsObject.FormFieldName
    /**
     * This is computed once, when the fragment object is constructed. While view is still null,
     * each safe-call check yields null, isNullOrEmpty is true and the negation is false. The &&
     * then skips requireView, and the final else branch selects CurrentPassword.
     */
    init {
        formFieldName = if (view?.findViewById<KdsPasswordInput>(R.id.current_password_input)?.getText()
                .isNullOrEmpty().not() &&
            requireView().findViewById<KdsPasswordInput>(R.id.current_password_input).hasFocus()
        ) {
            AnalyticsObject.FormFieldName.CurrentPassword
        } else if (view?.findViewById<KdsPasswordInput>(R.id.new_password_input)?.getText()
                .isNullOrEmpty().not() &&
            requireView().findViewById<KdsPasswordInput>(R.id.new_password_input).hasFocus()
        ) {
            AnalyticsObject.FormFieldName.NewPassword
        } else if (view?.findViewById<KdsPasswordInput>(R.id.confirm_password_input)?.getText()
                .isNullOrEmpty().not() &&
            requireView().findViewById<KdsPasswordInput>(R.id.confirm_password_input).hasFocus()
        ) {
            AnalyticsObject.FormFieldName.ConfirmPassword
        } else {
            AnalyticsObject.FormFieldName.CurrentPassword
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.change_password_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. The result observer and listeners are attached first, and initView
        // then disables the save button and hides the current and confirm validation messages for
        // the empty form.
        viewModel.sendInitAppScenario(AnalyticsPageName.Account.ChangePassword)
        observeAll()
        setupListeners()
        initView()
    }

    private fun observeAll() {
        // The observer is bound to viewLifecycleOwner, so it is dropped when the fragment's view
        // is destroyed. It is not tied to the fragment's own lifetime.
        viewModel.updatePasswordLiveData.observe(
            viewLifecycleOwner,
            Observer { customerProfile ->
                when (customerProfile) {
                    is CustomerProfileService.UpdatePasswordResult.Success -> {
                        viewModel.sendChangePasswordUpdatePreferencesScenario()
                        // A refreshed OAuth token keeps the session. The user sees a saved message
                        // and leaves the screen.
                        if (customerProfile.oAuthTokenUpdated) {
                            viewModel.postSnackbarEvent(getString(R.string.profile_password_saved))
                            requireActivity().onBackPressed()
                        } else {
                            // Without an updated token, the stored session is cleared and the
                            // shared view model is told to move to the signed-out state.
                            UserPreferences.signout(getTaltelinContext())
                            viewModel.navigateToSignOutState()
                        }
                    }
                    is CustomerProfileService.UpdatePasswordResult.Failure -> {
                        // The snackbar is anchored to the save button and shows the service's
                        // error message. The remaining strings and the PROFILE constant describe
                        // the page and error for the messenger.
                        ErrorMessenger.from(getTaltelinContext()).showKdsSnackbar(
                            viewLifecycleOwner, requireView().findViewById<Button>(R.id.save_password_changes),
                            customerProfile.errorMessage,
                            "account summary",
                            "app:account:change-password",
                            ErrorEventConstants.PROFILE,
                            "account summary-change password"
                        )
                    }
                }
            }
        )
    }

    private fun initView() {
        // The button starts disabled. Only enableDisableSavePasswordBtn, called from the text
        // watchers, enables it once isFormValid passes.
        requireView().findViewById<Button>(R.id.save_password_changes).disable()
        requireView().findViewById<KdsPasswordInput>(R.id.current_password_input).showValidationMessage(false)
        requireView().findViewById<KdsPasswordInput>(R.id.confirm_password_input).showValidationMessage(false)
    }

    private fun setupListeners() {
        requireView().findViewById<KdsPasswordInput>(R.id.current_password_input)
            .addTextChangedListener(currentPasswordTextWatcher)
        requireView().findViewById<KdsPasswordInput>(R.id.new_password_input)
            .addTextChangedListener(newPasswordTextWatcher)
        requireView().findViewById<KdsPasswordInput>(R.id.confirm_password_input)
            .onFocusChangedListener(confirmPasswordFocusListener)
        requireView().findViewById<KdsPasswordInput>(R.id.confirm_password_input)
            .setOnEditorActionListener(confirmPasswordOnEditorActionListener)
        requireView().findViewById<KdsPasswordInput>(R.id.confirm_password_input)
            .addTextChangedListener(confirmPasswordTextWatcher)
        requireView().findViewById<Button>(R.id.save_password_changes).setOnClickListener { updatePasswordClick() }
    }

    override fun onStart() {
        super.onStart()
        // The update-password observer is attached again each time the fragment starts.
        removeObservers()
        observeAll()
    }

    override fun onStop() {
        super.onStop()
        // Detaches in onStop, and onStart attaches again. Because LiveData delivers its latest
        // value to a newly active observer, a stored result reaches the new observer after a
        // restart.
        removeObservers()
    }

    private fun removeObservers() {
        viewModel.updatePasswordLiveData.removeObservers(viewLifecycleOwner)
    }

    private fun enableDisableSavePasswordBtn() {
        if (isFormValid()) {
            requireView().findViewById<Button>(R.id.save_password_changes).enable()
        } else {
            requireView().findViewById<Button>(R.id.save_password_changes).disable()
        }
    }

    /**
     * All three inputs must report isValid, and the new and confirm texts must be equal after
     * trimming. For example, "abc1 " and "abc1" count as matching.
     */
    private fun isFormValid(): Boolean {
        return (
            requireView().findViewById<KdsPasswordInput>(R.id.current_password_input).isValid &&
                requireView().findViewById<KdsPasswordInput>(R.id.new_password_input).isValid &&
                requireView().findViewById<KdsPasswordInput>(R.id.confirm_password_input).isValid
            ) &&
            (
                requireView().findViewById<KdsPasswordInput>(R.id.new_password_input).getText().trim().toString() ==
                    requireView().findViewById<KdsPasswordInput>(R.id.confirm_password_input).getText().trim().toString()
                )
    }

    /**
     * SUCCESS needs a valid confirm field whose untrimmed text equals the new password's text.
     * Otherwise the state changes to ERROR only if it was SUCCESS before, so a message that has
     * never succeeded is left in its current state.
     */
    private fun setPasswordsMustMatchMessageState() {
        if (requireView().findViewById<KdsPasswordInput>(R.id.confirm_password_input).isValid &&
            requireView().findViewById<KdsPasswordInput>(R.id.confirm_password_input).getText() ==
            requireView().findViewById<KdsPasswordInput>(R.id.new_password_input).getText()
        ) {
            requireView().findViewById<KdsMessage>(R.id.kds_message_passwords_must_match)
                .configureMessage(ValidationMessageState.SUCCESS)
        } else if (
            requireView().findViewById<KdsMessage>(R.id.kds_message_passwords_must_match).messageState ==
            ValidationMessageState.SUCCESS
        ) {
            requireView().findViewById<KdsMessage>(R.id.kds_message_passwords_must_match)
                .configureMessage(ValidationMessageState.ERROR)
        }
    }

    /**
     * The keyboards are hidden even when the form is invalid. An invalid form sends no request.
     */
    private fun updatePasswordClick() {
        hideSoftKeyboards()

        if (isFormValid()) {
            // The current password is sent as typed, while the new password is trimmed the same
            // way isFormValid compares it.
            viewModel.updatePassword(
                requireView().findViewById<KdsPasswordInput>(R.id.current_password_input).getText(),
                requireView().findViewById<KdsPasswordInput>(R.id.new_password_input).getText().trim().toString()
            )
        }
    }

    private fun hideSoftKeyboards() {
        GUIUtil.hideSoftKeyboard(requireView().findViewById<KdsPasswordInput>(R.id.current_password_input))
        GUIUtil.hideSoftKeyboard(requireView().findViewById<KdsPasswordInput>(R.id.new_password_input))
        GUIUtil.hideSoftKeyboard(requireView().findViewById<KdsPasswordInput>(R.id.confirm_password_input))
    }

    /**
     * The toolbar home item is handled here and returns true to mark it consumed. Other items go
     * to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedAction()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reports abandonment of the form with the field name computed at construction, after hiding
     * all three keyboards.
     */
    private fun onBackPressedAction() {
        hideSoftKeyboards()

        viewModel.sendChangePasswordFormFieldAbandonmentScenario(formFieldName)
    }
}

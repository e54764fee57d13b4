/*
 * Lets the user replace the account's email address in a form whose Save button is enabled only
 * when the input is valid and differs from the current address. A Save tap hides the keyboard,
 * disables the button and asks the view model whether the address is available. An Available
 * result opens a confirmation dialog whose Save sends the update. A Success result stores the new
 * address, clears the input, reports analytics and switches back to the initial account view.
 * Observers are attached in onStart and removed in onStop, and every failure, cancel or dismissal
 * path re-enables Save.
 */
package com.taltelin.mobile.myaccount.ui

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdatePreferencesComponent
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.customerprofile.service.CustomerProfileService.EmailAvailableResult
import com.taltelin.mobile.customerprofile.service.CustomerProfileService.UpdateEmailResult
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.myaccount.domain.MyAccountView
import com.taltelin.mobile.ui.util.GUIUtil

import javax.inject.Inject

class MyAccountEmailAddressFragment : AbstractFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so other screens in that activity share this view model; the factory
     * must be injected before the first access in onViewCreated.
     */
    private val viewModel: MyAccountViewModel by activityViewModels { viewModelFactory }

    /**
     * Last known address, taken from the active profile or from a successful update; it stays
     * empty until the profile LiveData emits.
     */
    private var originalEmailAddress = ""

    private val textWatcher = object : TextWatcherAdapter() {
        override fun afterTextChanged(editable: Editable) {
            if (requireView().findViewById<KdsEmailInput>(R.id.update_email_address_input).isValid &&
                requireView().findViewById<KdsEmailInput>(R.id.update_email_address_input).text !=
                originalEmailAddress
            ) {
                requireView().findViewById<Button>(R.id.save_email_address).enable()
            } else {
                requireView().findViewById<Button>(R.id.save_email_address).disable()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page-view analytics event is sent before the views are wired up.
        viewModel.sendInitAppScenario(AnalyticsPageName.Account.EmailPreferences)
        initializeViews()
    }

    /**
     * Called from onStart and undone by removeObservers in onStop, so each start attaches one
     * fresh set of observers to the view lifecycle.
     */
    private fun observeAll() {
        viewModel.isEmailAvailableLiveData().observe(
            viewLifecycleOwner,
            Observer {
                when (it) {
                    is EmailAvailableResult.Available -> {
                        // Save stays disabled while the dialog is open; the dialog's buttons
                        // decide whether it is re-enabled.
                        updateEmailAddressConfirmationDialog()
                    }
                    is EmailAvailableResult.Unavailable -> {
                        // Re-enabled because the click handler disabled it while the check was
                        // pending.
                        requireView().findViewById<Button>(R.id.save_email_address).enable()
                        KdsSnackbar(
                            this,
                            requireView().findViewById<Button>(R.id.save_email_address),
                            it.message,
                            -1,
                        ).noAction()
                    }
                    is EmailAvailableResult.Error -> {
                        requireView().findViewById<Button>(R.id.save_email_address).enable()
                        KdsSnackbar(
                            this,
                            requireView().findViewById<Button>(R.id.save_email_address),
                            it.message ?: getString(R.string.technical_difficulty_error),
                            -1,
                        ).noAction()
                    }
                }
            },
        )
        viewModel.getUpdateEmailAddressLiveData().observe(
            viewLifecycleOwner,
            Observer {
                // Success is matched by equality and Failure by type; any other result value is
                // ignored.
                if (it == UpdateEmailResult.Success) {
                    // The input is read before it is cleared on the next lines, so the stored
                    // address is the one just saved.
                    originalEmailAddress =
                        requireView().findViewById<KdsEmailInput>(R.id.update_email_address_input).text
                    requireView().findViewById<TextView>(R.id.current_email_address).text = originalEmailAddress
                    // Clearing the input runs the text watcher again, which recomputes Save's
                    // enabled state for the empty text.
                    requireView().findViewById<KdsEmailInput>(R.id.update_email_address_input).text = ""
                    viewModel.sendUpdatePreferencesScenario(
                        AnalyticsPageName.Account.EmailAddress,
                        UpdatePreferencesComponent.AccountSummary,
                        AnalyticsObject.AccountSection.AccountInformation,
                    )
                    viewModel.switchScreen(MyAccountView.Initial)
                } else if (it is UpdateEmailResult.Failure) {
                    requireView().findViewById<Button>(R.id.save_email_address).enable()
                    // Failure re-enables Save and shows the error through ErrorMessenger, which
                    // also takes analytics labels for the profile error event.
                    ErrorMessenger.from(taltelinContext)
                        .showKdsSnackbar(
                            this,
                            requireView().findViewById<Button>(R.id.save_email_address),
                            it.errorMessage,
                            "account summary",
                            "app:account:email-address",
                            ErrorEventConstants.PROFILE,
                            "account summary-email address",
                        )
                }
            },
        )
        viewModel.activeProfileLiveData().observe(
            viewLifecycleOwner,
            {
                // A null profile or a null email both become an empty string.
                originalEmailAddress = it?.emailAddress ?: ""
                requireView().findViewById<TextView>(R.id.current_email_address).text = originalEmailAddress
            },
        )
    }

    private fun initializeViews() {
        requireView().findViewById<KdsEmailInput>(R.id.update_email_address_input).addTextChangedListener(textWatcher)
        // Save starts disabled because the input starts empty, and the watcher only reacts to
        // later edits.
        requireView().findViewById<Button>(R.id.save_email_address).disable()
        setupListeners()
    }

    private fun setupListeners() {
        requireView().findViewById<Button>(R.id.save_email_address).setOnClickListener {
            GUIUtil.hideSoftKeyboard(requireView().findViewById<KdsEmailInput>(R.id.update_email_address_input))
            // Disabling here blocks repeated availability requests until a result or a dialog
            // action re-enables it.
            requireView().findViewById<Button>(R.id.save_email_address).disable()
            viewModel.isEmailAvailable(requireView().findViewById<KdsEmailInput>(R.id.update_email_address_input).text)
        }
    }

    override fun onStart() {
        super.onStart()
        observeAll()
    }

    override fun onStop() {
        super.onStop()
        removeObservers()
        // Resets the stored update result in the view model when the screen stops.
        viewModel.clearEmailUpdateLiveData()
    }

    private fun removeObservers() {
        viewModel.isEmailAvailableLiveData().removeObservers(viewLifecycleOwner)
        viewModel.getUpdateEmailAddressLiveData().removeObservers(viewLifecycleOwner)
        viewModel.activeProfileLiveData().removeObservers(viewLifecycleOwner)
    }

    /**
     * Only the dialog's Save calls updateEmailAddress, and it leaves the button disabled until the
     * update observer re-enables it on failure. Cancel and back-dismissal re-enable Save right
     * away.
     */
    private fun updateEmailAddressConfirmationDialog() {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.update_email_dialog_title))
            .setMessage(getString(R.string.update_email_dialog_body))
            .setPositiveButton(
                getString(R.string.common_save),
                DialogInterface.OnClickListener { di, i ->
                    viewModel.updateEmailAddress(
                        requireView().findViewById<KdsEmailInput>(R.id.update_email_address_input).text,
                    )
                },
            )
            .setNegativeButton(
                getString(R.string.common_cancel),
                DialogInterface.OnClickListener { di, i ->
                    requireView().findViewById<Button>(R.id.save_email_address).enable()
                },
            )
            .setOnCancelListener {
                requireView().findViewById<Button>(R.id.save_email_address).enable()
            }
            .create()
        dialog.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home/up item is consumed here; all other items go to the superclass.
        return if (item.itemId == android.R.id.home) {
            onBackPressedAction()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Hides the keyboard and reports form abandonment to analytics.
     */
    private fun onBackPressedAction() {
        GUIUtil.hideSoftKeyboard(requireView().findViewById<KdsEmailInput>(R.id.update_email_address_input))
        viewModel.sendUpdateEmailFormFieldAbandonmentScenario()
    }

    override fun getLayoutId() = R.layout.profile_email
}

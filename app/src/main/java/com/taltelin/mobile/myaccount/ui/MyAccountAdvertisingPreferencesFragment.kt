/*
 * Shows one opt-in switch for purchase-based advertising and a save button that is enabled only
 * while the switch differs from the last loaded or saved value. The shared view model supplies the
 * profile, whose opt-in flag seeds both preference fields. It also receives the switch state when
 * save is tapped. Its update result then either adopts the switch state as saved or rolls the
 * switch back and shows an error snackbar. Both LiveData observers are registered in onStart and
 * removed in onStop.
 */
package com.taltelin.mobile.myaccount.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.customerprofile.service.CustomerProfileService
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.myaccount.domain.StateRestoreSwitchCompat
import javax.inject.Inject
import androidx.lifecycle.ViewModelProvider

/**
 * Fragment to render the Advertising Preferences option for the My Account Settings section.
 */
class MyAccountAdvertisingPreferencesFragment : AbstractFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the host activity, so this instance and its LiveData are shared with other
     * fragments of that activity.
     */
    private val viewModel: MyAccountViewModel by activityViewModels {
        viewModelFactory
    }
    /**
     * Opt-in value last taken from the profile or from a successful save; the save button compares
     * against it.
     */
    private var initialPreference = false
    /**
     * Switch state as last reported by a checked-change listener, or restored after a failed save.
     */
    private var currentPreference = false

    override fun getLayoutId() = R.layout.advertising_settings_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.sendInitAppScenario(AnalyticsPageName.Account.PurchaseBasedAdvertisingPreferences)
        // A switch holds one checked-change listener at a time, so setupListeners below replaces
        // this one.
        requireView().findViewById<StateRestoreSwitchCompat>(R.id.advertising_settings_opt_in_switch)
            .setOnCheckedChangeListener(advertisingOptInChangeListener)

        // Starts disabled because nothing has changed yet.
        requireView().findViewById<Button>(R.id.advertising_settings_save_button).disable()
        setupListeners()
    }

    override fun onStart() {
        super.onStart()
        observeAll()
    }

    private fun observeAll() {
        viewModel.updateAdvertisingPreferencesLiveData.observe(
            viewLifecycleOwner,
            Observer { updateResult ->
            when (updateResult) {
                CustomerProfileService.UpdateAdvertisingPreferencesResult.Success -> {
                    // Preference saved successfully map state to screen and reset save state
                    initialPreference = requireView()
                        .findViewById<StateRestoreSwitchCompat>(R.id.advertising_settings_opt_in_switch)
                        .isChecked
                    // The listener keeps currentPreference equal to the switch, so this normally
                    // disables the button until the next change.
                    resetSaveButton()
                }
                is CustomerProfileService.UpdateAdvertisingPreferencesResult.Error -> {
                    currentPreference = initialPreference
                    // Detaching first stops the restore below from counting as a user change;
                    // advertisingOptInChangeListener is attached again afterwards.
                    requireView().findViewById<StateRestoreSwitchCompat>(R.id.advertising_settings_opt_in_switch)
                        .setOnCheckedChangeListener(null)
                    requireView().findViewById<SwitchCompat>(R.id.advertising_settings_opt_in_switch).isChecked = initialPreference
                    requireView().findViewById<StateRestoreSwitchCompat>(R.id.advertising_settings_opt_in_switch)
                        .setOnCheckedChangeListener(advertisingOptInChangeListener)
                    showSaveErrorMessage()
                }
            }
        })

        viewModel.activeProfileLiveData()
            .observe(viewLifecycleOwner, Observer { profile ->
            initialPreference = profile?.relevantAdsOptInt ?: false
            currentPreference = initialPreference
            // If this changes the switch, the attached listener runs and, with both fields equal,
            // disables the save button.
            requireView().findViewById<SwitchCompat>(R.id.advertising_settings_opt_in_switch).isChecked = initialPreference
        })
    }

    override fun onStop() {
        super.onStop()
        removeListeners()
    }

    private fun setupListeners() {
        // Tapping anywhere on the row toggles the switch, which runs the checked-change listener
        // just like a direct tap.
        requireView().findViewById<LinearLayout>(R.id.advertising_settings_opt_in_layout).setOnClickListener {
            requireView().findViewById<StateRestoreSwitchCompat>(R.id.advertising_settings_opt_in_switch).toggle()
        }

        requireView().findViewById<StateRestoreSwitchCompat>(R.id.advertising_settings_opt_in_switch)
            .setOnCheckedChangeListener { _, isChecked ->
                val saveButton = requireView().findViewById<Button>(R.id.advertising_settings_save_button)
                // Example: saved value false, user turns the switch on, true differs from false,
                // so the button is enabled; turning it off again disables it.
                if (initialPreference != isChecked) {
                    saveButton.enable()
                } else {
                    saveButton.disable()
                }
                currentPreference = isChecked
            }

        requireView().findViewById<Button>(R.id.advertising_settings_save_button)
            .setOnClickListener {
                // The result arrives later through updateAdvertisingPreferencesLiveData, handled
                // in observeAll.
                val switchStatus = requireView().findViewById<StateRestoreSwitchCompat>(R.id.advertising_settings_opt_in_switch).isChecked
                viewModel.updateAdvertisingPreferences(switchStatus)
            }
    }

    private fun removeListeners() {
        viewModel.updateAdvertisingPreferencesLiveData.removeObservers(viewLifecycleOwner)
        viewModel.activeProfileLiveData().removeObservers(viewLifecycleOwner)
    }

    private fun resetSaveButton() {
        val saveButton = requireView().findViewById<Button>(R.id.advertising_settings_save_button)
        if (didInitialPreferenceChange) {
            saveButton.enable()
        } else {
            saveButton.disable()
        }
    }

    /**
     * True while the switch state differs from the last loaded or successfully saved value.
     */
    private val didInitialPreferenceChange: Boolean
        get() = currentPreference != initialPreference

    private fun showSaveErrorMessage() {
        val messenger = ErrorMessenger.from(taltelinContext)
        // Anchors the failure message to the save button and passes labels for this screen and the
        // profile error category.
        messenger.showSnackbar(
            requireView().findViewById(R.id.advertising_settings_save_button),
            R.string.advertising_settings_save_failed_message,
            "my account",
            "app:settings:advertising-preferences",
            ErrorEventConstants.PROFILE,
            -1,
            ""
        )
    }

    /**
     * Applies the same enabling rule as the listener in setupListeners, through resetSaveButton;
     * it is attached in onViewCreated and again after a failed save.
     */
    private val advertisingOptInChangeListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            currentPreference = isChecked
            resetSaveButton()
        }
}

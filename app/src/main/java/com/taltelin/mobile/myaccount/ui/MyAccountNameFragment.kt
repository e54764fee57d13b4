/*
 * Lets the user edit the first and last name of the active customer profile and save them through
 * a view model shared with the host activity. The view model's profile LiveData fills two name
 * inputs. A text watcher on both inputs enables the save button only while both names are valid
 * and differ from the stored profile. A save click trims the names, shows the host's loading
 * dialog and asks the view model to update. The result observer hides the dialog, then shows an
 * error toast on failure, or posts a snackbar and navigates back on success.
 */
package com.taltelin.mobile.myaccount.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.taltelin.design.components.input.KdsNameInput
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdatePreferencesComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdatePreferencesScenario
import com.taltelin.mobile.customerprofile.service.CustomerProfileService
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.myaccount.domain.HandlesBackPress
import com.taltelin.mobile.myaccount.domain.MyAccountHost
import com.taltelin.mobile.ui.util.GUIUtil

import javax.inject.Inject

class MyAccountNameFragment : AbstractFragment(), HandlesBackPress {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    companion object {
        const val TAG = "AccountNameFragment"
    }

    /**
     * Set in onAttach by casting the activity, so attaching to an activity that does not implement
     * MyAccountHost throws ClassCastException.
     */
    private lateinit var myAccountHost: MyAccountHost

    /**
     * Scoped to the activity, so this fragment shares state with other fragments of the same
     * activity. It is created lazily with the injected factory, which must be injected before the
     * first access.
     */
    private val viewModel: MyAccountViewModel by activityViewModels { viewModelFactory }

    // The names last written into the fields of the current view
    private var profileShown = false
    /**
     * Holds a Pair of the nullable first and last name. If (Ann, Lee) is delivered twice in a row,
     * the second delivery matches and leaves any edits alone.
     */
    private var shownProfile: Any? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        myAccountHost = requireActivity() as MyAccountHost
    }

    override fun getLayoutId() = R.layout.my_account_name_fragment

    override fun getAnalyticsPageName(): String? = "app:account:name"

    private fun observeAll() {
        viewModel.updatePersonalInformationLiveData.observe(
            viewLifecycleOwner,
            Observer {
                // Any other result value leaves the loading dialog and the fields as they are.
                if (it == CustomerProfileService.PersonalInformationResult.Failure) {
                    myAccountHost.showLoadingDialog(false)
                    showErrorToast()
                } else if (it == CustomerProfileService.PersonalInformationResult.Success) {
                    myAccountHost.showLoadingDialog(false)
                    viewModel.postSnackbarEvent(
                        getString(R.string.profile_name_updated_success)
                    )
                    // Disabling save before going back makes hasUnsavedChanges return false, so
                    // the names just saved are not reported as pending changes.
                    requireView().findViewById<Button>(R.id.name_save_button).disable()
                    requireActivity().onBackPressed()
                }
            }
        )

        viewModel.activeProfileLiveData().observe(
            viewLifecycleOwner,
            Observer { customerProfile ->
                // Names already shown in this view are not written again, so edits are kept when
                // the profile is delivered again on resume (each delivery is a new profile object).
                val names = customerProfile?.firstName to customerProfile?.lastName
                // The first delivery after a view is created always writes the fields, because
                // onViewCreated resets profileShown.
                if (profileShown && names == shownProfile) return@Observer
                profileShown = true
                shownProfile = names
                // A null profile or a null name clears the field to an empty string.
                requireView().findViewById<KdsNameInput>(R.id.first_name).text = (
                    customerProfile?.firstName ?: ""
                )
                requireView().findViewById<KdsNameInput>(R.id.last_name).text = (
                    customerProfile?.lastName ?: ""
                )
                // Right after refilling, the fields equal the stored names, so there is nothing to
                // save.
                updateNameSaveButton(false)
            }
        )
    }

    private fun showErrorToast() {
        // When the fragment is detached, context is null and no toast is shown.
        context?.let { nonNullContext ->
            ErrorMessenger.from(taltelinContext).showToast(
                context = nonNullContext,
                stringResId = R.string.error_updating_personal_info,
                source = "my account",
                pageName = "app:account:name",
                errorCode = ErrorEventConstants.PROFILE
            )
        }
    }

    /**
     * Both calls look up the button in the current view, so they throw if there is no view.
     */
    private fun updateNameSaveButton(enable: Boolean) {
        if (enable) {
            requireView().findViewById<Button>(R.id.name_save_button).enable()
        } else if (!enable) {
            requireView().findViewById<Button>(R.id.name_save_button).disable()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset because a recreated view has empty inputs, which must be filled even if the names
        // equal the ones shown in the previous view.
        profileShown = false
        viewModel.sendInitAppScenario(AnalyticsPageName.Account.Name)
        // One watcher instance serves both inputs, so an edit in either field re-evaluates both
        // names together.
        val nameInputChangedWatcher = object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                val areNamesValid =
                    requireView().findViewById<KdsNameInput>(R.id.first_name).isValid &&
                        requireView().findViewById<KdsNameInput>(R.id.last_name).isValid
                if (hasDataChanged() && areNamesValid) {
                    updateNameSaveButton(true)
                } else {
                    updateNameSaveButton(false)
                }
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Repeats the check from afterTextChanged. The button state ends up decided by
            // whichever callback runs last for an edit.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val areNamesValid =
                    requireView().findViewById<KdsNameInput>(R.id.first_name).isValid &&
                        requireView().findViewById<KdsNameInput>(R.id.last_name).isValid
                if (hasDataChanged() && areNamesValid) {
                    updateNameSaveButton(true)
                } else {
                    updateNameSaveButton(false)
                }
            }
        }
        requireView().findViewById<KdsNameInput>(R.id.first_name)
            .addTextChangedListener(nameInputChangedWatcher)
        requireView().findViewById<KdsNameInput>(R.id.last_name)
            .addTextChangedListener(nameInputChangedWatcher)

        requireView().findViewById<Button>(R.id.name_save_button).setOnClickListener {
            GUIUtil.hideSoftKeyboard(view)
            // Trimming means a whitespace-only name becomes empty, and then no update is
            // requested. For example, "  Ann " is sent as "Ann".
            val firstName = view.findViewById<KdsNameInput>(R.id.first_name).text.trim().toString()
            val lastName = view.findViewById<KdsNameInput>(R.id.last_name).text.trim().toString()
            if (firstName.isNotEmpty() && lastName.isNotEmpty()) {
                myAccountHost.showLoadingDialog(true)
                viewModel.updateProfileName(firstName, lastName)
            }
            // Sent on every click, including clicks where an empty name stopped the update.
            analyticsManager.sendScenarioAnalytics(
                UpdatePreferencesScenario(
                    AnalyticsPageName.Account.Name,
                    UpdatePreferencesComponent.AccountSummary,
                    AnalyticsObject.AccountSection.AccountInformation
                )
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Observers live only between onResume and onPause. On each resume, observeAll re-attaches
        // them and LiveData delivers the latest value again. The profile observer refills both
        // fields only when the stored names differ from the ones already shown.
        viewModel.updatePersonalInformationLiveData.removeObservers(viewLifecycleOwner)
        viewModel.activeProfileLiveData().removeObservers(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        observeAll()
    }

    override fun hasUnsavedChanges(): Boolean {
        // Pending changes are judged only by the save button's enabled state, which the watcher
        // and observers keep in sync with the fields.
        val doesSaveBtnExist = requireView().findViewById<Button>(R.id.name_save_button)
        return doesSaveBtnExist.isEnabled
    }

    // True when either entered name differs from the stored profile
    private fun hasDataChanged(): Boolean {
        // This can be null before any profile has arrived. Both names are then compared against
        // empty strings, so any typed text counts as a change.
        val profile = viewModel.activeProfileLiveData().value
        return (
            requireView().findViewById<KdsNameInput>(R.id.first_name).text
                != (profile?.firstName ?: "") ||
                requireView().findViewById<KdsNameInput>(R.id.last_name).text !=
                (profile?.lastName ?: "")
            )
    }
}

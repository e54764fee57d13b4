/*
 * Shows a form that adds a new address or edits one passed in the fragment arguments, and saves it
 * through an activity-scoped AddressBookViewModel. The Save or Edit button first checks the fields
 * locally, then asks the view model to validate the address. The validation event either saves the
 * form as entered or offers a corrected address in a dialog, and the save result closes the screen
 * or refills the form. Every field, spinner or switch change reruns performValidation, which
 * enables the right button and sets the view model's back-dialog flag. onBackPressed reads that
 * flag together with wantsToAbandonChanges.
 */
package com.taltelin.mobile.addressbook.ui

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.components.input.KdsSpinner
import com.taltelin.design.components.input.KdsTextAreaInput
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.design.util.KdsInputFilterType
import com.taltelin.mobile.addressbook.R
import com.taltelin.mobile.addressbook.ui.AddressBookViewModel.SaveResult
import com.taltelin.mobile.addressbook.util.OnBackPressListener
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AcceptChangesScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.components.AccessibleAlertDialog
import com.taltelin.mobile.components.AfterTextChanged
import com.taltelin.mobile.store.model.Address
import com.taltelin.mobile.store.model.GpsCoordinates
import com.taltelin.mobile.ui.BaseFragment
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.util.SoftKeyboard
import com.taltelin.mobile.util.app.StateSpinnerUtil
import com.taltelin.mobile.util.exhaustive
import com.taltelin.mobile.validation.ZipCodeString
import javax.inject.Inject

/**
 * Implements OnBackPressListener, so whoever calls onBackPressed learns from its return value
 * whether this fragment consumed the press.
 */
class AddressEntryFragment :
    BaseFragment(R.layout.address_entry_fragment),
    OnBackPressListener {

    /**
     * Stored under the ACTION argument key; a missing or unreadable value is treated as ADD by the
     * action getter.
     */
    enum class AddressEntryAction { EDIT, ADD }

    /* Factory which provides the viewModel instance. */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Obtained with the activity as scope, so it is shared with anything else that asks the same
     * activity for an AddressBookViewModel.
     */
    private lateinit var viewModel: AddressBookViewModel
    /**
     * Holds the suggested address the user accepted in the validation dialog and is cleared when
     * the user denies it. If the save then fails, the form is refilled from it, and preFillForm
     * clears it again.
     */
    private var correctedAddress: Address? = null

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var errorMessenger: ErrorMessenger

    /**
     * Reference to the most recently shown progress dialog; hideProgressDialogFragment dismisses
     * only this one.
     */
    private var progressDialog: ProgressDialogFragment? = null

    /**
     * Set once the user has agreed to discard the unsaved changes.
     */
    private var wantsToAbandonChanges: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()

        // Observers below use the fragment itself as lifecycle owner, so they are registered once
        // per fragment instance, not per view.
        viewModel = ViewModelProviders
            .of(activity, viewModelFactory)
            .get(AddressBookViewModel::class.java)

        // A non-null loading value is the message for a new progress dialog; null dismisses the
        // current one.
        viewModel.loadingState.observe(this, Observer {
            if (it != null) {
                showProgressDialogFragment(it)
            } else {
                hideProgressDialogFragment()
            }
        })

        // set up UI visibility
        viewModel.setMailingAddressVisibility(false)
        viewModel.saveResultEvents.observe(this, Observer {
            when (it) {
                // The flag is cleared before the activity's back press, so onBackPressed finds it
                // false, returns false, and the screen closes instead of asking about unsaved
                // changes.
                SaveResult.Success -> {
                    viewModel.setShowBackPressedDialog(false)
                    viewModel.sendUpdatePreferencesAddressAnalytics()
                    // The snackbar is shown only while the fragment still has a view.
                    view?.let { v ->
                        Snackbar.make(
                            v,
                            getString(R.string.address_updated_success_message), Snackbar.LENGTH_SHORT
                        ).show()
                    }
                    requireActivity().onBackPressed()
                }
                // After the error toast, the form is refilled with the accepted correction if
                // there was one, otherwise with its own current values. Passing false keeps the
                // current button mode and clears correctedAddress.
                SaveResult.Failure -> {
                    errorMessenger.showToast(
                        requireContext(),
                        R.string.error_updating_personal_info,
                        ACCOUNT_SUMMARY_FEATURE_NAME,
                        "app:account:addresses",
                        ErrorEventConstants.PROFILE
                    )
                    val address = correctedAddress
                    if (address != null) {
                        preFillForm(address, isAddressToEdit = false)
                    } else {
                        preFillForm(getCurrentAddress(), isAddressToEdit = false)
                    }
                }
            }.exhaustive
        })

        // A null event, or a validated address without address lines, saves the form exactly as
        // entered; otherwise a suggestion is built and offered in a dialog.
        viewModel.validateAddressEvents.observe(this, Observer {
            if (it == null) {
                viewModel.addOrEditAddress(getCurrentAddress())
            } else {
                if (it.addressValidationData.address.addressLines.isNullOrEmpty()) {
                    viewModel.addOrEditAddress(getCurrentAddress())
                } else {
                    // Label, second address line, notes, type and id stay as typed; only street,
                    // city, state, postal code and location come from the validation data.
                    val newAddress = getCurrentAddress()
                    // With exactly two lines the second is taken as the street; with one or three
                    // or more lines the first is taken.
                    if (it.addressValidationData.address.addressLines.size == 2) {
                        newAddress.streetAddress = it.addressValidationData.address.addressLines[1]
                    } else {
                        newAddress.streetAddress = it.addressValidationData.address.addressLines[0]
                    }

                    newAddress.city = it.addressValidationData.address.cityTown
                    newAddress.state = it.addressValidationData.address.stateProvince
                    newAddress.postalCode = it.addressValidationData.address.postalCode
                    // Latitude and longitude are converted to strings because GpsCoordinates is
                    // built from two strings here.
                    newAddress.location = GpsCoordinates(
                        it.addressValidationData.location.lat.toString(), it.addressValidationData.location.lng.toString()
                    )
                    showValidationDialog(newAddress)
                }
            }
        })
    }

    /**
     * Returning true consumes the back press while there are changes the user has not agreed to
     * discard. The dialog is shown only when the view model's flag is set, and with the flag off
     * the press is not consumed.
     */
    override fun onBackPressed(): Boolean {
        // consume the back press while there are changes the user has not agreed to discard
        return if (hasDataChanged() && !wantsToAbandonChanges) {
            // A flag that was never set counts as false, so the press is not consumed.
            val showBackPressedDialog = viewModel.showBackDialog.value ?: false
            if (showBackPressedDialog) {
                showAbandonChangesDialog()
            }
            showBackPressedDialog
        } else {
            false
        }
    }

    /**
     * Asks whether the user wants to discard the unsaved changes.
     */
    private fun showAbandonChangesDialog() {
        // Only the positive button has an effect; cancel, or dismissing the cancelable dialog,
        // leaves the user on the form.
        AlertDialogFragment.alertDialogFragment(
            getString(R.string.address_entry_discard_option),
            getString(R.string.address_entry_change_dialog_body)
        )
            .withCancelButton(getString(R.string.address_entry_change_dialog_cancel))
            .withCancelable(true)
            .withTitle(getString(R.string.address_entry_change_dialog_title))
            .withClickListener({ _, which ->
                when (which) {
                    // Setting the flag first makes the repeated back press fall through
                    // onBackPressed's else branch and return false, so the host handles it
                    // normally.
                    DialogInterface.BUTTON_POSITIVE -> {
                        wantsToAbandonChanges = true
                        requireActivity().onBackPressed()
                    }
                }
            }, 0)
            .build()
            .showIn(requireActivity())
    }

    /**
     * Accepting saves the suggested address and remembers it in correctedAddress; denying saves
     * the form as entered and forgets any earlier correction. Either choice is what triggers the
     * save.
     */
    private fun showValidationDialog(newAddress: Address) {
        val title = getString(R.string.address_is_invalid_did_you_mean)
        val message = newAddress.formattedAddressString(isHtml = false)
        AccessibleAlertDialog(
            AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setPositiveButton(R.string.invalid_address_accept_substitute) { _, _ ->
                    analyticsManager.sendScenarioAnalytics(
                        AcceptChangesScenario(scenarioPageName)
                    )
                    viewModel.addOrEditAddress(newAddress)
                    correctedAddress = newAddress
                }
                .setNegativeButton(R.string.invalid_address_deny_substitute) { _, _ ->
                    viewModel.addOrEditAddress(getCurrentAddress())
                    correctedAddress = null
                }
        ).setMessage(message, message)
            .show()

        // The display analytics event is sent as soon as the dialog is shown, whichever button the
        // user later presses.
        analyticsManager.sendScenarioAnalytics(DisplayAlertScenario(
                ComponentName.Address,
                scenarioPageName,
                DisplayAlertMessage.Message(title),
                AnalyticsObject.AlertType.Address
        ))
    }

    /**
     * In edit mode any field difference counts, including address type, while location and id are
     * ignored. In add mode any non-blank text counts, so toggling only the switch is not a change.
     */
    private fun hasDataChanged(): Boolean {
        val addressToEdit = addressToEdit
        val newAddress = getCurrentAddress()
        // compare against the address being edited
        if (addressToEdit != null) {
            // orEmpty on the original's nullable fields makes a null label, note or second line
            // compare as empty text against the form value.
            return newAddress.label != addressToEdit.label.orEmpty() ||
                newAddress.notes != addressToEdit.notes.orEmpty() ||
                newAddress.streetAddress != addressToEdit.streetAddress ||
                newAddress.addressLine2 != addressToEdit.addressLine2.orEmpty() ||
                newAddress.city != addressToEdit.city ||
                newAddress.postalCode != addressToEdit.postalCode ||
                newAddress.state != addressToEdit.state ||
                newAddress.addressType != addressToEdit.addressType
        } else {
            return !(newAddress.label.isNullOrBlank() &&
                newAddress.notes.isNullOrBlank() &&
                newAddress.streetAddress.isBlank() &&
                newAddress.addressLine2.isNullOrBlank() &&
                newAddress.city.isBlank() &&
                newAddress.postalCode.isBlank() &&
                newAddress.state.isBlank())
        }
    }

    /**
     * Same comparison limited to street, city, postal code and state; performValidation uses it to
     * decide whether the stored location still applies.
     */
    private fun hasCoreAddressDataChanged(): Boolean {
        val addressToEdit = addressToEdit
        val newAddress = getCurrentAddress()
        // compare against the address being edited
        if (addressToEdit != null) {
            return newAddress.streetAddress != addressToEdit.streetAddress ||
                newAddress.city != addressToEdit.city ||
                newAddress.postalCode != addressToEdit.postalCode ||
                newAddress.state != addressToEdit.state
        } else {
            return !(newAddress.streetAddress.isBlank() &&
                newAddress.city.isBlank() &&
                newAddress.postalCode.isBlank() &&
                newAddress.state.isBlank())
        }
    }

    /**
     * Reads the views on every call, so it needs the view to exist; requireView throws otherwise.
     * City, notes and postal code are trimmed here, while street, second line and label are not.
     */
    private fun getCurrentAddress(): Address {
        val addressBuilder = Address.Builder()
        addressBuilder.setStreetAddress(requireView().findViewById<KdsGenericInput>(R.id.address_entry_address_one).text)
        addressBuilder.setAddressLine2(requireView().findViewById<KdsGenericInput>(R.id.address_entry_address_two).text)

        var newText = requireView().findViewById<KdsGenericInput>(R.id.address_entry_city).text
        addressBuilder.setCity(newText.trim())
        // State and country both come from the same spinner position through StateSpinnerUtil, so
        // one selection determines both.
        addressBuilder.setState(StateSpinnerUtil.getSelectedStateOrProvinceAbbreviation(requireContext(),
                requireView().findViewById<KdsSpinner>(R.id.address_entry_state_or_province).getSelectedItemPosition()))
        addressBuilder.setCountryCode(StateSpinnerUtil.getCountryFromIndex(requireContext(),
                requireView().findViewById<KdsSpinner>(R.id.address_entry_state_or_province).getSelectedItemPosition()))
        addressBuilder.setLabel(requireView().findViewById<KdsGenericInput>(R.id.address_entry_label).text)
        newText = requireView().findViewById<KdsTextAreaInput>(R.id.address_entry_delivery_notes).getText()
        addressBuilder.setNotes(newText.trim())
        newText = requireView().findViewById<KdsGenericInput>(R.id.address_entry_zipcode).text
        addressBuilder.setPostalCode(newText.trim())
        // A checked switch builds a HOME address, an unchecked one a DELIVERY address.
        addressBuilder.setAddressType(
            if (requireView().findViewById<SwitchCompat>(R.id.address_entry_mailing_address_switch).isChecked)
                Address.Type.HOME else Address.Type.DELIVERY
        )
        // An empty id on the edited address is sent as null, the same as in add mode.
        val addressIdToUse: String? = if (addressToEdit?.addressId?.isNotEmpty() == true) addressToEdit?.addressId else null
        addressBuilder.setAddressId(addressIdToUse)

        // Takes the location of the argument address, the field that performValidation sets to
        // null after core fields change.
        addressBuilder.setLocation(addressToEdit?.location)
        return addressBuilder.build()
    }

    private val action: AddressEntryAction
        get() = ((arguments?.getSerializable(ACTION) as? AddressEntryAction) ?: AddressEntryAction.ADD)

    /**
     * Read from the arguments on each access; null in add mode because buildForAddAddress stores
     * no address.
     */
    private val addressToEdit: Address?
        get() = arguments?.getParcelable(ADDRESS)

    private val titleText: String
        get() = when (action) {
            AddressEntryAction.ADD -> getString(R.string.address_entry_add)
            AddressEntryAction.EDIT -> getString(R.string.address_entry_edit)
        }

    private val actionText: String
        get() = when (action) {
            AddressEntryAction.ADD -> getString(R.string.address_entry_add_submit)
            AddressEntryAction.EDIT -> getString(R.string.address_entry_edit_submit)
        }

    /**
     * Revalidating on resume makes the button state and back-dialog flag match whatever the fields
     * hold now.
     */
    override fun onResume() {
        super.onResume()
        performValidation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(titleText)

        // A null bundle means first creation, the only time the form is filled from the argument
        // address; after recreation the switch is reset to the default type and the buttons are
        // chosen by action.
        if (savedInstanceState == null) {
            if (addressToEdit != null) {
                addressToEdit?.let { preFillForm(it, isAddressToEdit = true) }
            } else {
                val mailingAddress: SwitchCompat = view.findViewById(R.id.address_entry_mailing_address_switch)
                mailingAddress.isChecked = viewModel.defaultAddressType == Address.Type.HOME
                hideEditViews()
            }
        } else {
            val mailingAddress: SwitchCompat = view.findViewById(R.id.address_entry_mailing_address_switch)
            mailingAddress.isChecked = viewModel.defaultAddressType == Address.Type.HOME
            if (action == AddressEntryAction.EDIT) showEditViews() else hideEditViews()
        }

        // Both buttons run the same check. Messages are shown for failing fields, view-model
        // validation starts only if all pass, and the keyboard is hidden either way.
        view.findViewById<Button>(R.id.address_entry_save_button)?.text = actionText
        view.findViewById<Button>(R.id.address_entry_save_button)?.setOnClickListener {
            if (validateAddressFields(true)) {
                viewModel.validateAddress(getCurrentAddress())
            }
            SoftKeyboard.hide(it)
        }
        view.findViewById<Button>(R.id.address_entry_edit_button)?.setOnClickListener {
            if (validateAddressFields(true)) {
                viewModel.validateAddress(getCurrentAddress())
            }
            SoftKeyboard.hide(it)
        }

        // City and zip are trimmed whenever their focus changes.
        view.findViewById<KdsGenericInput>(R.id.address_entry_city)?.setOnFocusChangeListener(focusChangeListener)
        view.findViewById<KdsGenericInput>(R.id.address_entry_zipcode)?.setOnFocusChangeListener(focusChangeListener)
        view.findViewById<KdsSpinner>(R.id.address_entry_state_or_province)?.setOnItemSelectedListener(
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapter: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // When the selected entry's country is "CA" the zip field takes general text,
                    // otherwise only numbers. The form is then revalidated because the zip rule
                    // depends on the country.
                    if (StateSpinnerUtil.getCountryFromIndex(requireContext(),
                            requireView().findViewById<KdsSpinner>(R.id.address_entry_state_or_province).getSelectedItemPosition())
                        == "CA") {
                        requireView().findViewById<KdsGenericInput>(R.id.address_entry_zipcode)?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
                    } else {
                        requireView().findViewById<KdsGenericInput>(R.id.address_entry_zipcode)?.setInputType(InputType.TYPE_CLASS_NUMBER)
                    }
                    performValidation()
                }

                override fun onNothingSelected(arg0: AdapterView<*>) {}
            })
        // The switch changes address type, which hasDataChanged compares in edit mode, so it
        // reruns validation.
        requireView().findViewById<SwitchCompat>(R.id.address_entry_mailing_address_switch)?.setOnCheckedChangeListener { _, _ ->
            performValidation()
        }

        setupLanguageFilters()
        setupTextWatchers()
    }

    /**
     * Any text change in these six fields reruns performValidation.
     */
    private fun setupTextWatchers() {
        requireView().findViewById<KdsGenericInput>(R.id.address_entry_label)?.addTextChangedListener(textWatcher)
        requireView().findViewById<KdsGenericInput>(R.id.address_entry_address_one)?.addTextChangedListener(textWatcher)
        requireView().findViewById<KdsGenericInput>(R.id.address_entry_address_two)?.addTextChangedListener(textWatcher)
        requireView().findViewById<KdsGenericInput>(R.id.address_entry_city)?.addTextChangedListener(textWatcher)
        requireView().findViewById<KdsGenericInput>(R.id.address_entry_zipcode)?.addTextChangedListener(textWatcher)
        requireView().findViewById<KdsTextAreaInput>(R.id.address_entry_delivery_notes)?.addTextChangedListener(textWatcher)
    }

    private val textWatcher = AfterTextChanged { performValidation() }

    /**
     * One filter limited to ALLOWED_CHARACTERS is applied to five inputs; the delivery notes field
     * gets none.
     */
    private fun setupLanguageFilters() {
        val inputFilter = mutableListOf<KdsInputFilterType>(
            KdsInputFilterType.CustomFilter(ALLOWED_CHARACTERS)
        )

        requireView().findViewById<KdsGenericInput>(R.id.address_entry_label)?.setKdsInputFilter(inputFilter)
        requireView().findViewById<KdsGenericInput>(R.id.address_entry_address_one)?.setKdsInputFilter(inputFilter)
        requireView().findViewById<KdsGenericInput>(R.id.address_entry_address_two)?.setKdsInputFilter(inputFilter)
        requireView().findViewById<KdsGenericInput>(R.id.address_entry_city)?.setKdsInputFilter(inputFilter)
        requireView().findViewById<KdsGenericInput>(R.id.address_entry_zipcode)?.setKdsInputFilter(inputFilter)
    }

    /**
     * Every check runs even after one fails, so all failing fields can show their message
     * together. With doShowValidationMessage false, failures stay silent but passing fields still
     * hide their message, so an error clears as soon as the user fixes it.
     */
    private fun validateAddressFields(doShowValidationMessage: Boolean): Boolean {
        var result = true
        val newAddress = getCurrentAddress()
        if (newAddress.streetAddress.isBlank()) {
            if (doShowValidationMessage) {
                requireView().findViewById<KdsGenericInput>(R.id.address_entry_address_one)?.showValidationMessage(true)
            }
            result = false
        } else {
            requireView().findViewById<KdsGenericInput>(R.id.address_entry_address_one)?.showValidationMessage(false)
        }
        if (newAddress.city.isBlank()) {
            if (doShowValidationMessage) {
                requireView().findViewById<KdsGenericInput>(R.id.address_entry_city)?.showValidationMessage(true)
            }
            result = false
        } else {
            requireView().findViewById<KdsGenericInput>(R.id.address_entry_city)?.showValidationMessage(false)
        }

        if (newAddress.state.isBlank()) {
            if (doShowValidationMessage) {
                requireView().findViewById<KdsSpinner>(R.id.address_entry_state_or_province)?.showValidationMessage(true)
            }
            result = false
        } else {
            requireView().findViewById<KdsSpinner>(R.id.address_entry_state_or_province)?.showValidationMessage(false)
        }

        // The postal code is judged against the country derived from the spinner, so the same code
        // can pass for one selection and fail for another.
        val zip = ZipCodeString(newAddress.postalCode)
        if (zip.isValidZip(newAddress.countryCode)) {
            requireView().findViewById<KdsGenericInput>(R.id.address_entry_zipcode)?.showValidationMessage(false)
        } else {
            if (doShowValidationMessage) {
                requireView().findViewById<KdsGenericInput>(R.id.address_entry_zipcode)?.showValidationMessage(true)
            }
            result = false
        }
        return result
    }

    /**
     * The button is enabled on any change, even while fields are invalid; the click handler checks
     * fields again before validating with the view model.
     */
    private fun performValidation() {
        validateAddressFields(false)

        if (hasDataChanged()) {
            viewModel.setShowBackPressedDialog(true)

            when (action) {
                // Only the button for the current action is enabled; with no change both are
                // disabled.
                AddressEntryAction.EDIT -> requireView().findViewById<Button>(R.id.address_entry_edit_button)?.enable()
                else -> requireView().findViewById<Button>(R.id.address_entry_save_button)?.enable()
            }

            // Clearing the location here means later getCurrentAddress calls build the address
            // without the old coordinates.
            if (hasCoreAddressDataChanged()) {
                addressToEdit?.location = null
            }
        } else {
            viewModel.setShowBackPressedDialog(false)
            requireView().findViewById<Button>(R.id.address_entry_save_button)?.disable()
            requireView().findViewById<Button>(R.id.address_entry_edit_button)?.disable()
        }
    }

    private val focusChangeListener = View.OnFocusChangeListener { view, _ ->
        if (view is EditText) {
            // Calling setText also notifies the text watchers, so trimming reruns
            // performValidation.
            view.setText(view.text?.trim())
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on pause means a dialog shown for an unfinished request is not left showing.
        hideProgressDialogFragment()
    }

    private fun showProgressDialogFragment(message: String) {
        // Each call creates a new dialog and overwrites the reference without dismissing the
        // previous one.
        progressDialog = ProgressDialogFragment.buildProgressDialogFragment(message, true)
        progressDialog?.show(requireActivity().supportFragmentManager, "ProgressDialog")
    }
    private fun hideProgressDialogFragment() {
        if (progressDialog?.dialog?.isShowing == true) {
        }
        // Dismisses the last dialog if it has one; nothing happens when none was shown.
        progressDialog?.dialog?.dismiss()
    }

    /**
     * Exactly one of the save and edit buttons is visible at a time; these two methods switch
     * between them.
     */
    private fun showEditViews() {
        requireView().findViewById<Button>(R.id.address_entry_save_button)?.visibility = View.GONE
        requireView().findViewById<Button>(R.id.address_entry_edit_button)?.visibility = View.VISIBLE
    }
    private fun hideEditViews() {
        requireView().findViewById<Button>(R.id.address_entry_save_button)?.visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.address_entry_edit_button)?.visibility = View.GONE
    }

    /**
     * Label, second line and notes are written only when non-null, so null values leave the
     * field's current text. Each text set fires the watchers, which revalidate the form.
     */
    private fun preFillForm(address: Address, isAddressToEdit: Boolean) {
        val label: String? = address.label
        val notes: String? = address.notes
        val addressLine2: String? = address.addressLine2
        var newText: String

        if (isAddressToEdit) {
            showEditViews()
        } else {
            // The corrected address is only used once.
            correctedAddress = null
        }

        if (label != null) {
            requireView().findViewById<KdsGenericInput>(R.id.address_entry_label)?.text = label
        }
        newText = address.streetAddress
        requireView().findViewById<KdsGenericInput>(R.id.address_entry_address_one)?.text = newText

        if (addressLine2 != null) {
            requireView().findViewById<KdsGenericInput>(R.id.address_entry_address_two)?.text = addressLine2
        }

        newText = address.city
        requireView().findViewById<KdsGenericInput>(R.id.address_entry_city)?.text = newText
        // The spinner index is looked up from the state abbreviation, the reverse of the lookup
        // done in getCurrentAddress.
        requireView().findViewById<KdsSpinner>(R.id.address_entry_state_or_province)
            ?.setSelection(StateSpinnerUtil.getStateIndexByAbbreviation(context, address.state))

        newText = address.postalCode
        requireView().findViewById<KdsGenericInput>(R.id.address_entry_zipcode)?.text = newText

        if (notes != null) {
            requireView().findViewById<KdsTextAreaInput>(R.id.address_entry_delivery_notes)?.setText(notes)
        }
        requireView().findViewById<SwitchCompat>(R.id.address_entry_mailing_address_switch)
            ?.setChecked(address.addressType == Address.Type.HOME)
    }

    val analyticsPageName: String
        get() = when (action) {
            AddressEntryAction.ADD -> "app:account:addresses:add"
            AddressEntryAction.EDIT -> "app:account:addresses:edit"
        }

    /**
     * Page name attached to the validation dialog's display and accept analytics.
     */
    private val scenarioPageName: AnalyticsPageName
        get() = when (action) {
            AddressEntryAction.ADD -> AnalyticsPageName.Account.AddressesAdd
            AddressEntryAction.EDIT -> AnalyticsPageName.Account.AddressesEdit
        }

    companion object {

        /**
         * Stores only the action, so addressToEdit stays null and the form starts empty.
         */
        fun buildForAddAddress(): AddressEntryFragment {
            val args = Bundle()
            args.putSerializable(ACTION, AddressEntryAction.ADD)

            val fragment = AddressEntryFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * The address travels as a parcelable argument and is read back through addressToEdit.
         */
        fun buildForEditAddress(address: Address): AddressEntryFragment {
            val args = Bundle()
            args.putSerializable(ACTION, AddressEntryAction.EDIT)
            args.putParcelable(ADDRESS, address)

            val fragment = AddressEntryFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * A non-blank second line is joined to the street with a space before the line break,
         * which is "<br/>" for HTML and "\n" otherwise. Example: street "1 A St", line two "Unit
         * 2", city "Town", state "ST", postal "12345" gives "1 A St Unit 2\nTown, ST 12345".
         */
        fun Address.formattedAddressString(isHtml: Boolean): String {
            val newLine = if (isHtml) "<br/>" else "\n"
            val streetAddress = if (addressLine2.isNullOrBlank()) {
                streetAddress
            } else {
                streetAddress + " " + addressLine2
            }
            return streetAddress +
                newLine + city + ", " + state + " " + postalCode
        }

        const val ACCOUNT_SUMMARY_FEATURE_NAME: String = "account summary"
        /**
         * Argument keys shared by the factory methods and the action and addressToEdit getters.
         */
        const val ACTION: String = "action"
        const val ADDRESS: String = "address"
        /**
         * Whitelist for the custom input filter: unaccented letters, digits, space and the listed
         * punctuation.
         */
        private const val ALLOWED_CHARACTERS: String = "abcdefghijklmnopqrstuvwxyz ABCDEFGHIJKLMNOPQRSTUVWXYZ,.?/1234567890!@#$%&*|(){}[]:;'`~-_=+"
        const val TAG: String = "AddressEntryFragment"
    }
}

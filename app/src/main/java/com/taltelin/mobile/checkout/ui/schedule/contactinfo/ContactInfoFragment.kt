/*
 * Collects a checkout contact's first name, last name and phone number, validates them, and either
 * passes the combined result to ContactInfoViewModel or clears it there. The name fields are
 * revalidated after a 500 ms debounce. The phone field is revalidated on every change by a
 * TextWatcher, which also picks between the SMS opt-in checkbox and the already-opted-in text. The
 * view model prefills the fields through contactInfoLiveData, drives view visibility through
 * smsOptInStatusLiveData and supplies the opted-in number through smsOptInInfoLiveData. A
 * SHIPPING_ORDER status overrides both SMS displays.
 */
package com.taltelin.mobile.checkout.ui.schedule.contactinfo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.ContactInformation
import com.taltelin.mobile.checkout.extensions.debounce
import com.taltelin.mobile.checkout.extensions.getPhoneNumberSanitized
import com.taltelin.mobile.checkout.extensions.onTextChanged
import com.taltelin.mobile.checkout.utils.PhoneValidator
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_contact_info.view.*
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

class ContactInfoFragment : AbstractFragment() {

    companion object {
        const val TAG = "ContactInfoFragment"
        /**
         * Matches any single non-digit, so stripping it turns a typed number such as "(555)
         * 123-4567" into "5551234567" before it is compared with optInPhoneNumber.
         */
        val SPECIAL_CHARACTER_REGEX = "[\\D]".toRegex()

        /**
         * Returns a new instance with an empty arguments bundle.
         */
        fun build(): ContactInfoFragment {
            return ContactInfoFragment().apply {
                arguments = Bundle()
            }
        }
    }

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created lazily on first access, so viewModelFactory must already be injected by the time
     * onViewCreated touches viewModel.
     */
    private val viewModel: ContactInfoViewModel by viewModels { viewModelFactory }

    override fun getLayoutId(): Int {
        return R.layout.fragment_contact_info
    }

    private val phoneValidator = PhoneValidator()
    /**
     * Only ever set to true, by handleShowAlreadyOptIn. Once true, the opt-in result depends on
     * whether the current phone digits equal optInPhoneNumber.
     */
    private var alreadyOptIn = false
    /**
     * Filled from smsOptInInfoLiveData and stays empty until the view model emits a number.
     */
    private var optInPhoneNumber: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the initial load request below, so the fields filled by
        // setContactInformationFields reach handleContactInfo.
        setupObservers()
        requireView().contact_info_phone_field.addTextChangedListener(buildPhoneValidationWatcher())
        with(requireView().contact_info_sms_optin_checkbox) {
            setOnClickListener(View.OnClickListener { handleOptInCheckBoxClick() })
        }

        // Each name field's text changes are debounced by 500 ms, so validation runs only after
        // typing pauses. Both coroutines use the view lifecycle scope and stop when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            with(requireView().contact_info_first_name) {
                onTextChanged()
                    .debounce(500, viewLifecycleOwner.lifecycleScope)
                    .consumeEach {
                        preformContactInfoValidation()
                    }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            with(requireView().contact_info_last_name) {
                onTextChanged()
                    .debounce(500, viewLifecycleOwner.lifecycleScope)
                    .consumeEach {
                        preformContactInfoValidation()
                    }
            }
        }

        // When all three fields are blank, the view model is asked to fill them; handleContactInfo
        // then runs the opt-in check. When any field already holds text, only the opt-in check for
        // the current phone is rerun.
        if (requireView().contact_info_first_name.text.isBlank() &&
            requireView().contact_info_last_name.text.isBlank() &&
            requireView().contact_info_phone_field.text.isBlank()
        ) {
            viewModel.setContactInformationFields()
        } else {
            viewModel.checkToShowSmsOptIn(requireView().contact_info_phone_field.getPhoneNumberSanitized())
        }
    }

    private fun setupObservers() {
        viewModel.contactInfoLiveData.observe(viewLifecycleOwner) { contactInformation ->
            handleContactInfo(contactInformation)
        }

        viewModel.smsOptInStatusLiveData.observe(viewLifecycleOwner) { status ->
            handleSmsOptInStatus(status)
        }

        viewModel.smsOptInInfoLiveData.observe(viewLifecycleOwner) { phoneNumber ->
            optInPhoneNumber = phoneNumber
        }
    }

    private fun buildPhoneValidationWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // An invalid phone marks the field invalid, which makes the validation below clear
                // the contact info. For a valid phone where the user has already opted in, a
                // matching number keeps the opted-in text and any other number falls back to the
                // checkbox.
                if (!phoneValidator.isValid(s.toString())) {
                    showPhoneError(true)
                } else {
                    showPhoneError(false)
                    if (alreadyOptIn) {
                        if (s.toString().replace(SPECIAL_CHARACTER_REGEX, "") == optInPhoneNumber) {
                            handleShowAlreadyOptIn()
                        } else {
                            handleShowCheckbox()
                        }
                    } else {
                        handleShowCheckbox()
                    }
                }
                // Runs on every phone edit, whether the number is valid or not.
                preformContactInfoValidation()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
    }

    private fun showPhoneError(error: Boolean) {
        with(requireView().contact_info_phone_field) {
            // preformContactInfoValidation reads this flag, so it must be set before validation
            // runs.
            isValid = !error
            showValidationMessage(error)
            setBackgroundStateToError(error)
        }
    }

    private fun preformContactInfoValidation() {
        // All three fields must be valid. If any one is invalid, the view model's contact info is
        // cleared rather than left stale.
        if (requireView().contact_info_first_name.isValid &&
            requireView().contact_info_last_name.isValid &&
            requireView().contact_info_phone_field.isValid
        ) {
            viewModel.setContactInfo(
                requireView().contact_info_first_name.text,
                requireView().contact_info_last_name.text,
                requireView().contact_info_phone_field.getPhoneNumberSanitized(),
                getSmsOptInStatus()
            )
        } else {
            viewModel.clearContactInfo()
        }
    }

    /**
     * If the user already opted in with the current phone number, the sms opt in status is true.
     * Otherwise the checkbox selection is used as the sms opt in status.
     */
    private fun getSmsOptInStatus(): Boolean {
        if (alreadyOptIn) {
            // A prior opt-in counts only for the same number. Once the user types a different one,
            // the checkbox state decides.
            if (requireView().contact_info_phone_field.getPhoneNumberSanitized() == optInPhoneNumber) {
                return true
            }
        }
        return requireView().contact_info_sms_optin_checkbox.isChecked
    }

    private fun handleContactInfo(contactInfo: ContactInformation?) {
        contactInfo?.let {
            // Only non-blank values are written, so text the user already typed is never
            // overwritten with a blank.
            if (!it.firstName.isNullOrBlank()) {
                requireView().contact_info_first_name.text = it.firstName.orEmpty()
            }

            if (!it.lastName.isNullOrBlank()) {
                requireView().contact_info_last_name.text = it.lastName.orEmpty()
            }

            if (!it.phoneNumber.isNullOrBlank()) {
                requireView().contact_info_phone_field.text = it.phoneNumber.orEmpty()
            }
            preformContactInfoValidation()
        }
        // Runs even when contactInfo is null, so the opt-in status is always refreshed for
        // whatever phone is shown.
        viewModel.checkToShowSmsOptIn(requireView().contact_info_phone_field.getPhoneNumberSanitized())
    }

    private fun handleSmsOptInStatus(status: ContactInfoViewModel.STATUS?) {
        // Null and any other status are ignored.
        when (status) {
            ContactInfoViewModel.STATUS.LOADING -> handleLoadingState()
            ContactInfoViewModel.STATUS.SHOW_CHECKBOX -> handleShowCheckbox()
            ContactInfoViewModel.STATUS.SHOW_ALREADY_OPT_IN -> handleShowAlreadyOptIn()
            ContactInfoViewModel.STATUS.SHIPPING_ORDER -> handleShippingOrder()
            else -> Unit
        }
    }

    /**
     * While loading, only the progress bar is shown, and the form and every SMS view are hidden.
     */
    private fun handleLoadingState() {
        requireView().contact_info_progress_bar.visibility = View.VISIBLE
        requireView().contact_info_container.visibility = View.GONE
        requireView().contact_info_sms_optin_checkbox.visibility = View.GONE
        requireView().contact_info_sms_already_opt_in_text.visibility = View.GONE
        requireView().contact_info_sms_info.visibility = View.GONE
    }

    private fun handleShowCheckbox() {
        // A SHIPPING_ORDER status wins here, so a phone edit in the watcher cannot bring the
        // checkbox back for a shipping order.
        if (viewModel.smsOptInStatusLiveData.value != ContactInfoViewModel.STATUS.SHIPPING_ORDER) {
            requireView().contact_info_progress_bar.visibility = View.GONE
            requireView().contact_info_container.visibility = View.VISIBLE
            requireView().contact_info_sms_optin_checkbox.visibility = View.VISIBLE
            requireView().contact_info_sms_info.visibility = View.VISIBLE
            requireView().contact_info_sms_already_opt_in_text.visibility = View.GONE
            viewModel.setAlreadyOptIn(false)
        } else {
            handleShippingOrder()
        }
    }

    private fun handleShowAlreadyOptIn() {
        // The same SHIPPING_ORDER guard as in handleShowCheckbox. The flag is set only when the
        // opted-in text is actually shown.
        if (viewModel.smsOptInStatusLiveData.value != ContactInfoViewModel.STATUS.SHIPPING_ORDER) {
            alreadyOptIn = true
            requireView().contact_info_progress_bar.visibility = View.GONE
            requireView().contact_info_container.visibility = View.VISIBLE
            requireView().contact_info_sms_already_opt_in_text.visibility = View.VISIBLE
            requireView().contact_info_sms_info.visibility = View.VISIBLE
            requireView().contact_info_sms_optin_checkbox.visibility = View.GONE
            viewModel.setAlreadyOptIn(true)
        } else {
            handleShippingOrder()
        }
    }

    /**
     * Shows the form but hides the checkbox, the opted-in text and the SMS info.
     */
    private fun handleShippingOrder() {
        requireView().contact_info_progress_bar.visibility = View.GONE
        requireView().contact_info_container.visibility = View.VISIBLE
        requireView().contact_info_sms_optin_checkbox.visibility = View.GONE
        requireView().contact_info_sms_already_opt_in_text.visibility = View.GONE
        requireView().contact_info_sms_info.visibility = View.GONE
    }

    private fun handleOptInCheckBoxClick() {
        // Validation runs first, so setContactInfo receives the newly toggled state through
        // getSmsOptInStatus. The raw checkbox state is then sent to the view model as well.
        preformContactInfoValidation()
        viewModel.setOptInCheckBox(requireView().contact_info_sms_optin_checkbox.isChecked)
    }
}

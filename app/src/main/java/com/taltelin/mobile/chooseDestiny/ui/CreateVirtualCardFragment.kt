/*
 * Runs the screen where a user enters a first name, last name and ten-digit alt ID to request a
 * virtual card, sharing its view model with the host activity. onViewCreated fills banner and link
 * texts, then wires listeners. The create button stays disabled until the terms toggle is checked,
 * and the CCPA toggle too when that consent is shown. A valid submit goes through
 * onCreateCardClick, which either shows a one-time address alert or calls
 * viewModel.createVirtualCard. Observers attached in onStart and removed in onStop fill the form
 * from the active profile and turn the card result into an error dialog or a switch to the success
 * screen.
 */
package com.taltelin.mobile.chooseDestiny.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.DialogInterface.OnCancelListener
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.components.ValidationMessageState.ERROR
import com.taltelin.design.components.ValidationMessageState.INFO
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.components.input.KdsNameInput
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.setEnabledState
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.chooseDestiny.domain.ChooseDestinyView
import com.taltelin.mobile.chooseDestiny.util.AddCardUtil
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.customer.profile.model.AddressEntity
import com.taltelin.mobile.customer.profile.model.ExpandedCustomerProfileEntity
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.loyalty.service.LoyaltyRepository.UpdateCardResult
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.util.CustomTabsURLSpan
import com.taltelin.mobile.validation.LoyaltyValidatorString
import javax.inject.Inject

/**
 * The fragment for creating a virtual card.
 */
class CreateVirtualCardFragment : AbstractFragment() {

    /**
     * Scoped to the activity, so sibling screens share this instance and switchScreen calls here
     * drive navigation. The delegate is lazy, so viewModelFactory must be injected before the
     * first access.
     */
    private val viewModel by activityViewModels<ChooseDestinyViewModel> {
        viewModelFactory
    }

    /**
     * Set by injection; reading it earlier throws, because it is lateinit.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Becomes true once the address alert is dismissed by cancel or OK, so onCreateCardClick shows
     * that alert at most once per successful dismissal and proceeds on the next submit.
     */
    private var hasIssuedWarning = false

    /**
     * Cached from the active profile observer; a null value is one of the conditions for showing
     * the address alert in onCreateCardClick.
     */
    private var homeAddress: AddressEntity? = null

    /**
     * Validates the alt ID on focus changes with a length rule of exactly 10 characters. For
     * example, leaving the field with 7 characters shows the error state, while leaving it empty
     * hides any message.
     */
    private val altIdOnFocusChangedListener =
        object : OnFocusChangeListener {
            override fun onFocusChange(
                view: View,
                hasFocus: Boolean,
            ) {
                // Lengths above 10 match no branch, in focus or out, so the current message state
                // is left unchanged.
                when {
                    // Focus lost: an empty field is treated as not yet filled in rather than as an
                    // error.
                    !hasFocus -> when {
                        requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).text.isEmpty() -> hideAltIdValidation()
                        requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).text.isNotEmpty() &&
                            requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).text.length < 10 ->
                            showAltIdValidation(
                                true,
                                ERROR,
                                R.string.create_virtual_card_alt_id_error
                            )
                        requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).text.length == 10 ->
                            hideAltIdValidation()
                    }
                    // Focus gained on an empty field shows the minimum-length hint as INFO,
                    // without the error background (false). With 4 characters, the error branch
                    // below applies instead.
                    requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).text.isEmpty() -> showAltIdValidation(
                        false,
                        INFO,
                        R.string.min_of_ten_digits
                    )
                    requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).text.length < 10 -> showAltIdValidation(
                        true,
                        ERROR,
                        R.string.create_virtual_card_alt_id_error
                    )
                    requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).text.length == 10 -> hideAltIdValidation()
                }
            }
        }

    /**
     * Runs on every edit and only toggles message visibility. It shows whatever state and label
     * the focus listener or isFormValid set last, without setting new ones.
     */
    private val altIdTextWatcher =
        object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                // A length of 9 shows the message and 10 hides it; over 10 neither branch runs.
                when {
                    requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).text.length < 10 -> requireView()
                        .findViewById<KdsGenericInput>(R.id.create_card_alt_id)
                        .showValidationMessage(true)
                    requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).text.length == 10 -> requireView()
                        .findViewById<KdsGenericInput>(R.id.create_card_alt_id)
                        .showValidationMessage(false)
                }
            }
        }

    /**
     * Lets the keyboard's Done key submit the form as if the create button were tapped.
     */
    private val altIdOnEditorActionListener =
        object : OnEditorActionListener {
            override fun onEditorAction(
                view: TextView,
                actionId: Int,
                event: KeyEvent?,
            ): Boolean {
                var isHandled = false
                // Only IME_ACTION_DONE is consumed; any other action returns false so the system
                // handles it.
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        isHandled = true
                        GUIUtil.hideSoftKeyboard(requireView().findViewById(R.id.create_card_alt_id))
                        // The create button is disabled until its toggles are checked, so its
                        // click only checks isFormValid. This path bypasses the button and must
                        // test the CCPA toggle itself when that consent is shown.
                        if (isFormValid() &&
                            (!viewModel.showLoyaltyCCPAConsent() ||
                                requireView().findViewById<SwitchCompat>(R.id.loyalty_ccpa_toggle).isChecked)
                        ) {
                            onCreateCardClick()
                        }
                    }
                }
                return isHandled
            }
        }

    /**
     * The base class inflates this layout; every findViewById lookup here assumes its view IDs.
     */
    override fun getLayoutId(): Int
        = R.layout.create_virtual_card_fragment

    override fun updateActionBar() {
        val title = getString(R.string.create_virtual_card_title)

        updateSupportActionBar(title)
    }

    /**
     * initView runs before setListeners, so the create button is disabled and the texts are set
     * before any listener can react.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        setListeners()
    }

    /**
     * Observers are added here and removed in onStop, so each start registers a single observer
     * per LiveData instead of stacking duplicates.
     */
    override fun onStart() {
        super.onStart()
        observeAll()
    }

    override fun onStop() {
        super.onStop()
        removeObservers()
    }

    /**
     * Initialize the view
     */
    private fun initView() {
        // Top banner text comes from the view model and depends on the banner.
        requireView().findViewById<TextView>(R.id.virtual_card_info_text).text = viewModel.bannerizedTopText()

        // When isFredMeyer is set, the address subhead is replaced with the same message the
        // address alert later shows.
        if (viewModel.isFredMeyer) {
            requireView().findViewById<TextView>(R.id.create_card_address_subhead).setText(R.string.registration_fred_meyer_error)
        }

        setLoyaltyCCPAToggle()
        setTermsAndPrivacyInformation()

        // Makes the keyboard show a Done action, which altIdOnEditorActionListener turns into a
        // submit.
        requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).setImeOptions(EditorInfo.IME_ACTION_DONE)

        // Starts disabled; only setCreateAccountButtonAvailability enables it once the required
        // toggles are on.
        requireView().findViewById<Button>(R.id.create_virtual_card_button).disable()
    }

    /**
     * Checks if should display CCPA content and if so, set all necessary fields.
     */
    private fun setLoyaltyCCPAToggle() {
        // Fills and shows the CCPA block only when the view model asks for consent; otherwise it
        // keeps its layout visibility.
        if (viewModel.showLoyaltyCCPAConsent()) {
            requireView().findViewById<ConstraintLayout>(R.id.loyalty_ccpa_choose_destiny_consent).visible()
            val formLinkRawText =
                getString(R.string.registration_loyalty_ccpa_header, viewModel.bannerDisplayText, getString(R.string.consent_form))
            val replaceString = getString(R.string.registration_loyalty_ccpa_header)
            // The link span runs from the offset of the first %s placeholder in the unformatted
            // header template to the end of the formatted text.
            val menuLevelIndex = replaceString.indexOf(STRING_INDEX)
            val formUrlSpannable =
                SpannableStringBuilder(formLinkRawText)
                    .apply { setSpan(CustomTabsURLSpan(viewModel.ccpaConsentFormUrl), menuLevelIndex, formLinkRawText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) }
            requireView().findViewById<TextView>(R.id.loyalty_ccpa_header)
                .apply {
                    text = formUrlSpannable
                    // LinkMovementMethod is needed for the URL span to receive taps; without it
                    // the text renders but does not open the link.
                    movementMethod = LinkMovementMethod()
                }

            val privacyPolicyRawText =
                getString(
                    R.string.registration_loyalty_text,
                    viewModel.bannerDisplayText,
                    getString(R.string.privacy_policy)
                )
            // The span covers only the privacy policy label. The formatted text must contain that
            // label: indexOf returns -1 otherwise, and setSpan rejects a negative start.
            val privacyPolicyIndex = privacyPolicyRawText.indexOf(getString(R.string.privacy_policy))

            val privacyPolicyUrlSpannable =
                SpannableStringBuilder(privacyPolicyRawText).apply {
                    setSpan(
                        CustomTabsURLSpan(viewModel.bannerPrivacyPolicyUrl),
                        privacyPolicyIndex,
                        privacyPolicyIndex + getString(R.string.privacy_policy).length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            requireView().findViewById<TextView>(R.id.loyalty_ccpa_expanded_text)
                .apply {
                    text = privacyPolicyUrlSpannable
                    movementMethod = LinkMovementMethod()
                }
        }
    }

    /**
     * Set all the necessary information for the Terms and Privacy information.
     */
    private fun setTermsAndPrivacyInformation() {
        // Builds one text with two tappable links, one for terms and conditions and one for the
        // banner's privacy policy.
        val termsAndConditions = getString(R.string.terms_and_conditions)
        val privacyPolicy = getString(R.string.privacy_policy)
        val rawText = getString(R.string.registration_terms_and_privacy_text, viewModel.bannerDisplayText, termsAndConditions, privacyPolicy)

        // indexOf finds the first match of each label in the formatted text. If a label is
        // missing, the -1 start makes setSpan throw.
        val startTermsOfUse = rawText.indexOf(termsAndConditions)
        val startPrivacyPolicy = rawText.indexOf(privacyPolicy)

        val createVirtualCardTermsText =
            SpannableStringBuilder(rawText).apply {
                val termsAndConditionsUrl = getString(R.string.url_terms_and_conditions)
                setSpan(CustomTabsURLSpan(termsAndConditionsUrl), startTermsOfUse, startTermsOfUse + termsAndConditions.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                val privacyUrl = viewModel.bannerPrivacyPolicyUrl
                setSpan(CustomTabsURLSpan(privacyUrl), startPrivacyPolicy, startPrivacyPolicy + privacyPolicy.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

        requireView().findViewById<TextView>(R.id.create_virtual_card_terms_text)
            .apply {
                text = createVirtualCardTermsText
                movementMethod = LinkMovementMethod()
            }
    }

    /**
     * Observe all LiveData and display the appropriate view state.
     */
    private fun observeAll() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed even if onStop
        // has not run.
        viewModel.activeProfile.observe(
            viewLifecycleOwner,
            object : Observer<ExpandedCustomerProfileEntity> {
                override fun onChanged(expandedCustomerProfileEntity: ExpandedCustomerProfileEntity?) {
                    expandedCustomerProfileEntity?.let {
                        // Null name parts become empty strings, which the name inputs' isValid
                        // check then judges in isFormValid.
                        requireView().findViewById<KdsNameInput>(R.id.create_card_first_name).text = it.firstName ?: ""
                        requireView().findViewById<KdsNameInput>(R.id.create_card_last_name).text = it.lastName ?: ""
                        // Stored for onCreateCardClick. With no home address, the address card
                        // shows the no-address text instead.
                        homeAddress = expandedCustomerProfileEntity.homeAddress
                        requireView().findViewById<TextView>(R.id.create_virtual_card_address_text).text =
                            homeAddress?.formattedAddress() ?: getString(R.string.no_address_specified)
                    }
                }
            }
        )

        // Turns the card request outcome into UI: an error dialog, or a success path that records
        // consent, sends analytics and navigates.
        viewModel.updateCardResultLiveData.observe(
            viewLifecycleOwner,
            object : Observer<UpdateCardResult> {
                override fun onChanged(result: UpdateCardResult?) {
                    when (result) {
                        is UpdateCardResult.Success -> {
                            // A success without a card number is treated as a failure and shows
                            // UNKNOWN_ERROR_MESSAGE in the dialog.
                            if (result.cardNumber.isNullOrEmpty()) {
                                AddCardUtil.displayErrorMessageInDialog(
                                    taltelinContext,
                                    requireActivity().supportFragmentManager,
                                    UNKNOWN_ERROR_MESSAGE
                                )
                            } else {
                                // Consent is recorded only when the CCPA block was shown, which
                                // setCreateAccountButtonAvailability required to be checked,
                                // before the scenario is sent and the screen switches.
                                if (viewModel.showLoyaltyCCPAConsent()) viewModel.setLoyaltyCCPAConsentTos()
                                viewModel.sendAddVirtualCardScenario()
                                viewModel.switchScreen(ChooseDestinyView.Success(true))
                            }
                        }
                        is UpdateCardResult.Failure -> AddCardUtil.displayErrorMessageInDialog(
                            taltelinContext,
                            requireActivity().supportFragmentManager,
                            result.errorMessage
                        )
                        else -> Unit
                    }
                }
            }
        )
    }

    /**
     * Remove observers.
     */
    private fun removeObservers() {
        viewModel.activeProfile.removeObservers(viewLifecycleOwner)
        viewModel.updateCardResultLiveData.removeObservers(viewLifecycleOwner)
    }

    /**
     * Set up the listeners for the alt id input, the toggles, the address card and the Create Card button.
     */
    private fun setListeners() {
        // The button is enabled only with the required toggles on, so its click only needs the
        // field checks in isFormValid.
        requireView().findViewById<Button>(R.id.create_virtual_card_button)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (isFormValid()) {
                            onCreateCardClick()
                        }
                    }
                }
            )

        // Tapping the address card hides the keyboard first, then asks the shared view model to
        // show the address screen.
        requireView().findViewById<CardView>(R.id.create_virtual_card_address_card)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        GUIUtil.hideSoftKeyboard(requireView().findViewById(R.id.create_card_alt_id))
                        viewModel.switchScreen(ChooseDestinyView.Address)
                    }
                }
            )

        // Expands the CCPA text to EXPANDED_MAX_LINES and removes the see-more control, so
        // expansion is one-way for this view.
        requireView().findViewById<TextView>(R.id.see_more_loyalty_ccpa_button)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        requireView().findViewById<TextView>(R.id.loyalty_ccpa_expanded_text).maxLines = EXPANDED_MAX_LINES
                        requireView().findViewById<TextView>(R.id.see_more_loyalty_ccpa_button).gone()
                    }
                }
            )

        // Both toggles re-run the same enabling rule, so the button state always reflects the
        // current pair of switches.
        requireView().findViewById<SwitchCompat>(R.id.loyalty_ccpa_toggle)
            .setOnCheckedChangeListener(
                object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(
                        buttonView: CompoundButton,
                        isChecked: Boolean,
                    ) {
                        setCreateAccountButtonAvailability()
                    }
                }
            )

        requireView().findViewById<SwitchCompat>(R.id.create_virtual_card_terms_toggle)
            .setOnCheckedChangeListener(
                object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(
                        buttonView: CompoundButton,
                        isChecked: Boolean,
                    ) {
                        setCreateAccountButtonAvailability()
                    }
                }
            )

        // All three alt ID listeners are attached to the same input; focus and text changes share
        // the message state that showAltIdValidation sets.
        requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).onFocusChangedListener(altIdOnFocusChangedListener)
        requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).addTextChangedListener(altIdTextWatcher)
        requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).setOnEditorActionListener(altIdOnEditorActionListener)
    }

    /**
     * Enables or disables create virtual Card button depends on CCPA consent and Terms and Conditions Toggles
     */
    private fun setCreateAccountButtonAvailability() {
        // The button is enabled only when the terms toggle is checked, and also the CCPA toggle
        // when consent is shown. For example, with terms on and CCPA off while consent is shown,
        // the button stays disabled.
        if (viewModel.showLoyaltyCCPAConsent()) {
            val createCardEnabledState =
                requireView().findViewById<SwitchCompat>(R.id.loyalty_ccpa_toggle).isChecked &&
                    requireView().findViewById<SwitchCompat>(R.id.create_virtual_card_terms_toggle).isChecked
            requireView().findViewById<Button>(R.id.create_virtual_card_button).setEnabledState(createCardEnabledState)
        } else {
            requireView().findViewById<Button>(R.id.create_virtual_card_button).setEnabledState(
                requireView().findViewById<SwitchCompat>(R.id.create_virtual_card_terms_toggle).isChecked
            )
        }
    }

    /**
     * Shows an enabled or disabled alt id validation message with the following validation message state and message label.
     *
     * @param setStateToError if the state of the alt id box is error or normal.
     * @param messageState the state of the validation message.
     * @param messageLabelId the id of the message label.
     */
    private fun showAltIdValidation(
        setStateToError: Boolean,
        messageState: ValidationMessageState,
        messageLabelId: Int,
    ) {
        // Callers pass false with INFO for a neutral hint and true with ERROR for a failed length
        // check; the message is always made visible.
        requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).setBackgroundStateToError(setStateToError)
        requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).messageState = messageState
        requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).messageLabel = getString(messageLabelId)
        requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).showValidationMessage(true)
    }

    /**
     * Hides any alt id validation messages and sets the background of alt id box to normal.
     */
    private fun hideAltIdValidation() {
        // Resets both the error background and message visibility, leaving the last label and
        // state in place for the next show.
        requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).setBackgroundStateToError(false)
        requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).showValidationMessage(false)
    }

    /**
     * Displays the Fred Meyer address alert; dismissing it marks the warning as issued.
     */
    @Suppress("DEPRECATION")
    private fun displayFredMeyerAddressAlert() {
        // Only records that the warning was seen; it does not create the card, so the user must
        // submit again afterwards.
        AlertDialog.Builder(activity)
            .setMessage(R.string.registration_fred_meyer_error)
            .setCancelable(true)
            .setOnCancelListener(
                object : OnCancelListener {
                    // Back or an outside tap counts as acknowledging the warning, the same as the
                    // OK button.
                    override fun onCancel(dialog: DialogInterface) {
                        hasIssuedWarning = true
                    }
                }
            )
            .setCancelable(true)
            .setNegativeButton(
                R.string.common_ok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(
                        dialog: DialogInterface,
                        which: Int,
                    ) {
                        hasIssuedWarning = true
                    }
                }
            ).create().show()
    }

    /**
     * Checks to see if the full form is complete or not.
     *
     * @return true if all fields are valid and the terms toggle is checked.
     */
    private fun isFormValid(): Boolean {
        // Every check runs without returning early, so the alt ID message is updated even when a
        // name field is already invalid.
        var isValid = true
        val altId =
            LoyaltyValidatorString(requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).text.trim().toString())
        // isValid on the name inputs is computed by the input component; this method only reads
        // it.
        if (!requireView().findViewById<KdsNameInput>(R.id.create_card_first_name).isValid) isValid = false
        if (!requireView().findViewById<KdsNameInput>(R.id.create_card_last_name).isValid) isValid = false
        // For example, an alt ID of "12345" shows the error message and the method returns false,
        // even with valid names.
        if (!altId.isValidAltId()) {
            showAltIdValidation(true, ERROR, R.string.create_virtual_card_alt_id_error)
            isValid = false
        } else {
            hideAltIdValidation()
        }
        // An unchecked terms toggle returns false regardless of the field results.
        return when {
            !requireView().findViewById<SwitchCompat>(R.id.create_virtual_card_terms_toggle).isChecked -> false
            else -> isValid
        }
    }

    /**
     * Displays the Fred Meyer address alert if needed, otherwise proceeds with
     * creating the virtual card.
     */
    private fun onCreateCardClick() {
        // The alert is shown only while isFredMeyer is set, the warning has not been dismissed
        // yet, and the profile has no home address. Any other case goes straight to the request.
        if (viewModel.isFredMeyer && !hasIssuedWarning && homeAddress == null) {
            displayFredMeyerAddressAlert()
        } else {
            // All three values are trimmed, the same way isFormValid trimmed the alt ID it
            // validated, and are passed as alt ID, first name, last name.
            viewModel.createVirtualCard(
                requireView().findViewById<KdsGenericInput>(R.id.create_card_alt_id).text.trim().toString(),
                requireView().findViewById<KdsNameInput>(R.id.create_card_first_name).text.trim().toString(),
                requireView().findViewById<KdsNameInput>(R.id.create_card_last_name).text.trim().toString()
            )
        }
    }

    override fun getAnalyticsFeatureName(): String
        = "Profile"

    override fun getAnalyticsPageName(): String
        = "app:account:create-card"

    /**
     * UNKNOWN_ERROR_MESSAGE is shown when a success result has no card number; EXPANDED_MAX_LINES
     * is the line limit after see-more is tapped.
     */
    companion object {
        const val TAG = "CreateVirtualCardFragment"
        const val UNKNOWN_ERROR_MESSAGE = "An unknown error has occurred, please try again."
        private const val EXPANDED_MAX_LINES = 10
        /**
         * The placeholder token whose offset in the CCPA header template marks where the link span
         * starts.
         */
        private const val STRING_INDEX: String = "%s"
        /**
         * @return a new instance of [CreateVirtualCardFragment].
         */
        fun createFragment(): CreateVirtualCardFragment {
            // Takes no arguments; all state comes from the shared view model once the view exists.
            return CreateVirtualCardFragment()
        }
    }
}

/*
 * Drives the first step of account creation. It restores name, email and password from the
 * registration view model shared with the activity, sends each edit back into that view model, and
 * enables the create button only while the required consent toggles are on. On create, each field
 * is checked here, and the card number plus the combined result go to the view model, whose
 * answers come back through the observers registered in observeAllData. The Google button starts a
 * sign-in activity and passes the returned account to the view model for linking, with a progress
 * dialog shown meanwhile. The scan icon asks for camera permission if needed, then starts a card
 * scanner whose result fills the alternate ID field.
 */
package com.taltelin.mobile.registration.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.components.input.KdsNameInput
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.setEnabledState
import com.taltelin.design.extensions.visible
import com.taltelin.design.util.EditTextTag
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.components.NonFocusingScrollView
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.util.CustomTabsURLSpan
import com.taltelin.mobile.util.permission.PermissionUtil
import javax.inject.Inject

class RegistrationAccountInformationFragment : AbstractFragment() {
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Scoped to the activity, so every registration step sees the same state. The injected factory
     * must be set before the first access, which happens in onViewCreated.
     */
    internal val viewModel: RegistrationViewModel by activityViewModels { viewModelFactory }

    /**
     * Mirrors the alternate ID field and is refreshed on every keystroke. checkFieldValidity sends
     * it to the view model, so it must not lag behind the field.
     */
    private var localCardNumValue: String = ""
    /**
     * Kept so hideProgressDialogFragment can dismiss the dialog that showProgressDialogFragment
     * last built.
     */
    private var progressDialog: ProgressDialogFragment? = null

    override fun getAnalyticsPageName(): String? {
        return "app:account:create:step1"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_registration_account_information
    }

    /**
     * Assigned in setupGoogleSignInButton during setupView. That runs before setOnClickListeners,
     * so the sign-in click handler always finds the client initialized.
     */
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Set only after a successful sign-in that returned an ID token. It is internal, so module
     * code outside this fragment can read it.
     */
    internal var googleIdToken: String? = null

    /**
     * The order matters. setupView builds the Google client and disables the create button.
     * observeAllData then writes saved values into the fields before the text watchers exist, so
     * restoring them does not call the view model setters again. The listeners are attached last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sendPageLoadAnalytic()

        setupView()

        observeAllData()
        setFocusChangeListeners()
        addTextChangeListeners()
        setOnClickListeners()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the camera request is handled here. A denial, or an empty result array from an
        // interrupted request, does nothing, so the scanner simply does not open.
        when (requestCode) {
            CAMERA_PERMISSION_REQUEST_CODE -> {
                if ((grantResults.isNotEmpty() &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ) {
                    startCameraIntent()
                }
            }
        }
    }

    @Suppress("DEPRECATION", "TooGenericExceptionCaught")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Two request codes are handled. Google sign-in is processed only on RESULT_OK, and any
        // other result code is ignored without a message. The card scanner result is handled in
        // the second branch.
        when (requestCode) {
            REQUEST_CODE_GOOGLE_SIGN_IN -> {
                if (resultCode == AppCompatActivity.RESULT_OK) {
                    // getResult throws ApiException when the sign-in task failed. That failure
                    // lands in the catch below and shows the same error snackbar as the other two
                    // failure paths.
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    try {
                        val account = task.getResult(ApiException::class.java)
                        // A missing account or a missing ID token counts as a failure. The cast
                        // below is safe because the token was just checked for null.
                        if (account != null && account.idToken != null) {
                            googleIdToken = account.idToken as String
                            val message = getString(R.string.google_sign_in_progress_dialog)
                            // The progress dialog is shown before the link call. A null result
                            // from googleSocialLink is treated as an immediate failure and
                            // reported with a snackbar. Any other result is handled elsewhere,
                            // presumably through googleSocialLinkResultsLiveData.
                            showProgressDialogFragment(message)
                            if (viewModel.googleSocialLink(account) == null) {
                                KdsSnackbar(
                                    viewLifecycleOwner,
                                    requireView().findViewById(R.id.account_information_container),
                                    getString(R.string.google_sign_in_error_message),
                                    Snackbar.LENGTH_SHORT
                                ).noAction()
                            }
                        } else {
                            KdsSnackbar(
                                viewLifecycleOwner,
                                requireView().findViewById(R.id.account_information_container),
                                getString(R.string.google_sign_in_error_message),
                                Snackbar.LENGTH_SHORT
                            ).noAction()
                        }
                    } catch (e: ApiException) {
                        KdsSnackbar(
                            viewLifecycleOwner,
                            requireView().findViewById(R.id.account_information_container),
                            getString(R.string.google_sign_in_error_message),
                            Snackbar.LENGTH_SHORT
                        ).noAction()
                    }
                }
            }
            CARD_SCANNER_REQUEST_CODE -> {
                // The scanner result arrives under "EXTRA_RESULT". A cancelled scan leaves the field
                // as it is. Any other result with no data clears the field.
                if (resultCode == AppCompatActivity.RESULT_CANCELED) return
                // Whatever object the scanner stored is turned into text with toString. A number
                // is not required here; the length rule is applied later when the field loses
                // focus.
                val scannedIdentifyType = data?.extras?.get("EXTRA_RESULT")
                if (scannedIdentifyType == null) {
                    requireView().findViewById<KdsGenericInput>(R.id.alt_id_input).text = ""
                } else {
                    requireView().findViewById<KdsGenericInput>(R.id.alt_id_input).text = (
                        scannedIdentifyType.toString()
                    )
                }
            }
        }
    }

    /**
     * Fires a page view scenario each time the view is created, so returning to this step records
     * the page again.
     */
    private fun sendPageLoadAnalytic() {
        viewModel.firePageViewAnalyticsScenario(
            InitAppScenario(
                AnalyticsPageName.CreateAccount.RedesignedFlow
            )
        )
    }

    /**
     * Runs once per created view. Every lookup goes through requireView, so this must only be
     * called between onViewCreated and the destruction of the view.
     */
    private fun setupView() {
        // Style AltId Input
        requireView().findViewById<KdsGenericInput>(R.id.alt_id_input).findViewById<View>(
            com.taltelin.mobile.registration.R.id.cl_generic_input
        ).findViewWithTag<EditText>(EditTextTag.GENERIC_INPUT)
            .apply { hint = getString(R.string.alt_id_hint_text) }

        requireView().findViewById<KdsMessage>(R.id.add_your_card_message).apply {
            messageLabel = BannerizeHelper.bannerize(getString(R.string.add_your_card_info), taltelinContext)
        }

        requireView().findViewById<KdsGenericInput>(R.id.alt_id_input).setInputTitle(
            BannerizeHelper.bannerize(
                getString(R.string.add_loyalty_card_header_text_create_account),
                taltelinContext
            )
        )

        // The success message's current label is read back and passed through bannerize again.
        // Running setupView twice on the same view would therefore apply it twice.
        requireView().findViewById<KdsMessage>(R.id.registration_kds_success_message).apply {
            messageLabel = BannerizeHelper.bannerize(
                requireView().findViewById<KdsMessage>(R.id.registration_kds_success_message).messageLabel,
                taltelinContext
            )
        }

        setLoyaltyCCPAToggle()
        setTermsAndPrivacyInformation()
        // The button starts disabled. Only the consent toggle listeners enable it, through
        // setCreateAccountButtonAvailability.
        requireView().findViewById<Button>(R.id.account_create_button).disable()
        setupGoogleSignInButton()
    }

    /**
     * When consent is not required, nothing here runs, and these views keep whatever visibility
     * the layout gives them.
     */
    private fun setLoyaltyCCPAToggle() {
        if (viewModel.showLoyaltyCCPAConsent()) {
            requireView().findViewById<TextView>(R.id.loyalty_ccpa_header).visible()
            requireView().findViewById<TextView>(R.id.loyalty_ccpa_expanded_text).visible()
            requireView().findViewById<TextView>(R.id.see_more_loyalty_ccpa_button).visible()
            requireView().findViewById<SwitchCompat>(R.id.loyalty_ccpa_toggle).visible()
            val stringLoyaltyCCPAHeader =
                getString(
                    R.string.registration_loyalty_ccpa_header,
                    viewModel.bannerDisplayText,
                    getString(R.string.consent_form)
                )
            // The span starts at the offset of the first placeholder in the unformatted template
            // and runs to the end of the formatted header. How that range maps onto the visible
            // words depends on the string resource and on the length of bannerDisplayText.
            val consentFormIndexStart =
                getString(R.string.registration_loyalty_ccpa_header).indexOf(STRING_INDEX)
            val ssLoyaltyCCPAHeader = SpannableStringBuilder(stringLoyaltyCCPAHeader)
            ssLoyaltyCCPAHeader.setSpan(
                CustomTabsURLSpan(viewModel.getCcpaConsentFormUrl()),
                consentFormIndexStart,
                stringLoyaltyCCPAHeader.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.loyalty_ccpa_header).text =
                ssLoyaltyCCPAHeader
            // Without LinkMovementMethod the URL spans would be drawn but taps would not open
            // them.
            requireView().findViewById<TextView>(R.id.loyalty_ccpa_header).movementMethod =
                LinkMovementMethod()

            // The privacy link text is found by searching the formatted label for the same string
            // that was passed in as its argument. If the text were missing, indexOf would return
            // -1 and setSpan would throw.
            val privacyPolicyStringTemplate =
                getString(R.string.privacy_policy)
            val stringRegistrationLoyaltyLabel =
                getString(
                    R.string.registration_loyalty_text,
                    viewModel.bannerDisplayText,
                    privacyPolicyStringTemplate
                )
            val privacyPolicyIndexStart =
                stringRegistrationLoyaltyLabel.indexOf(privacyPolicyStringTemplate)
            val ssRegistrationLoyaltyLabel =
                SpannableStringBuilder(stringRegistrationLoyaltyLabel)
            ssRegistrationLoyaltyLabel.setSpan(
                CustomTabsURLSpan(viewModel.bannerPrivacyPolicyUrl),
                privacyPolicyIndexStart,
                privacyPolicyIndexStart + privacyPolicyStringTemplate.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.loyalty_ccpa_expanded_text).text =
                ssRegistrationLoyaltyLabel
            requireView().findViewById<TextView>(R.id.loyalty_ccpa_expanded_text).movementMethod =
                LinkMovementMethod()
        }
    }

    /**
     * Both link ranges are found with indexOf on the formatted label. The resource must therefore
     * contain each link text once; otherwise only the first occurrence is linked. If a text were
     * absent, the start would be -1 and setSpan would throw.
     */
    private fun setTermsAndPrivacyInformation() {
        val termsAndConditionsTemplate = getString(R.string.terms_and_conditions)
        val privacyPolicyTemplate = getString(R.string.privacy_policy)
        val stringTermsAndPrivacyLabel =
            getString(
                R.string.registration_terms_and_privacy_text,
                viewModel.bannerDisplayText,
                termsAndConditionsTemplate,
                privacyPolicyTemplate
            )
        val termsAndConditionsIndexStart =
            stringTermsAndPrivacyLabel.indexOf(termsAndConditionsTemplate)
        val privacyPolicyIndexStart =
            stringTermsAndPrivacyLabel.indexOf(privacyPolicyTemplate)
        val ssRegistrationTermsPrivacyLabel =
            SpannableStringBuilder(stringTermsAndPrivacyLabel)
        // For example, if the label were "Accept Terms and Privacy" and the terms text "Terms",
        // the span would cover offsets 7 to 12. The end offset is always the start plus the
        // template's length.
        ssRegistrationTermsPrivacyLabel.setSpan(
            CustomTabsURLSpan(
                getString(R.string.url_terms_and_conditions)
            ),
            termsAndConditionsIndexStart,
            termsAndConditionsIndexStart + termsAndConditionsTemplate.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ssRegistrationTermsPrivacyLabel.setSpan(
            CustomTabsURLSpan(viewModel.bannerPrivacyPolicyUrl),
            privacyPolicyIndexStart,
            privacyPolicyIndexStart + privacyPolicyTemplate.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.terms_and_privacy_text).text =
            ssRegistrationTermsPrivacyLabel
        requireView().findViewById<TextView>(R.id.terms_and_privacy_text).movementMethod =
            LinkMovementMethod()
    }

    /**
     * Switches between two header layouts. When true, the divider and Google button show and the
     * title and required-fields note hide; when false, the reverse. Both the alert and success
     * messages are hidden either way. The function is internal, so it can be called from module
     * code outside this fragment.
     */
    internal fun resetGoogleSignInButton(showButton: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.divider_or_container).visibility =
            if (showButton) View.VISIBLE else View.GONE
        requireView().findViewById<SignInButton>(R.id.registration_google_sign_in).visibility =
            if (showButton) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.registration_title).visibility =
            if (showButton) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.registration_all_fields_required).visibility =
            if (showButton) View.GONE else View.VISIBLE
        requireView().findViewById<KdsMessage>(R.id.registration_kds_alert_message).gone()
        requireView().findViewById<KdsMessage>(R.id.registration_kds_success_message).gone()
    }

    /**
     * Each form field gets its own listener object. The four text-field listeners scroll and
     * report; the alternate ID listener also checks the length.
     */
    private fun setFocusChangeListeners() {
        requireView().findViewById<KdsNameInput>(R.id.first_name).onFocusChangedListener(
            firstNameOnFocusChangedListener
        )
        requireView().findViewById<KdsNameInput>(R.id.last_name).onFocusChangedListener(
            lastNameOnFocusChangedListener
        )
        requireView().findViewById<KdsEmailInput>(R.id.email_address).onFocusChangedListener(
            emailAddressOnFocusChangedListener
        )
        requireView().findViewById<KdsPasswordInput>(R.id.password).onFocusChangedListener(
            passwordOnFocusChangedListener
        )
        requireView().findViewById<KdsGenericInput>(R.id.alt_id_input).onFocusChangedListener(
            altIdOnFocusChangedListener
        )
    }

    /**
     * The first name [KdsNameInput] component's on focus changed listener.
     */
    private val firstNameOnFocusChangedListener = object : View.OnFocusChangeListener {
        // On gaining focus, the scroll container moves to the field's top coordinate within its
        // parent and the view model records which field is active. Losing focus does nothing.
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                val scrollView =
                    requireView().findViewById<NonFocusingScrollView>(R.id.account_information_container)
                val firstNameView = requireView().findViewById<KdsNameInput>(R.id.first_name)
                scrollView.smoothScrollTo(0, firstNameView.top)
                viewModel.setCurrentFieldInteraction(AnalyticsObject.FormFieldName.FirstName)
            }
        }
    }

    /**
     * The last name [KdsNameInput] component's on focus changed listener.
     */
    private val lastNameOnFocusChangedListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                val scrollView =
                    requireView().findViewById<NonFocusingScrollView>(R.id.account_information_container)
                val lastNameView =
                    requireView().findViewById<KdsNameInput>(R.id.last_name)
                scrollView.smoothScrollTo(0, lastNameView.top)
                viewModel.setCurrentFieldInteraction(AnalyticsObject.FormFieldName.LastName)
            }
        }
    }

    /**
     * The email address [KdsEmailInput] component's on focus changed listener.
     */
    private val emailAddressOnFocusChangedListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                val scrollView =
                    requireView().findViewById<NonFocusingScrollView>(R.id.account_information_container)
                val emailView = requireView().findViewById<KdsEmailInput>(R.id.email_address)
                scrollView.smoothScrollTo(0, emailView.top)
                viewModel.setCurrentFieldInteraction(AnalyticsObject.FormFieldName.NewEmailAddress)
            }
        }
    }

    /**
     * The password [KdsPasswordInput] component's on focus changed listener.
     */
    private val passwordOnFocusChangedListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                val scrollView =
                    requireView().findViewById<NonFocusingScrollView>(R.id.account_information_container)
                val passwordView = requireView().findViewById<KdsPasswordInput>(R.id.password)
                scrollView.smoothScrollTo(0, passwordView.top)
                viewModel.setCurrentFieldInteraction(AnalyticsObject.FormFieldName.Password)
            }
        }
    }

    /**
     * Validates on blur and clears the message on focus. Only a non-empty value shorter than
     * ALT_ID_NUMBER_LENGTH is flagged. For example, "12345" shows the minimum-digits error, while
     * "" or "1234567890" leaves the field unflagged.
     */
    private val altIdOnFocusChangedListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            if (!hasFocus) {
                val altIdGenericInputText = requireView().findViewById<KdsGenericInput>(R.id.alt_id_input)
                    .findViewById<View>(com.taltelin.mobile.registration.R.id.cl_generic_input)
                    .findViewWithTag<EditText>(
                        EditTextTag.GENERIC_INPUT
                    ).text
                if (altIdGenericInputText.isNotEmpty() && altIdGenericInputText.length < ALT_ID_NUMBER_LENGTH) {
                    requireView().findViewById<KdsGenericInput>(R.id.alt_id_input).apply {
                        setBackgroundStateToError(true)
                        // The link is cleared so that only the minimum-digits label shows under
                        // the field.
                        setMessageLink("")
                        setMessageLabel(getString(R.string.min_of_ten_digits))
                        showValidationMessage(true)
                    }
                }
            } else {
                // Regaining focus hides the message, but the error background set on blur stays
                // until the text changes.
                viewModel.setCurrentFieldInteraction(AnalyticsObject.FormFieldName.AltId)
                requireView().findViewById<KdsGenericInput>(R.id.alt_id_input).showValidationMessage(
                    false
                )
            }
        }
    }

    /**
     * Every watcher forwards the full current text on each change, so the view model always holds
     * the latest value of each field.
     */
    private fun addTextChangeListeners() {
        requireView().findViewById<KdsNameInput>(R.id.first_name).addTextChangedListener(object :
            TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // s.toString() on a null CharSequence gives the text "null". The alt ID watcher
                // below guards against that case, but these watchers do not.
                viewModel.setFirstName(s.toString())
            }
        })

        requireView().findViewById<KdsNameInput>(R.id.last_name).addTextChangedListener(object :
            TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.setLastName(s.toString())
            }
        })

        requireView().findViewById<KdsEmailInput>(R.id.email_address).addTextChangedListener(object :
            TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit resets the email message label to the valid-email prompt and clears
                // its link. Any other message placed there earlier is replaced as soon as the user
                // types.
                viewModel.setEmail(s.toString())
                requireView().findViewById<KdsEmailInput>(R.id.email_address)
                    .apply {
                        setMessageLabel(getString(R.string.registration_enter_valid_email))
                        setMessageLink("")
                    }
            }
        })
        requireView().findViewById<KdsPasswordInput>(R.id.password).addTextChangedListener(object :
            TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.setPassword(s.toString())
            }
        })

        // The watcher is attached to the inner tagged EditText. Changes made through this
        // EditText, including scanner results if the wrapper writes into it, reach
        // localCardNumValue.
        requireView().findViewById<KdsGenericInput>(R.id.alt_id_input).findViewById<View>(
            com.taltelin.mobile.registration.R.id.cl_generic_input
        ).findViewWithTag<EditText>(EditTextTag.GENERIC_INPUT).addTextChangedListener(object :
            TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence becomes an empty string, so localCardNumValue is never null.
                localCardNumValue = s?.toString() ?: ""
                // Editing hides the validation message and the error background that the blur
                // check set. The check only runs again on the next loss of focus.
                requireView().findViewById<KdsGenericInput>(R.id.alt_id_input)
                    .showValidationMessage(false)
                requireView().findViewById<KdsGenericInput>(R.id.alt_id_input)
                    .setBackgroundStateToError(false)
                // The second argument is always null from this watcher.
                viewModel.setLoyaltyInformation(localCardNumValue, null)
            }
        })
    }

    @Suppress("LongMethod")
    private fun setOnClickListeners() {
        // Flipping either consent toggle first clears focus from the fields. That runs their
        // focus-loss handling, such as the alt ID length check, and then recomputes whether the
        // create button is enabled.
        requireView().findViewById<SwitchCompat>(R.id.loyalty_ccpa_toggle).setOnCheckedChangeListener(
            object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    removeFocusFromFormFields()
                    setCreateAccountButtonAvailability()
                }
            }
        )
        requireView().findViewById<SwitchCompat>(R.id.send_me_deals_toggle).apply {
            // The toggle state is restored before its listener is attached, so the restore does
            // not write the preference back to the view model. A missing registration record or
            // preference counts as off.
            isChecked = viewModel.registrationInformationLiveData.value?.preferences?.sendEmailPreference ?: false
            setOnCheckedChangeListener(
                object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        viewModel.setSendEmailsPreference(isChecked)
                    }
                }
            )
        }
        requireView().findViewById<SwitchCompat>(R.id.personalize_my_exp_toggle).apply {
            isChecked = viewModel.registrationInformationLiveData.value?.preferences?.seeAdvertisingPreference ?: false
            setOnCheckedChangeListener(
                object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        viewModel.setSeeAdvertisingPreference(isChecked)
                    }
                }
            )
        }
        requireView().findViewById<SwitchCompat>(R.id.terms_privacy_confirmation_toggle).setOnCheckedChangeListener(
            object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    removeFocusFromFormFields()
                    setCreateAccountButtonAvailability()
                }
            }
        )
        // The keyboard is hidden before validation, so the validation messages are not covered by
        // it.
        requireView().findViewById<Button>(R.id.account_create_button).setOnClickListener {
            GUIUtil.hideSoftKeyboard(requireView().findViewById(R.id.account_information_container))
            checkFieldValidity()
        }
        requireView().findViewById<SignInButton>(R.id.registration_google_sign_in)
            .setOnClickListener {
                // Signing out first clears the cached account, so the user chooses an account each
                // time. FLAG_ACTIVITY_NO_HISTORY keeps the sign-in activity out of the back stack.
                googleSignInClient.signOut()
                val signInIntent = googleSignInClient.signInIntent
                signInIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN)
            }
        requireView().findViewById<ImageView>(R.id.scan_card_image_view)
            .apply {
                setOnClickListener {
                    showScanner()
                }
                // The accessibility description is built from a string resource run through
                // bannerize with taltelinContext.
                contentDescription =
                    BannerizeHelper.bannerize(context, R.string.registration_scan_card_a11y, taltelinContext)
            }
        requireView().findViewById<TextView>(R.id.see_more_loyalty_ccpa_button)
            .apply {
                // Expanding is one-way. The text's line limit rises to EXPANDED_MAX_LINES and the
                // button is removed, and nothing collapses it again. The two listeners below work
                // the same way.
                setOnClickListener {
                    requireView().findViewById<TextView>(R.id.loyalty_ccpa_expanded_text)
                        .maxLines = EXPANDED_MAX_LINES
                    requireView().findViewById<TextView>(R.id.see_more_loyalty_ccpa_button)
                        .gone()
                }
            }
        requireView().findViewById<TextView>(R.id.see_more_deals_button)
            .apply {
                setOnClickListener {
                    requireView().findViewById<TextView>(R.id.send_me_deals_expanded_text)
                        .maxLines = EXPANDED_MAX_LINES
                    requireView().findViewById<TextView>(R.id.see_more_deals_button)
                        .gone()
                }
            }
        requireView().findViewById<TextView>(R.id.see_more_personalized_experienced_button)
            .apply {
                setOnClickListener {
                    requireView().findViewById<TextView>(R.id.personalize_my_exp_text)
                        .maxLines = EXPANDED_MAX_LINES
                    requireView().findViewById<TextView>(R.id.see_more_personalized_experienced_button)
                        .gone()
                }
            }
    }

    /**
     * When consent is required, both toggles must be on. For example, consent on and terms off
     * leaves the button disabled. Otherwise only the terms toggle decides.
     */
    private fun setCreateAccountButtonAvailability() {
        if (viewModel.showLoyaltyCCPAConsent()) {
            requireView().findViewById<Button>(R.id.account_create_button).apply {
                setEnabledState(
                    requireView().findViewById<SwitchCompat>(R.id.loyalty_ccpa_toggle).isChecked &&
                        requireView().findViewById<SwitchCompat>(R.id.terms_privacy_confirmation_toggle).isChecked
                )
            }
        } else {
            requireView().findViewById<Button>(R.id.account_create_button).apply {
                setEnabledState(
                    requireView().findViewById<SwitchCompat>(R.id.terms_privacy_confirmation_toggle).isChecked
                )
            }
        }
    }

    /**
     * removeFocusFromFormFields clears focus from the form text fields.
     */
    private fun removeFocusFromFormFields() {
        requireView().findViewById<KdsNameInput>(R.id.first_name).clearFocus()
        requireView().findViewById<KdsNameInput>(R.id.last_name).clearFocus()
        requireView().findViewById<KdsEmailInput>(R.id.email_address).clearFocus()
        requireView().findViewById<KdsPasswordInput>(R.id.password).clearFocus()
        requireView().findViewById<KdsGenericInput>(R.id.alt_id_input).clearFocus()
    }

    /**
     * Each field is checked without stopping at the first failure, so every invalid name or email
     * field shows its message at once. The combined flag and the card number then go to the view
     * model, which also runs when the fields are invalid.
     */
    private fun checkFieldValidity() {
        var isValid = true
        if (!requireView().findViewById<KdsNameInput>(R.id.first_name).isValid) {
            requireView().findViewById<KdsNameInput>(R.id.first_name).showValidationMessage(true)
            isValid = false
        }
        if (!requireView().findViewById<KdsNameInput>(R.id.last_name).isValid) {
            requireView().findViewById<KdsNameInput>(R.id.last_name).showValidationMessage(true)
            isValid = false
        }
        if (!requireView().findViewById<KdsEmailInput>(R.id.email_address).isValid) {
            requireView().findViewById<KdsEmailInput>(R.id.email_address).showValidationMessage(true)
            isValid = false
        }
        // The password input gets no showValidationMessage call. Instead it is focused and then
        // unfocused, so any feedback comes from its own focus handling.
        if (!requireView().findViewById<KdsPasswordInput>(R.id.password).isValid) {
            requireView().findViewById<KdsPasswordInput>(R.id.password).requestFocus()
            requireView().findViewById<KdsPasswordInput>(R.id.password).clearFocus()
            isValid = false
        }
        viewModel.validateExistingLoyaltyInformation(localCardNumValue, isValid)
    }

    /**
     * Empties the four account fields and re-enables the email field, which
     * setupGoogleSignInButton disables after a Google sign-in from the login screen. The function
     * is internal, so it can be called from outside this fragment.
     */
    internal fun clearAccountInfoFields() {
        requireView().findViewById<KdsEmailInput>(R.id.email_address).text = ""
        requireView().findViewById<KdsNameInput>(R.id.first_name).text = ""
        requireView().findViewById<KdsNameInput>(R.id.last_name).text = ""
        requireView().findViewById<KdsPasswordInput>(R.id.password).setText("")
        requireView().findViewById<KdsEmailInput>(R.id.email_address).isEnabled = true
    }

    /**
     * The snackbar is anchored to the password field. A null message falls back to the generic
     * HTTP error string.
     */
    internal fun showErrorMessage(errorMessage: String?) {
        KdsSnackbar(
            viewLifecycleOwner,
            requireView().findViewById(R.id.password),
            errorMessage ?: getString(com.taltelin.mobile.registration.R.string.http_response_error),
            Snackbar.LENGTH_LONG
        ).noAction()
    }

    /**
     * Replaces the label on the first direct TextView child of the Google button and stops there.
     * If there is no such child, the default label stays.
     */
    private fun setGoogleButtonText() {
        val googleSignInButton =
            requireView().findViewById<SignInButton>(R.id.registration_google_sign_in)
        for (i in 0 until googleSignInButton.childCount) {
            val v: View =
                requireView().findViewById<SignInButton>(R.id.registration_google_sign_in)
                    .getChildAt(i)
            if (v is TextView) {
                v.text = getString(R.string.registration_connect_google_account)
                break
            }
        }
    }

    /**
     * The visibility is decided first, then the client is built in either case, so the click
     * listener never meets an uninitialized client. The ID token is requested for the configured
     * web client ID, along with profile and email.
     */
    private fun setupGoogleSignInButton() {
        setGoogleButtonText()
        if (viewModel.doShowGoogleSignInButton()) {
            requireView().findViewById<SignInButton>(R.id.registration_google_sign_in)
                .setColorScheme(SignInButton.COLOR_DARK)
            requireView().findViewById<SignInButton>(R.id.registration_google_sign_in)
                .setSize(SignInButton.SIZE_WIDE)
            resetGoogleSignInButton(true)
        } else {
            resetGoogleSignInButton(false)
        }
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(viewModel.firebaseWebClientId)
            .requestProfile()
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)
        // When the user arrives from a Google sign-in on the login screen, the email is locked and
        // the success message is shown. This must come after resetGoogleSignInButton, which hides
        // the success message.
        if (viewModel.doShowGoogleSignInButton()) {
            requireView().findViewById<KdsEmailInput>(R.id.email_address).isEnabled =
                !viewModel.getFromLoginGoogleSignIn()
            if (viewModel.getFromLoginGoogleSignIn()) {
                requireView().findViewById<KdsMessage>(R.id.registration_kds_success_message)
                    .visible()
                requireView().findViewById<SignInButton>(R.id.registration_google_sign_in)
                    .gone()
                requireView().findViewById<LinearLayout>(R.id.divider_or_container)
                    .gone()
                requireView().findViewById<KdsMessage>(R.id.registration_kds_alert_message)
                    .gone()
            } else {
                resetGoogleSignInButton(true)
            }
        } else {
            resetGoogleSignInButton(false)
        }
    }

    private fun showProgressDialogFragment(message: String) {
        // A new dialog is built on every call. The earlier reference is replaced, so only the
        // latest dialog can be dismissed through hideProgressDialogFragment.
        progressDialog = ProgressDialogFragment.buildProgressDialogFragment(message, true)
        // A freshly built dialog fragment has no dialog until it is shown.
        if (progressDialog?.dialog?.isShowing != true) {
            progressDialog?.show(requireActivity().supportFragmentManager, "ProgressDialog")
        }
    }

    /**
     * Does nothing unless the dialog exists and is currently showing, so calling it twice or
     * before any show is harmless. It is internal, so it can be called from outside this fragment.
     */
    internal fun hideProgressDialogFragment() {
        if (progressDialog?.dialog != null && progressDialog?.dialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    /**
     * The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
     * are registered again with a new view. Each observer receives this fragment.
     */
    private fun observeAllData() {
        viewModel.getLoyaltyValidationResult().observe(
            viewLifecycleOwner,
            LoyaltyValidationObserver(this)
        )

        // The saved values are read once, not observed, so later changes to the live data do not
        // rewrite the fields. A null value leaves the layout defaults.
        val registrationData = viewModel.registrationInformationLiveData.value
        if (registrationData != null) {
            requireView().findViewById<KdsNameInput>(R.id.first_name).text = (
                registrationData.accountInformation.firstName
            )
            requireView().findViewById<KdsNameInput>(R.id.last_name).text = (
                registrationData.accountInformation.lastName
            )
            requireView().findViewById<KdsEmailInput>(R.id.email_address).text = (
                registrationData.accountInformation.email
            )
            requireView().findViewById<KdsPasswordInput>(R.id.password).setText(
                registrationData.accountInformation.password
            )
        }

        viewModel.getIsEmailInUse().observe(viewLifecycleOwner, EmailInUseObserver(this))

        viewModel.googleSocialLinkResultsLiveData.observe(
            viewLifecycleOwner,
            GoogleSocialLinkObserver(this)
        )
    }

    /**
     * Without the camera permission, the scanner waits for onRequestPermissionsResult to start it
     * after a grant.
     */
    private fun showScanner() {
        if (!PermissionUtil.checkPermissionsGranted(requireContext(), Manifest.permission.CAMERA)) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
        } else {
            startCameraIntent()
        }
    }

    /**
     * The scanner's result returns through onActivityResult under CARD_SCANNER_REQUEST_CODE.
     */
    private fun startCameraIntent() {
        val intent = ShopperCardScannerActivity.buildShopperCardScannerActivityIntent(
            requireContext()
        )
        startActivityForResult(intent, CARD_SCANNER_REQUEST_CODE)
    }

    companion object {
        /**
         * The three request codes only need to be distinct, so each result reaches the right
         * branch.
         */
        private const val REQUEST_CODE_GOOGLE_SIGN_IN = 71
        /**
         * The minimum length for a non-empty alternate ID, checked when that field loses focus.
         */
        private const val ALT_ID_NUMBER_LENGTH = 10
        /**
         * The placeholder token whose position in the raw CCPA header template marks where the
         * consent link span starts.
         */
        private const val STRING_INDEX = "%s"
        /**
         * The line limit applied by every "see more" button when it expands its text.
         */
        private const val EXPANDED_MAX_LINES = 10
        private const val CAMERA_PERMISSION_REQUEST_CODE = 1001
        private const val CARD_SCANNER_REQUEST_CODE = 202
    }
}

/*
 * Shows the account's mobile number in a phone input and lets the user verify, edit or delete it,
 * sharing an activity-scoped VerifyPhoneViewModel as the source of the stored number, verification
 * status and change type. onViewCreated loads the stored number, records whether it is new or
 * existing, attaches the text watcher and shows the verified date. onResume registers the snackbar
 * and delete-result observers, and onPause removes them, so they are live only while the screen is
 * resumed. As the user types, the watcher sets the input's validation style from the raw text
 * length and shows the verified badge only while the editor's digits match the stored number. The
 * verify button sends an SMS for numbers with at least ten digits, and the delete button deletes
 * only after a confirmation dialog.
 */
package com.taltelin.mobile.verify.phone.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.components.input.KdsPhoneInput
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.invisible
import com.taltelin.design.extensions.visible
import com.taltelin.design.util.EditTextTag
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueFlowComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowComponent
import com.taltelin.mobile.customerprofile.service.CustomerProfileService
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.ui.util.setSafeOnClickListener
import com.taltelin.mobile.verify.phone.domain.MobileChangeType
import java.text.SimpleDateFormat
import javax.inject.Inject
import androidx.lifecycle.ViewModelProvider

class ManagePhoneNumberFragment : AbstractFragment() {

    /**
     * Scoped to the activity, so launchedFrom, mobileChangeType and the success flag are shared
     * with other fragments of the same activity. Created lazily on first read, which needs
     * viewModelFactory already injected and the fragment attached.
     */
    private val verifyPhoneViewModel: VerifyPhoneViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(VerifyPhoneViewModel::class.java)
    }

    /**
     * Must be injected before verifyPhoneViewModel is first read in onViewCreated.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Snapshot of the stored number as last loaded by setCurrentPhoneNumber. It is compared
     * against the editor's scrubbed digits, so a match requires the stored value to contain digits
     * only.
     */
    private lateinit var mobilePhoneNumber: String

    /**
     * Looked up from the current view on each read. It must not be read before onViewCreated.
     */
    private val mobilePhoneEditText: EditText
        get() = requireView().findViewById<KdsPhoneInput>(R.id.mobile_phone_input)
            .findViewById<View>(R.id.cl_generic_input)
            .findViewWithTag<EditText>(EditTextTag.PHONE_INPUT)

    /**
     * Supplies the layout that every requireView().findViewById lookup in this fragment relies on.
     */
    override fun getLayoutId(): Int = R.layout.add_edit_phone_number

    /**
     * True when no number is stored. While true, the text watcher leaves mobileChangeType at
     * NEW_NUMBER instead of switching it between UPDATED and EXISTING.
     */
    private var isMobileBrandNew = true

    /**
     * The order matters here: the number is loaded and written to the editor before the text
     * watcher is attached, so the initial setText does not run the watcher's length checks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // HIDE THE HEADER TEXT WHEN LAUNCHED FROM TALTELIN PAY
        setLaunchFromTaltelinPay()

        setCurrentPhoneNumber()
        // Clears any validation label and error background left over from the layout, since the
        // watcher has not run yet.
        updatePhoneInputState(InputState.NO_SHOW)
        // The success banner is shown only when the shared view model asks for it.
        setSuccessMessageVisibility(verifyPhoneViewModel.getShowSuccessMessage())

        // ADD TEXT LISTENER TO PHONE EDIT TEXT
        setPhoneNumberTextChangeListener()

        setButtonClickListeners()

        // CHECK IF PHONE NUMBER HAS BEEN VERIFIED
        if (mobilePhoneNumber.isNotEmpty()) {
            // Runs after setCurrentPhoneNumber so mobilePhoneNumber is set. For an empty number,
            // setCurrentPhoneNumber has already hidden the badge.
            setVerifiedStatus()
        }

        // Clears the shared view model's code validation result each time this view is created.
        verifyPhoneViewModel.resetCodeValidationResult()
    }

    /**
     * Opens the keyboard on the phone input and registers the observers. onPause removes them, so
     * each resume adds them exactly once.
     */
    override fun onResume() {
        super.onResume()
        setFocus()
        observeAll()

        // If the stored phone number has changed, refresh the shown number
        // and its verified status.
        if (mobilePhoneNumber != verifyPhoneViewModel.currentMobileNumber()) {
            // The watcher is attached by now, so this setText does run afterTextChanged, with
            // hasBeenVerified still holding the old number's value. setVerifiedStatus then
            // recomputes it and the badge for the new number.
            setCurrentPhoneNumber()
            setVerifiedStatus()
        }
    }

    /**
     * Removing the observers added in onResume keeps repeated resumes from stacking duplicate
     * snackbars or delete handlers.
     */
    override fun onPause() {
        super.onPause()
        GUIUtil.hideSoftKeyboard(requireView())
        verifyPhoneViewModel.snackBarEventLiveData.removeObservers(viewLifecycleOwner)
        verifyPhoneViewModel.deleteNumberResultLiveData.removeObservers(viewLifecycleOwner)
    }
/*================================================================================
SETUP
================================================================================*/

    private var hasBeenVerified: Boolean = false

    /**
     * hasBeenVerified becomes true only when the view model reports verified and also has a date.
     * If it is verified but has no date, the flag is cleared and the badge views are left
     * unchanged.
     */
    @SuppressLint("SimpleDateFormat")
    private fun setVerifiedStatus() {
        if (verifyPhoneViewModel.isMobilePhoneVerified()) {
            // The date becomes month/day/four-digit-year text through VERIFIED_DATE_FORMAT.
            verifyPhoneViewModel.mobilePhoneVerificationDate()?.let { date ->
                hasBeenVerified = true

                // VERIFICATION DATE FORMATTER
                val verifiedDateFormat = SimpleDateFormat(VERIFIED_DATE_FORMAT)
                val verificationDate = verifiedDateFormat.format(date)

                // Sets the badge text, but shows it only if the editor still holds the stored
                // number.
                updateVerificationSuccessState(verificationDate)
            } ?: run {
                // PHONE IS VERIFIED BUT NO DATE
                hasBeenVerified = false
            }
        } else {
            // HIDE SUCCESS MESSAGE
            requireView().findViewById<KdsMessage>(R.id.phone_number_verified_success_message).gone()

            // HIDE VERIFICATION ICON
            requireView().findViewById<ImageView>(R.id.phone_number_has_been_verified_sub_icon).gone()

            // HIDE VERIFICATION TEXT
            requireView().findViewById<TextView>(R.id.phone_number_has_been_verified_sub_text).gone()

            // PHONE IS NOT VERIFIED
            hasBeenVerified = false
        }
    }

    /**
     * Only the TALTELIN_PAY launch source changes the header; every other source leaves it as laid
     * out.
     */
    private fun setLaunchFromTaltelinPay() {
        // IF THE APP LAUNCHED FROM TALTELIN PAY, HIDE THE HEADER TEXT
        if (verifyPhoneViewModel.launchedFrom == VerifyPhoneNumberActivity.Companion.LaunchedFrom.TALTELIN_PAY) {
            requireView().findViewById<TextView>(R.id.add_phone_number_header_text).invisible()
        }
    }

    /**
     * Reloads the stored number, writes it into the editor, and sets the change type and
     * delete-button state from whether it is empty. It fires a start-flow analytic on every call,
     * including reloads after a delete result or on resume.
     */
    private fun setCurrentPhoneNumber() {
        // GET CURRENT PHONE NUMBER
        mobilePhoneNumber = verifyPhoneViewModel.currentMobileNumber()

        // SET CURRENT PHONE NUMBER
        mobilePhoneEditText.setText(mobilePhoneNumber)

        // A stored number makes the screen an edit of an existing number, so delete is allowed.
        if (mobilePhoneNumber.isNotEmpty()) {
            isMobileBrandNew = false
            verifyPhoneViewModel.mobileChangeType = MobileChangeType.EXISTING

            // ENABLE DELETE BUTTON
            requireView().findViewById<Button>(R.id.delete_phone_number_button).enable()

            verifyPhoneViewModel.fireStartFlowAnalytic(
                AnalyticsPageName.Account.Phone,
                StartFlowComponent.VerifyPhone(AnalyticsObject.StartFlowVerifyPhone.PhoneNumberExists)
            )
        } else {

            // With nothing stored, delete is disabled and verification is reported as a new
            // number.
            isMobileBrandNew = true
            verifyPhoneViewModel.mobileChangeType = MobileChangeType.NEW_NUMBER

            // DISABLE DELETE BUTTON
            requireView().findViewById<Button>(R.id.delete_phone_number_button).disable()

            // IF THERE IS NO PHONE NUMBER THEN NOT VERIFIED.
            requireView().findViewById<ImageView>(R.id.phone_number_has_been_verified_sub_icon).gone()
            requireView().findViewById<TextView>(R.id.phone_number_has_been_verified_sub_text).gone()

            verifyPhoneViewModel.fireStartFlowAnalytic(
                AnalyticsPageName.Account.Phone,
                StartFlowComponent.VerifyPhone(AnalyticsObject.StartFlowVerifyPhone.PhoneNumberNotExists)
            )
        }
    }

    /*
    PHONE NUMBER SAVED STATE
     */
    private fun setSuccessMessageVisibility(show: Boolean) {

        // Applies the success styling before toggling visibility, so the banner never appears with
        // another state's look.
        requireView().findViewById<KdsMessage>(R.id.phone_number_verified_success_message).configureMessage(ValidationMessageState.SUCCESS)

        requireView().findViewById<KdsMessage>(R.id.phone_number_verified_success_message).visibleIf(show)
    }

    /**
     * The text is always updated, but the icon and text become visible only when the editor's
     * digits equal the stored number. If the user has already edited the number, they stay hidden.
     */
    private fun updateVerificationSuccessState(dateTimeVerified: String) {
        val message = "Verified $dateTimeVerified"

        // SET VERIFIED SUCCESS MESSAGE TO DATE TEXT
        requireView().findViewById<TextView>(R.id.phone_number_has_been_verified_sub_text).text = message

        // UPDATE VERIFICATION MESSAGE VISIBILITY
        val currentNumberInEditor = mobilePhoneEditText.scrubPhoneNumber()
        if (currentNumberInEditor == mobilePhoneNumber) {
            // UPDATE VERIFICATION ICON AND TEXT VISIBILITY
            requireView().findViewById<ImageView>(R.id.phone_number_has_been_verified_sub_icon).visible()
            requireView().findViewById<TextView>(R.id.phone_number_has_been_verified_sub_text).visible()
        }
    }

    /**
     * Set once the input reaches full length. After that, a shorter non-empty input shows ERROR
     * instead of INFO. Nothing in this fragment resets it.
     */
    private var successReached = false

    private fun setPhoneNumberTextChangeListener() {
        // Length checks use the raw editor text, formatting characters included, while the badge
        // check uses the scrubbed digits.
        mobilePhoneEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                // With MAX_PHONE_INPUT_CHARACTERS at 14, lengths 1 to 13 are partial, 0 is empty,
                // and 14 or more count as complete. For example, typing 13 characters after having
                // reached 14 shows ERROR.
                if (mobilePhoneEditText.text.length < MAX_PHONE_INPUT_CHARACTERS && mobilePhoneEditText.text.length >= 1) {
                    if (successReached) {
                        updatePhoneInputState(InputState.ERROR)
                    } else {
                        updatePhoneInputState(InputState.INFO)
                    }
                } else if (mobilePhoneEditText.text.isEmpty()) {
                    // An empty field always shows INFO, even after successReached is set.
                    updatePhoneInputState(InputState.INFO)
                } else { // AT LEAST MAX CHARACTERS, SUCCESS
                    updatePhoneInputState(InputState.SUCCESS)
                    successReached = true
                }

                // CHECK IF THE NUMBER HAS CHANGED, IF IT HAS TURN OFF VERIFIED SUCCESS MESSAGE
                val currentNumberInEditor = mobilePhoneEditText.scrubPhoneNumber()
                // Any difference from the stored number hides the verified badge, and restoring
                // the exact digits brings it back if the number had been verified.
                if (currentNumberInEditor != mobilePhoneNumber) {
                    // A brand-new entry keeps NEW_NUMBER however it is edited. Only a stored
                    // number can become UPDATED.
                    if (!isMobileBrandNew) {
                        verifyPhoneViewModel.mobileChangeType = MobileChangeType.UPDATED
                    }

                    // HIDE VERIFICATION ICON AND TEXT
                    requireView().findViewById<ImageView>(R.id.phone_number_has_been_verified_sub_icon).gone()
                    requireView().findViewById<TextView>(R.id.phone_number_has_been_verified_sub_text).gone()
                } else { // OTHERWISE DISPLAY CHECK MARK AND VERIFICATION MESSAGE SUCCESS
                    if (!isMobileBrandNew) {
                        verifyPhoneViewModel.mobileChangeType = MobileChangeType.EXISTING
                    }

                    // The badge returns only if setVerifiedStatus found a verification date for
                    // this number.
                    if (hasBeenVerified) {
                        // UPDATE VERIFICATION ICON AND TEXT VISIBILITY
                        requireView().findViewById<ImageView>(R.id.phone_number_has_been_verified_sub_icon).visible()
                        requireView().findViewById<TextView>(R.id.phone_number_has_been_verified_sub_text).visible()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Sets the ten-digit hint label every time, then styles the input by state. INFO and ERROR
     * show the label and hide the success banner; SUCCESS hides the label but leaves the banner
     * alone. NO_SHOW hides the label without changing messageState.
     */
    private fun updatePhoneInputState(inputState: InputState) {
        requireView().findViewById<KdsPhoneInput>(R.id.mobile_phone_input).setMessageLabel(requireContext().getString(R.string.phone_number_must_be_10_digits))

        when (inputState) {
            InputState.INFO -> {
                requireView().findViewById<KdsPhoneInput>(R.id.mobile_phone_input).messageState = ValidationMessageState.INFO
                requireView().findViewById<KdsPhoneInput>(R.id.mobile_phone_input).showValidationMessage(true)
                requireView().findViewById<KdsPhoneInput>(R.id.mobile_phone_input).setBackgroundStateToError(false)

                // HIDE VERIFICATION MESSAGE
                requireView().findViewById<KdsMessage>(R.id.phone_number_verified_success_message).gone()
            }
            InputState.ERROR -> {
                requireView().findViewById<KdsPhoneInput>(R.id.mobile_phone_input).messageState = ValidationMessageState.ERROR
                requireView().findViewById<KdsPhoneInput>(R.id.mobile_phone_input).showValidationMessage(true)
                requireView().findViewById<KdsPhoneInput>(R.id.mobile_phone_input).setBackgroundStateToError(true)

                // HIDE VERIFICATION MESSAGE
                requireView().findViewById<KdsMessage>(R.id.phone_number_verified_success_message).gone()
            }
            InputState.SUCCESS -> {
                requireView().findViewById<KdsPhoneInput>(R.id.mobile_phone_input).messageState = ValidationMessageState.SUCCESS
                requireView().findViewById<KdsPhoneInput>(R.id.mobile_phone_input).showValidationMessage(false)
                requireView().findViewById<KdsPhoneInput>(R.id.mobile_phone_input).setBackgroundStateToError(false)
            }
            InputState.NO_SHOW -> {
                requireView().findViewById<KdsPhoneInput>(R.id.mobile_phone_input).showValidationMessage(false)
                requireView().findViewById<KdsPhoneInput>(R.id.mobile_phone_input).setBackgroundStateToError(false)
            }
        }
    }

    private fun setButtonClickListeners() {
        // Fires the continue analytic for the current change type, with any other value skipped.
        // It then validates the digit count and either reports an error or starts SMS
        // verification.
        requireView().findViewById<Button>(R.id.verify_mobile_phone_button).setSafeOnClickListener {

            when (verifyPhoneViewModel.mobileChangeType) {
                MobileChangeType.NEW_NUMBER -> {
                    verifyPhoneViewModel.fireContinueFlowAnalytic(
                        AnalyticsPageName.Account.Phone,
                        ContinueFlowComponentName.VerifyPhone(AnalyticsObject.ContinuePhoneType.VerifyNewPhone)
                    )
                }

                MobileChangeType.EXISTING -> {
                    verifyPhoneViewModel.fireContinueFlowAnalytic(
                        AnalyticsPageName.Account.Phone,
                        ContinueFlowComponentName.VerifyPhone(AnalyticsObject.ContinuePhoneType.VerifyExistingPhone)
                    )
                }

                MobileChangeType.UPDATED -> {
                    verifyPhoneViewModel.fireContinueFlowAnalytic(
                        AnalyticsPageName.Account.Phone,
                        ContinueFlowComponentName.VerifyPhone(AnalyticsObject.ContinuePhoneType.VerifyUpdatedPhone)
                    )
                }
                else -> {
                    // DO NOTHING
                }
            }

            // CLOSE KEYBOARD
            GUIUtil.hideSoftKeyboard(requireView())

            // GET PHONE NUMBER FROM EDIT TEXT VIEW
            val phoneNumber = mobilePhoneEditText.scrubPhoneNumber()

            // VERIFY PHONE NUMBER -> SHOW ERROR SNACK BAR
            if (phoneNumber.length < PHONE_NUMBER_DIGITS) {
                // The check counts scrubbed digits, so "(555) 12" gives "55512", five digits, and
                // fails. Eleven or more digits pass and are sent as they are.
                updatePhoneInputState(InputState.ERROR)

                // The snackbar is anchored to the verify button and shown with no action.
                KdsSnackbar(viewLifecycleOwner, requireView().findViewById<Button>(R.id.verify_mobile_phone_button), requireContext().getString(R.string.phone_number_must_be_10_digits), 0).apply {
                    noAction()
                }
            } else {
                // VALID NUMBER, START PHONE NUMBER VALIDATION
                verifyPhoneViewModel.sendSms(phoneNumber, false)
            }
        }

        // The analytic is fired before the dialog, so it is recorded even if the user then
        // cancels.
        requireView().findViewById<Button>(R.id.delete_phone_number_button).setSafeOnClickListener {
            verifyPhoneViewModel.fireContinueFlowAnalytic(
                AnalyticsPageName.Account.Phone,
                ContinueFlowComponentName.VerifyPhone(AnalyticsObject.ContinuePhoneType.VerifyDeletePhone)
            )

            showDeleteDialog()
        }
    }

    /**
     * Yes asks the view model to delete the number. The outcome arrives through
     * deleteNumberResultLiveData, which is observed only while the fragment is resumed.
     */
    private fun showDeleteDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(DELETE_PHONE_NUMBER)
            .setMessage(DELETE_PHONE_NUMBER_CONFIRMATION_MESSAGE)
            .setPositiveButton(R.string.common_yes) { _, _ ->
                verifyPhoneViewModel.deletePhoneNumber()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Shows the keyboard and focuses the phone input on each resume.
     */
    private fun setFocus() {
        GUIUtil.showSoftKeyboard(requireView())
        requireView().findViewById<KdsPhoneInput>(com.taltelin.mobile.R.id.mobile_phone_input).requestFocus()
    }

    /**
     * Both observers are bound to viewLifecycleOwner and are also removed explicitly in onPause.
     */
    private fun observeAll() {
        verifyPhoneViewModel.snackBarEventLiveData.observe(
            viewLifecycleOwner,
            // Show the message in the snackbar
            androidx.lifecycle.Observer { message ->
                if (message.isNotEmpty()) {
                    KdsSnackbar(viewLifecycleOwner, requireView().findViewById<Button>(R.id.verify_mobile_phone_button), message, 0).apply {
                        noAction()
                    }
                }
            }
        )

        verifyPhoneViewModel.deleteNumberResultLiveData.observe(
            viewLifecycleOwner,
            Observer {
                // Success and failure both reload the number from the view model, which re-runs
                // the watcher, the change-type logic and the start analytic. Any other result type
                // is ignored.
                if (it is CustomerProfileService.PersonalInformationResult.Success) {
                    // Set current phone number to reflect the deletion
                    setCurrentPhoneNumber()

                    KdsSnackbar(viewLifecycleOwner, requireView().findViewById<Button>(R.id.verify_mobile_phone_button), PHONE_NUMBER_DELETED, 0).apply {
                        noAction()
                    }
                } else if (it is CustomerProfileService.PersonalInformationResult.Failure) {
                    // Set current phone number to reflect the state remained unchanged.
                    setCurrentPhoneNumber()

                    KdsSnackbar(viewLifecycleOwner, requireView().findViewById<Button>(R.id.verify_mobile_phone_button), ERROR_DELETING_NUMBER, 0).apply {
                        noAction()
                    }
                }
            }
        )
    }

    /**
     * Removes every non-digit character, so "(555) 123-4567" becomes "5551234567". The pattern is
     * compiled again on each call.
     */
    private fun EditText.scrubPhoneNumber(): String {
        val phoneNumbersOnlyRegex = Regex("[\\D]")

        return this.text.replace(phoneNumbersOnlyRegex, "")
    }

    companion object {
        /**
         * Public tag under which this fragment is identified.
         */
        const val FRAGMENT_TAG = "PhoneNumberFragment"
        /**
         * Ten digits plus four formatting characters. The watcher treats this raw length as a
         * complete entry.
         */
        private const val MAX_PHONE_INPUT_CHARACTERS = 14 // 10 DIGITS + 4 FORMATTING CHARACTERS
        /**
         * Month, day and four-digit year, used by setVerifiedStatus.
         */
        private const val VERIFIED_DATE_FORMAT = "MM/dd/yyyy"
        private const val DELETE_PHONE_NUMBER_CONFIRMATION_MESSAGE = "Are you sure you want to delete your mobile phone number?"
        private const val PHONE_NUMBER_DELETED = "Phone Number Successfully Deleted."
        private const val ERROR_DELETING_NUMBER = "Error Deleting Phone Number."
        private const val DELETE_PHONE_NUMBER = "Delete Mobile Number"
        /**
         * The minimum count of scrubbed digits that the verify button accepts before sending an
         * SMS.
         */
        private const val PHONE_NUMBER_DIGITS = 10

        /**
         * Drives updatePhoneInputState. NO_SHOW is used only on first view creation to clear the
         * validation display.
         */
        enum class InputState {
            INFO, SUCCESS, ERROR, NO_SHOW
        }
    }
}

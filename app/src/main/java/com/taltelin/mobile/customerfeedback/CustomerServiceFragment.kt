/*
 * Collects a customer service request in a form, validates it, and posts it through the feedback
 * API; it also offers click-to-call and a preview of device details. onViewCreated fills the
 * reason spinner from FeedbackReasons, wires the buttons, prefills contact fields from the
 * signed-in profile and shows the chosen store's street address. validateAllFields runs on every
 * resume and before each submit; it decides validity and also rewrites the submit button's
 * accessibility description. submitProcessing reads every field into a CustomerService object,
 * shows a progress dialog and enqueues the request, whose callbacks remove the dialog and show
 * either a success alert that finishes the activity or an error message.
 */
package com.taltelin.mobile.customerfeedback

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.components.input.KdsNameInput
import com.taltelin.design.components.input.KdsPhoneInput
import com.taltelin.design.components.input.KdsSpinner
import com.taltelin.design.components.input.KdsTextAreaInput
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.AnalyticsEventInfo
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ClickToCallScenario
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.components.NonFocusingScrollView
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil
import com.taltelin.mobile.customerfeedback.domain.CustomerFeedbackDeviceInformation
import com.taltelin.mobile.customerfeedback.domain.CustomerService
import com.taltelin.mobile.customerfeedback.service.ws.CustomerServiceFeedbackApi
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.http.Callback as HttpCallback
import com.taltelin.mobile.preferredstore.UserStoreManagerComponent
import com.taltelin.mobile.store.StoreLocatorComponentHost
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.util.IntentUtil
import com.taltelin.mobile.util.LayoutTypeSpecifications
import com.taltelin.mobile.util.app.ErrorResponse
import com.taltelin.mobile.util.app.TextViewHelper
import java.io.IOException
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject
import kotlin.jvm.JvmStatic

/**
 * Displays a form for the user to send a customer service request.  The
 * form is an mFragment that can be loaded into the main activity.
 */
class CustomerServiceFragment : AbstractFragment() {

    /**
     * These lateinit dependencies must be assigned before onViewCreated runs, because it reads
     * banner, userManager and storeManager straight away; reading a lateinit property before
     * assignment throws.
     */
    @Inject
    lateinit var banner: TaltelinBanner

    @Inject
    lateinit var userManager: TaltelinUserManagerComponent

    @Inject
    lateinit var feedbackApi: CustomerServiceFeedbackApi

    @Inject
    lateinit var storeManager: UserStoreManagerComponent

    @Inject
    lateinit var configurationClient: ConfigurationClient

    @Inject
    lateinit var telemeter: Telemeter

    /**
     * Store sent with the request. onViewCreated only fills it from storeManager while it is null,
     * so a store picked earlier survives view recreation; it may stay null, and then the request
     * carries null.
     */
    private var taltelinStoreToPostToService: TaltelinStore? = null

    /**
     * Kept so onPause can dismiss the device information dialog; null when none has been created
     * since the last pause.
     */
    private var deviceInfoDialog: AlertDialog? = null

    /** Analytics data to associate with this form. */
    private var analyticsEventInfo: AnalyticsEventInfo? = null

    override fun getAnalyticsPageName(): String
        = "Customer Service"

    /**
     * Uses the suite from the analyticsEventInfo given to build, falling back to the base class
     * value when none was given.
     */
    override fun getAnalyticsSuite(): Int
        = analyticsEventInfo?.analyticsConfig ?: super.getAnalyticsSuite()

    override fun getAnalyticsFeatureName(): String
        = "Customer Service"

    override fun getLayoutId(): Int {
        return R.layout.customer_service
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Labels follow enum declaration order, so the first reason is the initial selection, and
        // submitProcessing can map the selected label back to its enum entry.
        val labelText = FeedbackReasons.values().map { it.displayName }.toTypedArray()
        val spinner = requireView().findViewById<KdsSpinner>(R.id.customer_service_reason_spinner)
        val adapter = ArrayAdapter(spinner.context, com.taltelin.design.R.layout.kds_spinner_item, labelText)
        adapter.setDropDownViewResource(com.taltelin.design.R.layout.kds_multiline_spinner_dropdown_item)
        spinner.findViewById<Spinner>(com.taltelin.design.R.id.spinner_entry).adapter = adapter

        requireView().findViewById<Button>(R.id.customer_service_submit)
            .setOnClickListener { sendFeedback() }

        // Small devices get the full store locator, others a dialog; both go through the hosting
        // context cast in storeLocatorComponentHost.
        requireView().findViewById<Button>(R.id.customer_service_store_id)
            .setOnClickListener {
                if (LayoutTypeSpecifications.isThisDeviceSmall(activity)) {
                    storeLocatorComponentHost.displayStoreLocator()
                } else {
                    storeLocatorComponentHost.displayDialog()
                }
            }

        // Only the clickable portion of the explanation opens a read-only dialog listing the
        // device details; its single Cancel button just closes it.
        TextViewHelper.createThemedTappableTextView(
            requireView().findViewById<TextView>(R.id.customer_service_share_device_info_explanation_id),
            R.string.feedback_share_device_information,
            R.string.feedback_share_device_information_clickable_portion,
            View.OnClickListener {
                val customerServiceDialogBuilder = AlertDialog.Builder(requireContext())
                    .setTitle(R.string.feedback_share_device_information_heading_text)
                    .setCancelable(false)
                    .setNegativeButton(R.string.common_cancel) { _, _ -> }

                // Built fresh on each tap, the same way submitProcessing builds the object it
                // sends when the share checkbox is ticked.
                val info = CustomerFeedbackDeviceInformation()
                val view = View.inflate(requireContext(), R.layout.app_cutomer_feedback_share_device_information, null)
                view.findViewById<TextView>(R.id.feedback_share_information_line_1_value).text = "${info.platform} ${info.osVersion}"
                view.findViewById<TextView>(R.id.feedback_share_information_line_2_value).text = info.model
                view.findViewById<TextView>(R.id.feedback_share_information_line_3_value).text = info.appVersion

                customerServiceDialogBuilder.setView(view)

                // Each tap creates a new dialog and replaces this reference, so onPause dismisses
                // only the most recent one.
                deviceInfoDialog = customerServiceDialogBuilder.create()
                deviceInfoDialog?.show()
            }
        )

        requireView().findViewById<Button>(R.id.customer_service_call_button)
            .setText(banner.supportPhone)

        requireView().findViewById<Button>(R.id.customer_service_call_button)
            .setOnClickListener {
                // When the support center is open, the call is recorded as a ClickToCallScenario
                // and a dial intent is started, with a flag for whether the device has telephony;
                // otherwise a dismissable alert shows the support hours.
                if (isSupportCenterCurrentlyOpen) {
                    val compName = ComponentName.CustomerService
                    val pageName = AnalyticsPageName.Menubar.CustomerService
                    val destination = banner.supportPhone
                    telemeter.record(ClickToCallScenario(compName, pageName, destination))
                    startActivity(
                        IntentUtil.buildIntentForDialingPhoneNumber(
                            view.context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY),
                            banner.supportPhone
                        )
                    )
                } else {
                    val alert = AlertDialog.Builder(it.context)
                        .setMessage(banner.supportHours)
                        .setTitle(R.string.customer_service_call_center_closed_text)
                        .setCancelable(true)
                        .setNegativeButton(R.string.common_ok, null)
                    val alertDialog = alert.create()
                    alertDialog.show()
                }
            }

        // Live check while typing: fewer than 6 characters shows the invalid card message, 6 or
        // more hides it. For example "12345" shows the error and "123456" hides it, matching the
        // length > 5 rule in validateAllFields. A null sequence counts as length 0.
        requireView().findViewById<KdsGenericInput>(R.id.customer_service_card_number_field)
            .addTextChangedListener(object : TextWatcherAdapter() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val length = s?.length ?: 0
                    if (length < 6) {
                        requireView()
                            .findViewById<KdsGenericInput>(R.id.customer_service_card_number_field)
                            .setMessageLabel(getString(R.string.customer_service_invalid_card_number_error_message))
                        requireView()
                            .findViewById<KdsGenericInput>(R.id.customer_service_card_number_field)
                            .setMessageState(ValidationMessageState.ERROR)
                        requireView()
                            .findViewById<KdsGenericInput>(R.id.customer_service_card_number_field)
                            .showValidationMessage(true)
                    } else {
                        requireView()
                            .findViewById<KdsGenericInput>(R.id.customer_service_card_number_field)
                            .showValidationMessage(false)
                    }
                }
            })
        // Prefill happens only for a signed-in user with a profile, and each field is set only
        // when the profile value is non-empty, so blank profile values leave the field as laid
        // out.
        if (userManager.isAuthenticated) {
            val currentTaltelinContext = taltelinContext
            val customerProfile = CustomerProfileUtil.getCustomerProfile(currentTaltelinContext)
            if (null != customerProfile) {
                val firstName = customerProfile.firstName
                if (!firstName.isNullOrEmpty()) {
                    requireView()
                        .findViewById<KdsNameInput>(R.id.customer_service_first_name_field)
                        .setText(firstName)
                }
                val lastName = customerProfile.lastName
                if (!lastName.isNullOrEmpty()) {
                    requireView()
                        .findViewById<KdsNameInput>(R.id.customer_service_last_name_field)
                        .setText(lastName)
                }
                val emailAddress = customerProfile.emailAddress
                if (!emailAddress.isNullOrEmpty()) {
                    requireView().findViewById<KdsEmailInput>(R.id.customer_service_email_field)
                        .setText(emailAddress)
                }
                val loyaltyCardNumber = customerProfile.loyaltyCardNumber
                if (!loyaltyCardNumber.isNullOrEmpty()) {
                    requireView()
                        .findViewById<KdsGenericInput>(R.id.customer_service_card_number_field)
                        .setText(loyaltyCardNumber)
                }
                val telephone = customerProfile.homePhoneNumber
                if (null != telephone && telephone.isNotEmpty()) {
                    requireView()
                        .findViewById<KdsPhoneInput>(R.id.customer_service_phone_field)
                        .setText(telephone)
                }
            }
        }
        // Filled from the store manager only when no store has been chosen yet, so storeSelected
        // or setUpdatedStore results are not overwritten.
        if (null == taltelinStoreToPostToService) {
            taltelinStoreToPostToService = storeManager.currentStore
        }
        val storeName: String = createEntireStoreText(taltelinStoreToPostToService)
        if (storeName.isNotEmpty()) {
            requireView()
                .findViewById<Button>(R.id.customer_service_store_id)
                .text = storeName
        }

        // The accessibility description is built from the button's current text, which is the
        // store address when one was set above and the layout's own text otherwise, followed by
        // the change-store phrase.
        val storeAddress = requireView().findViewById<Button>(R.id.customer_service_store_id)

        requireView()
            .findViewById<Button>(R.id.customer_service_store_id)
            .contentDescription = storeAddress.text.toString() +
            getString(R.string.ada_customer_service_change_store_button)
    }

    /**
     * Revalidating on each resume refreshes the submit button's accessibility description so it
     * lists the current field errors.
     */
    override fun onResume() {
        super.onResume()
        validateAllFields()
    }

    override fun onPause() {
        super.onPause()
        // The dialog is not restored later; clearing the reference lets the next tap start clean.
        deviceInfoDialog?.dismiss()
        deviceInfoDialog = null
    }

    /**
     * Stores the selection even when it is null, but changes the button label only for a non-empty
     * street address, so an empty selection leaves the previous label. requireView throws when the
     * fragment has no view.
     */
    fun setUpdatedStore(selectedStore: TaltelinStore?) {
        taltelinStoreToPostToService = selectedStore
        val selectedStoreName = createEntireStoreText(taltelinStoreToPostToService)
        if (selectedStoreName.isNotEmpty()) {
            requireView()
                .findViewById<Button>(R.id.customer_service_store_id)
                .text = selectedStoreName
        }
    }

    /**
     * Throws ClassCastException when the hosting context does not implement
     * StoreLocatorComponentHost.
     */
    private val storeLocatorComponentHost: StoreLocatorComponentHost
        get() = requireContext() as StoreLocatorComponentHost

    /** Enumerates the different feedback reasons.  */
    private enum class FeedbackReasons constructor(
        var id: String,
        var displayName: String
    ) {
        /**
         * id is what goes to the service and displayName is the spinner label; display names must
         * stay unique because submitProcessing finds the entry by label.
         */
        MobileAppGeneral("MobileAppGeneral", "App: General Comments"),
        MobileAppFeatures("MobileAppFeatures", "App: Features"),
        MobileAppRecommend("MobileAppRecommend", "App: Recommendations"),
        Other("Other", "In Store: General Comments"),
        Store("Store", "In Store: Shopping"),
        Product("Product", "In Store: Products"),
        Loyalty("Loyalty", "In Store: Shopper Card"),
        Rx("Rx", "In Store: Pharmacy"),

        ;

        /**
         * Returning displayName keeps any default string rendering equal to the spinner label.
         */
        override fun toString(): String {
            return displayName
        }
    }

    /**
     * Nothing is sent while any field is invalid; a short snackbar asks for all fields instead.
     */
    private fun sendFeedback() {
        if (validateAllFields()) {
            submitProcessing()
        } else {
            KdsSnackbar(
                this,
                requireView().findViewById<NonFocusingScrollView>(R.id.customer_service_root_view),
                getString(R.string.customer_service_all_fields_required_error),
                Snackbar.LENGTH_SHORT
            ).noAction()
        }
    }

    private val isSupportCenterCurrentlyOpen: Boolean
        get() {
            val supportCenter: Calendar
            // The Date is an instant that does not depend on a time zone; setting it on a zoned
            // Calendar yields the local day and hour at the support center.
            val currentUtc = Calendar.getInstance().time
            // The two banners checked here use Central time: open Monday to Friday from 7:45 (465
            // = 7 × 60 + 45) through 17:59. For example Friday 17:30 gives minutes 1050 and hour
            // 17, so open; 18:00 gives hour 18, so closed.
            if (banner == Banners.PICKNSAVE || banner == Banners.METROMARKET) {
                supportCenter =
                    Calendar.getInstance(TimeZone.getTimeZone("America/Chicago"))
                supportCenter.time = currentUtc
                val day = supportCenter[Calendar.DAY_OF_WEEK]
                val hour = supportCenter[Calendar.HOUR_OF_DAY]
                val minutes = 60 * hour + supportCenter[Calendar.MINUTE]
                return (day != Calendar.SATURDAY && day != Calendar.SUNDAY && minutes >= 465 && hour <= 17)
            } else {
                supportCenter =
                    Calendar.getInstance(TimeZone.getTimeZone("America/New_York"))
                supportCenter.time = currentUtc
                val day = supportCenter[Calendar.DAY_OF_WEEK]
                val hour = supportCenter[Calendar.HOUR_OF_DAY]
                // Eastern time for all other banners. Since && binds tighter than ||, this reads
                // hour ≥ 8 and (weekday or hour < 9): weekdays from 8:00 to midnight, weekends
                // 8:00 to 8:59 only. Saturday 8:30 is open, Saturday 10:00 closed, Tuesday 22:00
                // open.
                return hour >= 8 && (day != Calendar.SATURDAY && day != Calendar.SUNDAY || hour < 9)
            }
        }

    private fun submitProcessing() {
        // The keyboard is hidden before the progress dialog appears so it does not cover it.
        GUIUtil.hideSoftKeyboard(requireView().findViewById<KdsNameInput>(R.id.customer_service_first_name_field))

        val progressDialogFragment = ProgressDialogFragment.buildProgressDialogFragment(
            R.string.feedback_submit_clicked,
            false
        )
        progressDialogFragment.showDialogInFragment(this)
        val customerFirstName: String = requireView()
            .findViewById<KdsNameInput>(R.id.customer_service_first_name_field)
            .text
        val customerLastName: String = requireView()
            .findViewById<KdsNameInput>(R.id.customer_service_last_name_field)
            .text
        val customerEmailAddress: String = requireView()
            .findViewById<KdsEmailInput>(R.id.customer_service_email_field)
            .text
        // Throws if no item is selected or the label matches no enum entry; the spinner is filled
        // from the same enum, so a selected label always has a match.
        val customerServiceReasonDisplayText: CharSequence =
            requireView().findViewById<KdsSpinner>(R.id.customer_service_reason_spinner)
                .selectedItem as CharSequence
        val reasonForCustomerService: String =
            FeedbackReasons.values().first { it.displayName == customerServiceReasonDisplayText }.id
        val commentToCustomerService: String = requireView()
            .findViewById<KdsTextAreaInput>(R.id.customer_service_comment_field)
            .getText()
        val shareDeviceInfo: Boolean =
            requireView().findViewById<CheckBox>(R.id.customer_service_share_device_info_id)
                .isChecked
        // Device details go with the request only when the checkbox is ticked; otherwise null is
        // sent.
        val deviceInfo: CustomerFeedbackDeviceInformation? = if (shareDeviceInfo) {
            CustomerFeedbackDeviceInformation()
        } else {
            null
        }
        // The phone text is passed through preparePhoneNumberForServiceCall rather than sent as
        // typed.
        val preparedPhoneNumber =
            CustomerService.preparePhoneNumberForServiceCall(
                requireView()
                    .findViewById<KdsPhoneInput>(R.id.customer_service_phone_field)
                    .text
            )
        val customerServiceCardNumber =
            requireView().findViewById<KdsGenericInput>(R.id.customer_service_card_number_field).text
        val customerServiceObject =
            CustomerService(
                customerFirstName,
                customerLastName,
                customerEmailAddress,
                reasonForCustomerService,
                commentToCustomerService,
                deviceInfo,
                preparedPhoneNumber,
                customerServiceCardNumber,
                taltelinStoreToPostToService
            )

        // This local shadows the injected banner field, so from here on banner is the key string
        // sent with the request.
        val banner = banner.bannerKey
        feedbackApi.sendCustomerService(banner, customerServiceObject).apply {
            enqueue(object : HttpCallback<Void, ErrorResponse> {

                // Checks isAdded first, so a detached fragment shows no message and leaves the
                // progress dialog call unmade.
                override fun onFailure(e: IOException) {
                    if (!this@CustomerServiceFragment.isAdded) return
                    GUIUtil.displayMessage(
                        context,
                        resources.getString(R.string.feedback_submit_error, e.message ?: "")
                    )

                    ProgressDialogFragment.removeDialogFromFragment(this@CustomerServiceFragment)
                }

                override fun onResponse(response: Response<Void, ErrorResponse>) {
                    // Unlike onFailure, the progress dialog removal is called before the isAdded
                    // check.
                    ProgressDialogFragment.removeDialogFromFragment(this@CustomerServiceFragment)
                    if (!this@CustomerServiceFragment.isAdded) return

                    // On success a non-cancelable alert shows the configured message and its OK
                    // button finishes the activity; on failure the error's detailMessage, or an
                    // empty string, is formatted into the error text and the form stays open.
                    if (response.isSuccessful) {
                        val buttonClickListener = AlertDialogFragment.AlertDialogClickListener { _, _ ->
                            requireActivity().finish()
                        }
                        AlertDialogFragment.alertDialogFragment(
                            getString(R.string.common_ok),
                            customerServiceMessage
                        )
                            .withTitle(getString(R.string.feedback_submit_successful_header))
                            .withCancelable(false)
                            .withClickListener(buttonClickListener, 0)
                            .build()
                            .showIn(requireActivity())
                    } else {
                        val errorMessage = response.error()?.detailMessage ?: ""
                        GUIUtil.displayMessage(
                            context,
                            resources.getString(R.string.feedback_submit_error, errorMessage)
                        )
                    }
                }
            })
        }
    }

    val customerServiceMessage: String
        get() {
            // A bootstrap configuration value takes precedence; the bundled string is used only
            // when the value is null.
            var finishedSubmitMessage = configurationClient.getBootstrapFeatureValue(
                BootstrapFeatureWrapper.BootstrapFeature.CUSTOMER_SERVICE_SUCCESS_MSG
            )
            if (null == finishedSubmitMessage) {
                finishedSubmitMessage = getString(R.string.feedback_submit_successful)
            }
            return finishedSubmitMessage
        }

    /**
     * Returns true if any fields in the form are populated.  Note, this method does not consider the
     * store button.
     *
     * @return Returns true if any fields in the form are populated.
     */
    fun areAnyFieldsPopulated(): Boolean =
        (requireView().findViewById<KdsNameInput>(R.id.customer_service_first_name_field).text
            .length > 0 || requireView().findViewById<KdsNameInput>(R.id.customer_service_last_name_field)
            .text
            .length > 0 || requireView().findViewById<KdsEmailInput>(R.id.customer_service_email_field).text
            .length > 0 || requireView().findViewById<KdsTextAreaInput>(R.id.customer_service_comment_field).getText()
            .length > 0 || requireView().findViewById<KdsPhoneInput>(R.id.customer_service_phone_field).text
            .length > 0 || requireView().findViewById<KdsGenericInput>(R.id.customer_service_card_number_field).text
            .length > 0)

    /**
     * Yields the street address or an empty string; callers treat empty as leaving the store
     * button label unchanged.
     */
    private fun createEntireStoreText(taltelinStore: TaltelinStore?): String {
        return taltelinStore?.address?.streetAddress ?: ""
    }

    /**
     * Handler called when the user hits the back button.  Asks the user
     * if they want to go back.
     */
    fun promptForDoYouReallyWantToGoBack() {
        // Yes finishes the whole activity; No only closes the prompt, and tapping outside also
        // dismisses it.
        AlertDialog.Builder(requireActivity())
            .setMessage(R.string.feedback_back_button_pressed_text)
            .setCancelable(true)
            .setPositiveButton(R.string.common_yes) { _, _ ->
                requireActivity().finish()
            }
            .setNegativeButton(R.string.common_no, null)
            .create()
            .show()
    }
    /**
     * Called when a store has been selected; keeps it for the request and shows its address.
     *
     * @param selectedStore the selected store
     */
    fun storeSelected(selectedStore: TaltelinStore?) {
        // Behaves like setUpdatedStore: the store is replaced even by null, while the label
        // changes only for a non-empty street address.
        taltelinStoreToPostToService = selectedStore
        val selectedStoreName = createEntireStoreText(taltelinStoreToPostToService)
        if (selectedStoreName.isNotEmpty()) {
            requireView()
                .findViewById<Button>(R.id.customer_service_store_id)
                .text = selectedStoreName
        }
    }

    /**
     * When the form is valid, return true - otherwise set error and return false
     *
     * @return true if form is valid - false otherwise
     */
    fun validateAllFields(): Boolean {
        // Every check is computed before combining, so each failed field's message can be added to
        // the description, not just the first one.
        val errorString = StringBuilder()
        val isFirstNameValid =
            requireView().findViewById<KdsNameInput>(R.id.customer_service_first_name_field)
                .isValid
        val isLastNameValid =
            requireView().findViewById<KdsNameInput>(R.id.customer_service_last_name_field).isValid
        val isEmailValid =
            requireView().findViewById<KdsEmailInput>(R.id.customer_service_email_field).isValid
        val isPhoneNumberValid =
            requireView().findViewById<KdsPhoneInput>(R.id.customer_service_phone_field).isValid
        // Bounds are inclusive: 5 to 3000 characters pass, so a 4-character comment fails.
        val isCommentValid =
            requireView().findViewById<KdsTextAreaInput>(R.id.customer_service_comment_field)
                .getText()
                .length in 5..3000
        // Means at least 6 characters, the same threshold as the live card watcher.
        val isAlternateValid =
            requireView().findViewById<KdsGenericInput>(R.id.customer_service_card_number_field)
                .text
                .length > 5
        val valid = isFirstNameValid &&
            isLastNameValid &&
            isEmailValid &&
            isPhoneNumberValid &&
            isAlternateValid &&
            isCommentValid
        // Description order is the form-errors prefix, then one message per failed field in a
        // fixed order, then the submit label. With only the email invalid it is form errors +
        // email error + submit; with all valid it is just submit.
        if (!valid) {
            errorString.append(getString(R.string.ada_form_errors))
        }
        if (!isFirstNameValid) {
            errorString.append(getString(R.string.ada_customer_service_firstname_error))
        }
        if (!isLastNameValid) {
            errorString.append(getString(R.string.ada_customer_service_lastname_error))
        }
        if (!isEmailValid) {
            errorString.append(getString(R.string.ada_customer_service_email_error))
        }
        if (!isPhoneNumberValid) {
            errorString.append(getString(R.string.ada_customer_service_phone_error))
        }
        if (!isAlternateValid) {
            errorString.append(getString(R.string.ada_customer_service_alternate_error))
        }
        if (!isCommentValid) {
            errorString.append(getString(R.string.ada_customer_service_feedback_error))
        }
        errorString.append(getString(R.string.common_submit))
        // Written on every call, so the description always reflects the latest validation.
        requireView()
            .findViewById<Button>(R.id.customer_service_submit)
            .contentDescription = errorString.toString()
        return valid
    }

    companion object {
        /**
         * Returns a new [CustomerServiceFragment].
         *
         * @param referrerText a string reference.
         * @param analyticsEventInfo the tracking info for general analytics events
         */
        @JvmStatic
        fun build(
            referrerText: String? = null,
            analyticsEventInfo: AnalyticsEventInfo? = null
        ): CustomerServiceFragment {
            // Both values default to null; a null analyticsEventInfo makes getAnalyticsSuite fall
            // back to the base class value.
            return CustomerServiceFragment().apply {
                this.referrerText = referrerText
                this.analyticsEventInfo = analyticsEventInfo
            }
        }
    }
}

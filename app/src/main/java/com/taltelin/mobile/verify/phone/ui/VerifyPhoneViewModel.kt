/*
 * Runs the phone verification flow: it sends and checks SMS codes through UserService, saves a
 * verified number through AccountsService, and clears the stored phone numbers by rewriting
 * personal information through CustomerProfileService. Each action is launched as a coroutine in
 * viewModelScope and returns its Job. Progress and outcomes go to the screen through LiveData: a
 * progress message where null hides the dialog, a snackbar message, the current screen, and one
 * result stream per action. sendSms records the number that phoneNumber returns afterwards.
 * Analytics scenarios are built here and handed to AnalyticsManager.
 */
package com.taltelin.mobile.verify.phone.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueFlowComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SendEmailComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SendEmailScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UserConstraintErrorScenario
import com.taltelin.mobile.customer.profile.contract.PersonalInformationContract
import com.taltelin.mobile.customer.profile.model.PersonalInformation
import com.taltelin.mobile.customer.profile.model.toLegacyAddress
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.customerprofile.service.CustomerProfileService
import com.taltelin.mobile.myaccount.service.AccountsService
import com.taltelin.mobile.user.service.UserService
import com.taltelin.mobile.verify.phone.domain.MobileChangeType
import com.taltelin.mobile.verify.phone.domain.VerifyPhoneView
import com.taltelin.mobile.verify.phone.ui.VerifyPhoneNumberActivity.Companion.LaunchedFrom
import com.taltelin.mobile.viewmodel.MultiObserverSingleLiveEvent
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * View Model Logic for VerifyPhone activity.
 */
class VerifyPhoneViewModel @Inject constructor(
    private val context: Context,
    private val userService: UserService,
    private val accountsService: AccountsService,
    private val customerProfileService: CustomerProfileService,
    private val customerProfileRepository: CustomerProfileRepository,
    private val analyticManager: AnalyticsManager
) : ViewModel() {

    /**
     * Holds the progress dialog text. A null value, posted by hideProgressDialog and after each
     * update or delete, means the dialog should close.
     */
    private val progressDialogEvent = MutableLiveData<String>()
    /**
     * On success an empty string is posted. On failure the service's failure message is posted.
     */
    private val snackBarEvent = MutableLiveData<String>()
    private val verifyPhoneView = MutableLiveData<VerifyPhoneView>()
    private var updateAccountResult = MutableLiveData<AccountsService.UpdateAccountResult>()
    /**
     * Receives the outcome of deletePhoneNumber. It is posted only after the progress dialog has
     * been hidden.
     */
    private val deleteNumberResult =
        MultiObserverSingleLiveEvent<CustomerProfileService.PersonalInformationResult>()
    /**
     * Set by sendSms before the send is attempted, so it keeps the number even when the send
     * fails. It stays null until sendSms runs.
     */
    private var phoneNumberValue: String? = null
    /**
     * Nullable so that resetCodeValidationResult can clear an earlier outcome before the user
     * tries again.
     */
    private var codeValidationResult = MutableLiveData<UserService.CodeValidationResult?>()
    /**
     * Becomes true after a successful resend and false after a successful first send. It stays
     * null until some send succeeds.
     */
    private val showCodeResendMessage = MutableLiveData<Boolean?>()
    /**
     * Set to true only when updateVerifiedMobileAndHomePhone succeeds. It is read and cleared
     * through getShowSuccessMessage and setShowSuccessMessage.
     */
    private var showSuccessMessage = false
    /**
     * Public and mutable. Neither this field nor launchedFrom is read anywhere in this class.
     */
    var mobileChangeType = MobileChangeType.NEW_NUMBER
    var launchedFrom: LaunchedFrom = LaunchedFrom.MY_ACCOUNT

    val phoneNumber: String get() {
        // Returns the number from the last sendSms call, or an empty string if sendSms has not
        // run.
        return if (phoneNumberValue != null) phoneNumberValue!! else EMPTY_STRING
    }

    fun switchScreen(value: VerifyPhoneView) {
        // Uses setValue rather than postValue, so observers see the new screen at once. LiveData
        // requires that setValue is called on the main thread.
        verifyPhoneView.setValue(value)
    }

    fun resetCodeValidationResult() {
        // Posts asynchronously, so a validation result already queued on the main thread may be
        // delivered before this null.
        codeValidationResult.postValue(null)
    }

    /**
     * Add and verify a mobile phone to the user's account.
     *
     * @param phoneNumber The mobile phone number.
     */
    fun updateVerifiedMobileAndHomePhone(phoneNumber: String): Job = viewModelScope.launch {
        // The dialog is shown, the update is awaited, and the raw result is posted. The dialog is
        // then hidden before the result is checked for snackbar handling.
        progressDialogEvent.postValue(context.getString(R.string.verify_phone_updating_profile))
        val result = accountsService.updateVerifiedMobileAndHomePhone(phoneNumber)
        updateAccountResult.postValue(result)
        progressDialogEvent.postValue(null)
        // Success raises the success flag, switches to ManagePhone and posts an empty snackbar
        // message. A result that is neither Success nor Failure posts no snackbar message.
        if (result == AccountsService.UpdateAccountResult.Success) {
            showSuccessMessage = true
            switchScreen(VerifyPhoneView.ManagePhone)
            snackBarEvent.postValue(EMPTY_STRING)
        } else if (result is AccountsService.UpdateAccountResult.Failure) {
            snackBarEvent.postValue(result.message)
        }
    }

    fun deletePhoneNumber(): Job = viewModelScope.launch {
        // With no active profile the coroutine returns before showing progress, so
        // deleteNumberResult receives nothing.
        val expandedCustomerProfileEntity = customerProfileRepository.getActiveProfile()
            ?: return@launch
        // Keeps the names and home address from the active profile and blanks both the home and
        // mobile numbers, so one update clears both. Null names become empty strings.
        val personalInformation = PersonalInformation.Builder()
            .setFirstName(expandedCustomerProfileEntity.firstName ?: "")
            .setLastName(expandedCustomerProfileEntity.lastName ?: "")
            .setHomePhoneNumber("")
            .setMobilePhoneNumber("")
            .setHomeAddress(
                expandedCustomerProfileEntity.homeAddress?.toLegacyAddress()
            )
            .build()
        progressDialogEvent
            .postValue(context.getString(R.string.verify_phone_deleting_phone_number))
        val personalInformationResult = customerProfileService.updatePersonalInformation(
            PersonalInformationContract.fromModel(personalInformation)
        )
        // Only a successful delete fires the complete-flow analytic. A failed result is still
        // posted below.
        if (personalInformationResult == CustomerProfileService.PersonalInformationResult.Success) {
            fireCompleteFlowAnalytic(
                AnalyticsPageName.Account.Phone,
                CompleteFlowComponent.VerifyPhone(AnalyticsObject.CompletePhoneType.CompleteDeletePhone)
            )
        }
        // The dialog is hidden whatever the outcome, and only then is the result published.
        progressDialogEvent.postValue(null)
        deleteNumberResult.postValue(personalInformationResult)
    }

    fun sendSms(mobilePhoneNumber: String, isResending: Boolean): Job =
        viewModelScope.launch {
            phoneNumberValue = mobilePhoneNumber
            // The progress text differs only by whether this is a resend.
            showProgressDialog(
                context.getString(
                    if (isResending) R.string.forgot_password_resending_sms else
                        R.string.forgot_password_sending_sms
                )
            )
            val sendSmsResult =
                userService.sendSmsCode(mobilePhoneNumber)
            // On success, a resend shows the resend message and fires the send analytic, while a
            // first send moves to ValidatePhone. The dialog is hidden in both the Success and
            // Failure branches.
            if (sendSmsResult == UserService.SendCodeResult.Success) {
                snackBarEvent.postValue(EMPTY_STRING)
                if (isResending) {
                    showCodeResendMessage.postValue(true)
                    fireSendEmailAnalytic(
                        AnalyticsPageName.Account.Phone,
                        SendEmailComponent.ForgotPassword
                    )
                } else {
                    showCodeResendMessage.postValue(false)
                    switchScreen(VerifyPhoneView.ValidatePhone)
                }
                hideProgressDialog()
            } else if (sendSmsResult is UserService.SendCodeResult.Failure) {
                snackBarEvent.postValue(sendSmsResult.message)
                hideProgressDialog()
            }
        }

    fun validateSms(mobilePhoneNumber: String, smsCode: String): Job =
        viewModelScope.launch {
            showProgressDialog(context.getString(R.string.forgot_password_validating_code))
            // The service result is posted as it is. This method neither switches screens nor
            // posts a snackbar message, so the observer decides what follows.
            codeValidationResult.postValue(
                userService.validateSmsCode(
                    mobilePhoneNumber,
                    smsCode
                )
            )
            hideProgressDialog()
        }

    /**
     * Reads the active profile on every call instead of caching it, and falls back to an empty
     * string when there is no profile.
     */
    fun currentMobileNumber(): String =
        customerProfileRepository.getActiveProfile()?.mobilePhoneNumber ?: EMPTY_STRING

    /**
     * Returns false when there is no active profile, as well as when the number is unverified.
     */
    fun isMobilePhoneVerified(): Boolean =
        customerProfileRepository.getActiveProfile()?.isMobilePhoneVerified() ?: false

    /**
     * Returns null when there is no active profile.
     */
    fun mobilePhoneVerificationDate(): Date? =
        customerProfileRepository.getActiveProfile()?.mobilePhoneVerificationDate()

    /**
     * Each analytics helper below wraps its arguments in one scenario object and sends it
     * immediately.
     */
    fun fireStartFlowAnalytic(
        pageName: AnalyticsPageName,
        startFlowComponent: StartFlowComponent
    ) {
        analyticManager.sendScenarioAnalytics(StartFlowScenario(pageName, startFlowComponent))
    }

    fun fireContinueFlowAnalytic(
        pageName: AnalyticsPageName,
        continueFlowComponent: ContinueFlowComponentName
    ) {
        analyticManager.sendScenarioAnalytics(
            ContinueFlowScenario(
                pageName,
                continueFlowComponent
            )
        )
    }

    fun fireCompleteFlowAnalytic(
        pageName: AnalyticsPageName,
        completeFlowComponent: CompleteFlowComponent
    ) {
        analyticManager.sendScenarioAnalytics(
            CompleteFlowScenario(
                pageName,
                completeFlowComponent
            )
        )
    }

    fun fireErrorAnalytic(
        componentName: ComponentName,
        pageName: AnalyticsPageName,
        errors: List<ErrorObject>
    ) {
        // The error list is passed to the scenario unchanged.
        analyticManager.sendScenarioAnalytics(
            UserConstraintErrorScenario(
                componentName,
                pageName,
                errors
            )
        )
    }

    /**
     * Called only by sendSms, after a successful resend.
     */
    private fun fireSendEmailAnalytic(
        pageName: AnalyticsPageName,
        componentName: SendEmailComponent
    ) {
        analyticManager.sendScenarioAnalytics(SendEmailScenario(pageName, componentName))
    }

    /**
     * Gives observers a read-only view of the screen state, as the other getters below do.
     */
    val verifyPhoneViewLiveData: LiveData<VerifyPhoneView> get() {
        return verifyPhoneView
    }

    val snackBarEventLiveData: LiveData<String> get() {
        return snackBarEvent
    }

    val progressDialogEventLiveData: LiveData<String> get() {
        return progressDialogEvent
    }

    val updateAccountResultLiveData: LiveData<AccountsService.UpdateAccountResult> get() {
        return updateAccountResult
    }

    val codeValidationResultLiveData: LiveData<UserService.CodeValidationResult?> get() {
        return codeValidationResult
    }

    val showCodeResendMessageLiveData: LiveData<Boolean?> get() {
        return showCodeResendMessage
    }

    val deleteNumberResultLiveData: LiveData<CustomerProfileService.PersonalInformationResult> get() {
        return deleteNumberResult
    }

    /**
     * Exposes the success flag so the screen can show the success message once and then reset it.
     */
    fun getShowSuccessMessage(): Boolean {
        return showSuccessMessage
    }

    fun setShowSuccessMessage(showSuccessMessage: Boolean) {
        this.showSuccessMessage = showSuccessMessage
    }

    /**
     * Uses postValue, so it can be called from any thread. If a show and a hide are posted before
     * the main thread runs, observers receive only the last value.
     */
    fun showProgressDialog(message: String) {
        progressDialogEvent.postValue(message)
    }

    fun hideProgressDialog() {
        progressDialogEvent.postValue(null)
    }

    companion object {
        /**
         * Used as the fallback for phoneNumber and currentMobileNumber, and as the snackbar value
         * posted on success.
         */
        private const val EMPTY_STRING = ""
    }
}

package com.taltelin.mobile.user.ui

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.user.service.UserService
import com.taltelin.mobile.user.service.response.AccountRecoveryOptionsResponse
import com.taltelin.mobile.user.util.ForgotPasswordAnalyticsUtil
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Drives the forgot-password flow of [ForgotPasswordActivity]: look up the recovery options of an
 * e-mail address, send a reset link by e-mail or a code by SMS, validate the code, and set the new
 * password (signing in when the code came by SMS).
 */
class ForgotPasswordViewModel @Inject constructor(
    private val context: Context,
    private val configurationComponent: ConfigurationComponent,
    private val userService: UserService,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    /**
     * The screens of the flow.
     */
    sealed class Navigation {
        object EnterEmail : Navigation()
        data class OptionSelection(val accountRecoveryOptionsResponse: AccountRecoveryOptionsResponse?) : Navigation()
        object SmsValidation : Navigation()
        object PasswordReset : Navigation()
        object EmailSent : Navigation()
    }

    /**
     * What the activity returns to its caller when the flow ends.
     */
    data class FinishResults(
        val emailAddress: String?,
        val showResetSuccessMessage: Boolean,
        val loggedIn: Boolean
    )

    /**
     * The message of the progress dialog to show, or null to hide it.
     */
    val showProgressDialogsLiveData = MutableLiveData<String?>()
    val navigationLiveData = MutableLiveData<Navigation>()
    val finishForgotPasswordActivityLiveData = MutableLiveData<FinishResults>()
    private val showCodeResendMessageLiveData = MutableLiveData<Boolean>()
    private val snackBarResultLiveData = MutableLiveData<String>()

    var emailAddress: String? = null
        private set
    private var accountRecoveryOptions: AccountRecoveryOptionsResponse? = null
    private var token: String? = null
    private var fromDeepLink = false

    fun getShowCodeResendMessageLiveData(): LiveData<Boolean> = showCodeResendMessageLiveData

    fun getsnackBarResultLiveData(): LiveData<String> = snackBarResultLiveData

    fun setToken(token: String) {
        this.token = token
    }

    fun setFromDeepLink(fromDeepLink: Boolean) {
        this.fromDeepLink = fromDeepLink
    }

    fun navigateToDefaultScreen() {
        navigationLiveData.value = Navigation.EnterEmail
    }

    fun navigateToCreateNewPasswordFragment() {
        navigationLiveData.value = Navigation.PasswordReset
    }

    fun getFormattedMobileNumber(): String = accountRecoveryOptions?.formattedMobileNumber() ?: ""

    /**
     * Looks up how the account of [email] can be recovered. With a verified mobile number the user
     * chooses between e-mail and SMS; otherwise the reset e-mail is sent at once.
     */
    fun submitEmailAddress(email: String) {
        emailAddress = email
        ForgotPasswordAnalyticsUtil.continueFlowEmailEntered(analyticsManager)
        showProgressDialogsLiveData.value = context.getString(R.string.common_please_wait)
        viewModelScope.launch {
            when (val result = userService.getAccountRecoveryOptions(email)) {
                is UserService.AccountRecoveryOptionsResult.Success -> {
                    accountRecoveryOptions = result.accountRecoveryOptions
                    if (result.accountRecoveryOptions.isSmsResetAvailable) {
                        showProgressDialogsLiveData.value = null
                        navigationLiveData.value = Navigation.OptionSelection(result.accountRecoveryOptions)
                    } else {
                        sendEmail()
                    }
                }
                is UserService.AccountRecoveryOptionsResult.Failure -> {
                    showProgressDialogsLiveData.value = null
                    snackBarResultLiveData.value = result.message
                }
            }
        }
    }

    /**
     * Sends the reset link to the e-mail address entered; [resend] keeps the user on the
     * e-mail-sent screen.
     */
    fun sendEmail(resend: Boolean = false) {
        val email = emailAddress ?: return
        if (resend) ForgotPasswordAnalyticsUtil.resendEmail(analyticsManager)
        showProgressDialogsLiveData.value = context.getString(R.string.common_please_wait)
        viewModelScope.launch {
            val result = userService.sendForgotPasswordEmail(email)
            showProgressDialogsLiveData.value = null
            when (result) {
                is UserService.ForgotPasswordResult.Success -> {
                    ForgotPasswordAnalyticsUtil.continueFlowEmailSent(analyticsManager)
                    navigationLiveData.value = Navigation.EmailSent
                }
                is UserService.ForgotPasswordResult.Failure -> snackBarResultLiveData.value = result.message
            }
        }
    }

    /**
     * Sends a reset code to the account's mobile number; on [resend] the user stays on the code
     * screen and is told that a new code was sent.
     */
    fun sendSms(resend: Boolean) {
        val email = emailAddress ?: return
        if (resend) ForgotPasswordAnalyticsUtil.resendSmsStartNavigate(analyticsManager)
        showProgressDialogsLiveData.value = context.getString(R.string.common_please_wait)
        viewModelScope.launch {
            val result = userService.sendResetPasswordSmsCode(email)
            showProgressDialogsLiveData.value = null
            when (result) {
                is UserService.SendCodeResult.Success -> {
                    ForgotPasswordAnalyticsUtil.continueFlowSmsSent(analyticsManager)
                    if (resend) {
                        showCodeResendMessageLiveData.value = true
                    } else {
                        navigationLiveData.value = Navigation.SmsValidation
                    }
                }
                is UserService.SendCodeResult.Failure -> snackBarResultLiveData.value = result.message
            }
        }
    }

    /**
     * Validates the SMS [code]; the token it yields authorises the new password.
     */
    fun validateSms(code: String) {
        val email = emailAddress ?: return
        showProgressDialogsLiveData.value = context.getString(R.string.common_please_wait)
        viewModelScope.launch {
            val result = userService.validateResetPasswordSmsCode(email, code)
            showProgressDialogsLiveData.value = null
            when (result) {
                is UserService.CodeValidationResult.SuccessWithToken -> {
                    ForgotPasswordAnalyticsUtil.continueFlowCodeValidated(analyticsManager)
                    token = result.token
                    navigationLiveData.value = Navigation.PasswordReset
                }
                is UserService.CodeValidationResult.Failure -> snackBarResultLiveData.value = result.message
                else -> snackBarResultLiveData.value =
                    context.getString(R.string.forgot_password_error_validate_sms_generic)
            }
        }
    }

    /**
     * Sets [newPassword]. A token from an SMS code signs the user in; a token from the e-mail link
     * is checked first and the user then signs in again.
     */
    fun resetPassword(newPassword: String) {
        val resetToken = token ?: return
        showProgressDialogsLiveData.value = context.getString(R.string.common_please_wait)
        viewModelScope.launch {
            if (fromDeepLink) {
                val validation = userService.validateResetPasswordToken(resetToken)
                if (validation is UserService.TokenValidationResult.Failure) {
                    showProgressDialogsLiveData.value = null
                    snackBarResultLiveData.value = validation.message
                    return@launch
                }
            }
            val result = if (fromDeepLink) {
                userService.resetPasswordWithToken(resetToken, newPassword)
            } else {
                userService.resetPasswordWithTokenAndLogin(resetToken, newPassword)
            }
            showProgressDialogsLiveData.value = null
            when (result) {
                is UserService.ResetPasswordResult.Success -> {
                    ForgotPasswordAnalyticsUtil.completeFlowResetPassword(analyticsManager)
                    finishForgotPasswordActivityLiveData.value =
                        FinishResults(emailAddress, showResetSuccessMessage = true, loggedIn = !fromDeepLink)
                }
                is UserService.ResetPasswordResult.Failure -> snackBarResultLiveData.value = result.message
            }
        }
    }

    /**
     * Ends the flow and hands the e-mail address back to the sign-in screen.
     */
    fun returnToSignIn() {
        ForgotPasswordAnalyticsUtil.returnToSignIn(analyticsManager)
        finishForgotPasswordActivityLiveData.value =
            FinishResults(emailAddress, showResetSuccessMessage = false, loggedIn = false)
    }

    companion object {
        private const val EXTRA_EMAIL_ADDRESS = "EmailAddress"

        /**
         * Starts the flow with [emailAddress] filled in.
         */
        fun buildForgotPasswordActivityIntent(context: Context?, emailAddress: String?): Intent =
            Intent(context, ForgotPasswordActivity::class.java).putExtra(EXTRA_EMAIL_ADDRESS, emailAddress)
    }
}

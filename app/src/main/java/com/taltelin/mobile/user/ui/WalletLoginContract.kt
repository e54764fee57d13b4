/*
 * Defines the MVP contract for a wallet login screen. The Presenter, bound to a View through
 * AbstractPresenter, receives events such as password edits, login clicks, fingerprint results and
 * session timeouts. The View exposes the UI actions the presenter drives in response, including
 * progress, dialogs, navigation and field updates. The presenter pulls the password through
 * getEnteredPassword instead of receiving it with an event.
 */
package com.taltelin.mobile.user.ui

import androidx.annotation.StringRes
import com.taltelin.mobile.components.mvp.AbstractPresenter

interface WalletLoginContract {
    abstract class Presenter : AbstractPresenter<WalletLoginContract.View>() {

        internal abstract fun doesPreferredStoreExist(): Boolean

        internal abstract fun onPasswordTextChanged()

        internal abstract fun onLoginButtonClick()

        internal abstract fun onForgotPasswordLinkClick()

        internal abstract fun onAccountLockoutAcknowledged()

        /**
         * The View offers paired showSessionTimeoutMessage and hideSessionTimeoutMessage calls to
         * match either value of the flag.
         */
        internal abstract fun handleSessionTimeout(sessionHasTimedOut: Boolean)

        internal abstract fun onFingerprintEnrollmentSucceeded()

        internal abstract fun onFingerprintEnrollmentDismissed()

        internal abstract fun onFingerprintSucceeded()
    }

    interface View {

        fun hideLoginProgress()

        fun showLoginProgress(@StringRes message: Int, bannerName: String)

        fun navigateToNextStep()

        fun populateEmailField(emailAddress: String)

        fun getEnteredPassword(): CharSequence

        fun resetPasswordField()

        fun directToForgotPasswordNative()

        fun showLoginError(loginError: String)

        fun showLockoutWarningDialog()

        fun showAccountLockedOutDialog()

        fun showPasswordExpiredPage()

        fun showSessionTimeoutMessage()

        fun hideSoftKeyboard()

        fun toggleLoginButton(enabled: Boolean)

        fun navigateToMainLogin()

        fun hideSessionTimeoutMessage()

        fun showEnrollmentForFingerprint()

        fun showFingerprintAuth()

        fun showFingerprintError()
    }
}

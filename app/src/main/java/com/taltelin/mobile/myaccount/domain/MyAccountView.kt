package com.taltelin.mobile.myaccount.domain

/**
 * States for rendering out my accounts fragments
 *
 */
sealed class MyAccountView {
    /**
     * Render the initial fragment
     */
    object Initial : MyAccountView()

    /**
     * Render out the name fragment
     */
    object Name : MyAccountView()

    /**
     * Render out the email fragment
     */
    object EmailAddress : MyAccountView()

    /**
     * Render out the change password fragment
     */
    object ChangePassword : MyAccountView()

    /**
     * Render out the verify mobile phone number fragment
     */
    object VerifyMobilePhoneNumber : MyAccountView()

    /**
     * Render out the google sign in fragment
     */
    object GoogleSignIn : MyAccountView()

    /**
     * Render out the email preferences fragment
     */
    object EmailPreferences : MyAccountView()

    /**
     * Render out the sms preferences fragment
     */
    object SmsPreferences : MyAccountView()

    /**
     * Render out the push settings fragment
     */
    object PushSettings : MyAccountView()

    /**
     * Render out the advertising preferences fragment
     */
    object AdvertisingPreferences : MyAccountView()
}

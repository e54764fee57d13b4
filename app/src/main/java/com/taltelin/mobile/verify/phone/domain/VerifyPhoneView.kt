package com.taltelin.mobile.verify.phone.domain

/**
 * The screens of the phone verification activity.
 */
sealed class VerifyPhoneView {
    object ManagePhone : VerifyPhoneView()
    object ValidatePhone : VerifyPhoneView()
}

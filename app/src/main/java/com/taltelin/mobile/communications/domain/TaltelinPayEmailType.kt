package com.taltelin.mobile.communications.domain

/**
 * The Taltelin Pay e-mails the app asks the communications service to send.
 */
enum class TaltelinPayEmailType {
    ONBOARDING_COMPLETE,
    PIN_CHANGE
}

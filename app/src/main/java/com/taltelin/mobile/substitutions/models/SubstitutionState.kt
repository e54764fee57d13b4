package com.taltelin.mobile.substitutions.models

/**
 * Where the substitutions flow is: loading the order, the landing page, one substitute at a time,
 * the confirmation (with nothing to decide, being sent, failed, retried), and the completed
 * pages (thank you, substitution window or pickup window expired, error) or leaving.
 */
enum class SubstitutionState {
    LOADING,
    LANDING,
    SUBACTION,
    CONFIRMATION,
    CONFIRMATION_NOACTION,
    CONFIRMATION_SENDING,
    CONFIRMATION_ERROR,
    CONFIRMATION_RETRY,
    THANKYOU,
    COMPLETED,
    SUBSTITUTION_WINDOW_EXPIRED,
    PICKUP_WINDOW_EXPIRED,
    ERROR,
    DISMISS
}

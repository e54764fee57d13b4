package com.taltelin.mobile.substitutions.models

/**
 * Where the substitutions flow is: loading the order, the landing page, one substitute at a time,
 * the confirmation, submitting, and the completed pages (thank you, pickup, substitutions,
 * error) or leaving.
 */
enum class SubstitutionState {
    LOADING,
    LANDING,
    SUBACTION,
    CONFIRMATION,
    THANKYOU,
    COMPLETED,
    SUBSTITUTION,
    PICKUP,
    ERROR,
    DISMISS
}

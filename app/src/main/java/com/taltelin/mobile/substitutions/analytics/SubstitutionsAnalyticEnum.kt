package com.taltelin.mobile.substitutions.analytics

/**
 * The buttons of the submission error dialog that analytics reports.
 */
enum class SubstitutionsAnalyticEnum {
    TRY_AGAIN,
    ELVETRO,
    SEE_YOU_THERE
}

package com.taltelin.mobile.krogerpay.data

/**
 * Where the Taltelin Pay entry checks send the user next.
 */
enum class TaltelinPayEnrollmentStateCheck {
    REQUIRE_SIGN_IN,
    REQUIRE_LOYALTY,
    REQUIRE_VERIFY_PHONE,
    PROCESS_ONBOARD,
    PIN_ENTRY,
    EXIT
}

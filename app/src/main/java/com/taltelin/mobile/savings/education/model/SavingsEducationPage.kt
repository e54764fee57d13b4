package com.taltelin.mobile.savings.education.model

/**
 * The pages of the savings education flow.
 */
enum class SavingsEducationPage {
    LANDING_PAGE,
    DIG_COUPONS_INFO,
    CASH_BACK_INFO,
    WEEKLY_AD_INFO,
    SIGN_ME_UP
}

/*
 * Alert text for analytics; free messages drop commas and are lower-cased, so "Try, Again" becomes
 * "try again".
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

sealed class DisplayAlertMessage(val value: String) {
    data class Message(val message: String) : DisplayAlertMessage(message.replace(",", "").toLowerCase())
    object CouponReloadSuccess : DisplayAlertMessage("coupon retry service successfully loaded one or more coupons")
}

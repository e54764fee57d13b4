/*
 * Marks a coupon as monetized, with its placement id, or as not monetized.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

sealed class CouponKPM{
    data class IsMonetized(
        val placementId: String
    ): CouponKPM()

    object IsNotMonetized: CouponKPM()
}

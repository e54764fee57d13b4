package com.taltelin.mobile.coupon.espot.repo.model

import com.taltelin.mobile.espot.ESpotType

/**
 * Used to identify the scope of an eSpot query on coupon eSpots
 */
enum class CouponEspotScope(
    internal val serializedName: String,
    internal val espotType: ESpotType = ESpotType.BANNER,
    internal val supportsMultipleColumnsOnTablet: Boolean = false
) {
    AllCoupons(
        serializedName = "AllCoupons",
        supportsMultipleColumnsOnTablet = true
    );

    companion object {
        /**
         * Returns null when no scope has exactly this serialized name; the match is
         * case-sensitive.
         */
        fun from(serializedName: String): CouponEspotScope? =
            values().find { it.serializedName == serializedName }
    }
}

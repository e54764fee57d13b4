package com.taltelin.mobile.coupon.espot.api.model

import com.google.gson.annotations.SerializedName

/**
 * Contract containing a response from the coupon API regarding the espot call.
 */
data class CouponEspotResponseContract(
    @SerializedName("espots")
    val espots: List<CouponEspotContract>
)

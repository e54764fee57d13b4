/*
 * Gson wrapper for the redemption reply's top-level data object.
 */
package com.taltelin.mobile.savings.cashout.api.model

import com.google.gson.annotations.SerializedName

data class CashOutRedemptionContract(
    @SerializedName("data")
    val data: CashOutRedemptionDataContract?
)

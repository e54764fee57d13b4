/*
 * Gson model of the redemption reply body, holding the redeemed amount and the details read from
 * the JSON key redemption.
 */
package com.taltelin.mobile.savings.cashout.api.model

import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.savings.balance.api.model.SavingsBalanceContract

data class CashOutRedemptionDataContract(
    @SerializedName("amount")
    val amount: String?,
    @SerializedName("redemption")
    val redemptionDetails: SavingsBalanceContract
)

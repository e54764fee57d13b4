package com.taltelin.mobile.savings.balance.api.model

import com.google.gson.annotations.SerializedName

/**
 * Top level data contract that aligns with the MobileAPI response format.
 */
data class SavingsBalanceDataContract(
    @SerializedName("balance")
    val balance: SavingsBalanceContract?
)

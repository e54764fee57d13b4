package com.taltelin.mobile.savings.balance.api.model

import com.google.gson.annotations.SerializedName

/**
 * Response DTO that contains data returned from the MobileAPI.
 */
data class SavingsBalanceResponseContract(
    @SerializedName("data")
    val data: SavingsBalanceDataContract?
)

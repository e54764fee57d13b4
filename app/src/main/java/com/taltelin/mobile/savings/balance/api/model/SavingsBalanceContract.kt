package com.taltelin.mobile.savings.balance.api.model

import com.google.gson.annotations.SerializedName

/**
 * Data contract representing the SavingsBalance response
 */
data class SavingsBalanceContract(
    @SerializedName("total")
    val total: String?,
    @SerializedName("unrestricted")
    val unrestricted: String?,
    @SerializedName("retailerOnly")
    val retailerOnly: String?,
    @SerializedName("nonRetailerOnly")
    val nonRetailerOnly: String?
)

/*
 * Holds the redemption inputs. CashOutRepo copies each field into a query parameter of the API
 * call, and paypalId may be null.
 */
package com.taltelin.mobile.savings.cashout.api.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CashOutRedemptionsRequest(
    @Expose
    @SerializedName("amount")
    val amount: String,
    @Expose
    @SerializedName("accountType")
    val accountType: String,
    @Expose
    @SerializedName("paypalId")
    val paypalId: String?
)

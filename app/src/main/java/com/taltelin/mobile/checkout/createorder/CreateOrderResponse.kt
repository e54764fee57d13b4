package com.taltelin.mobile.checkout.createorder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A draft order as created or updated by the order service, with the totals it computed.
 */
data class CreateOrderResponse(
    @SerializedName("orderId")
    @Expose
    val orderId: String,

    @SerializedName("adjustments")
    @Expose
    val adjustmentsList: List<OrderAdjustment>?,

    @SerializedName("gratuity")
    @Expose
    val gratuity: Gratuity?,

    @SerializedName("orderTotal")
    @Expose
    val orderTotal: Double?,

    @SerializedName("orderSubTotal")
    @Expose
    val orderSubTotal: Double?,

    @SerializedName("itemWarnings")
    @Expose
    val itemWarnings: ItemWarnings? = null,

    @SerializedName("ebtSubtotal")
    @Expose
    val ebtSubtotal: Double? = null,

    @SerializedName("nonEbtSubtotal")
    @Expose
    val nonEbtSubtotal: Double? = null
)

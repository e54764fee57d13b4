package com.taltelin.mobile.checkout.createorder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.checkout.domain.ShippingOptionWrapper

/**
 * The order to create from the basket [basketId].
 */
data class Order(
    @SerializedName("banner")
    @Expose
    val banner: String,

    @SerializedName("modality")
    @Expose
    val modality: CreateOrderModality,

    @SerializedName("basketId")
    @Expose
    val basketId: String?,

    @SerializedName("fulfillmentType")
    @Expose
    val fulfillmentType: ExFulfillmentType,

    @SerializedName("pickupOrDeliveryOption")
    @Expose
    val pickupOrDeliveryOption: PickupOrDeliveryOption?,

    @SerializedName("shipOption")
    @Expose
    val shipOption: ShippingOptionWrapper?,

    @SerializedName("contactInfo")
    @Expose
    val contactInfo: CheckoutContactInfo?,

    @SerializedName("items")
    @Expose
    val items: List<CheckoutItem>?,

    @SerializedName("specialInstructions")
    @Expose
    val specialInstruction: String? = null
)

/*
 * Gson model of a modality options response, grouping store details and options under fulfillment
 * keys.
 */
package com.taltelin.mobile.modality.domain.contract

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The IN_STORE and PICKUP keys map to lists of options, while SHIP and DELIVERY each map to a
 * single option.
 */
data class ModalityOptionsResponseContract(
    @SerializedName("storeDetails")
    @Expose
    val storeDetailsContract: ArrayList<StoreDetailsContract>,

    @SerializedName("IN_STORE")
    @Expose
    val inStoreModalities: ArrayList<ModalitiesContract>,

    @SerializedName("PICKUP")
    @Expose
    val pickupModalities: ArrayList<ModalitiesContract>,

    @SerializedName("SHIP")
    @Expose
    val shipModality: ModalitiesContract,

    @SerializedName("DELIVERY")
    @Expose
    val deliveryModality: ModalitiesContract,
)

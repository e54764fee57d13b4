package com.taltelin.mobile.modality.domain.contract

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.addressdomain.AddressContractHolder

/**
 * A store named by a modality's destination, as the modality service sends it.
 */
data class StoreDetailsContract(
    @SerializedName("locationId")
    @Expose
    val locationId: String,

    @SerializedName("banner")
    @Expose
    val banner: String,

    @SerializedName("brand")
    @Expose
    val brand: String,

    @SerializedName("address")
    @Expose
    val address: AddressContractHolder,

    @SerializedName("divisionNumber")
    @Expose
    val divisionNumber: String,

    @SerializedName("storeNumber")
    @Expose
    val storeNumber: String,

    @SerializedName("vanityName")
    @Expose
    val vanityName: String
)

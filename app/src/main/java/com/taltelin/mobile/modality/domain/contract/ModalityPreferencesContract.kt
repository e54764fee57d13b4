package com.taltelin.mobile.modality.domain.contract

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A data class for holding a modality preference response.
 */
data class ModalityPreferencesContract(
    /**
     * A contract object for each modality.
     */
    @Expose
    @SerializedName("primaryModality")
    val primaryModalities: PrimaryModalityContract,

    /**
     * A string representing the user's active modality.
     * The value should map to the IN_STORE, PICKUP, DELIVERY, etc. keys in the primaryModalities.
     */
    @Expose
    @SerializedName("activeModality")
    val activeModality: String,

    @Expose
    @SerializedName("modalities")
    val modalities: List<ModalitiesContract>,

    @Expose
    @SerializedName("storeDetails")
    val storeDetails: List<StoreDetailsContract>?,

    @Expose
    @SerializedName("versionKey")
    val versionKey: String? = "",

    @Expose
    @SerializedName("hasIncompleteModalities")
    val hasIncompleteModalities: Boolean
)

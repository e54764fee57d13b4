/*
 * Gson model for the object under DataContract's "data" key, holding only modalityPreferences.
 */
package com.taltelin.mobile.modality.domain.contract

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ModalityDataContract(
    @SerializedName("modalityPreferences")
    @Expose
    val modalityPreferences: ModalityPreferencesContract,

)

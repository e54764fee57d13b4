/*
 * Gson model for a JSON object whose single "data" field is read into a ModalityDataContract.
 */
package com.taltelin.mobile.modality.domain.contract

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Deprecated("Delete this once we set up the gson convert for atlas")
class DataContract(
    @SerializedName("data")
    @Expose
    val modalityDataContract: ModalityDataContract,
)

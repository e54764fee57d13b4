/*
 * Gson model for a JSON envelope whose "data" object wraps the modality options response.
 */
package com.taltelin.mobile.modality.domain.contract

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Deprecated("Delete this once we set up the gson convert for atlas")
class OptionsDataContract(
    @Expose
    @SerializedName("data")
    val modalityOptionsContract: ModalityOptionsContract
) {
    /**
     * Inner layer that reads the "modalityOptions" key inside "data" into the response contract.
     */
    class ModalityOptionsContract(
        @Expose
        @SerializedName("modalityOptions")
        val modalityDataContract: ModalityOptionsResponseContract
    )
}

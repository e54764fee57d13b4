/*
 * Holds a pickup-in-store modality's type and location id, and serializes them with Gson into a
 * JSON header string.
 */
package com.taltelin.mobile.modality.api

import com.google.gson.Gson
import com.taltelin.mobile.modality.ModalityType

internal data class PickupInStoreModalityHeader(
    var type: ModalityType,
    var locationId: String?
) : ModalityHeader() {

    override fun getHeaderString(): String {
        return Gson().toJson(this).toString()
    }

}

/*
 * Holds a delivery or ship modality's type, postal code and coordinates, and serializes them with
 * Gson into a JSON string used as the header value.
 */
package com.taltelin.mobile.modality.api

import com.google.gson.Gson
import com.taltelin.mobile.modality.ModalityType

internal data class DeliveryShipModalityHeader(
    var type: ModalityType,
    var postalCode: String?,
    var lat: Double?,
    var lng: Double?
) : ModalityHeader() {

    override fun getHeaderString(): String {
        return Gson().toJson(this).toString()
    }

}

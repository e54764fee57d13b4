package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.LocalDate

/**
 * Represents the shipping information of a [PurchaseDetails] object.
 *
 * @property id unique identifier of the shipment
 * @property contents content's of individual shipment
 * @property shipDateTime the date time of the shipment
 * @property shippingMethod the method used to ship the order
 * @property shippingCarrier carrier that shipped the order
 * @property status shipment status
 * @property trackingNumber shipment's tracking number
 * @property trackingUrl url to track the shipment progress
 */
@Parcelize data class Shipment(
    val id: String,
    val shipDateTime: IntArray,
    val shippingMethod: String,
    val shippingCarrier: String,
    val status: ShipmentStatus,
    val trackingNumber: String,
    val trackingUrl: String?,
    val contents: MutableList<ShipmentContents> = mutableListOf()
) : Parcelable {

    /**
     * Gets the [shipDateTime] as a [LocalDate] object.
     *
     * @return LocalDate with the expected Year, Month and Day. If one or more of the fields are missing, returns null.
     */
    fun dateAsLocalDate(): LocalDate? = if (shipDateTime.size >= 3) {
        // Expects year, month, day order. Elements past the third are ignored, and out-of-range
        // values make LocalDate.of throw rather than return null.
        LocalDate.of(shipDateTime[0], shipDateTime[1], shipDateTime[2])
    } else {
        null
    }

    /**
     * This empty companion exists so that the CREATOR extension property can attach to it.
     */
    companion object
}

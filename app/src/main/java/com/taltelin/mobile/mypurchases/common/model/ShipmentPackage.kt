/*
 * Builds the display state for one shipment package row in the purchase details list. Status flags
 * are fixed at construction, and the title starts as the status text until setPackageNumber
 * replaces it. Instances come from an existing Shipment, or as a dateless pending placeholder.
 */
package com.taltelin.mobile.mypurchases.common.model

import com.taltelin.mobile.components.extensions.formatLong
import com.taltelin.mobile.mypurchases.details.view.adapter.MyPurchaseDetailsAdapterItem
import org.threeten.bp.LocalDate

/**
 * Model class for representing a shipment package used by my purchases
 *
 */

data class ShipmentPackage(
    val status: ShipmentStatus,
    val processedDate: LocalDate? = null,
    val trackingUrl: String? = null,
    val shipmentMethod: String = ""
) : MyPurchaseDetailsAdapterItem {
    val isPending: Boolean = status.isPending
    val isCanceled: Boolean = status.isCanceled
    val pendingOrCanceled = isPending || isCanceled
    val formattedStatusDate: String
        get() {
            // A null processedDate becomes an empty string, so the result keeps a trailing space
            // after the status text.
            val date = processedDate?.formatLong() ?: ""

            return "${status.displayString} $date"
        }
    /**
     * Declared outside the constructor, so copy() and equals ignore it, and a copy gets the status
     * text back as its title.
     */
    var title: String = status.displayString

    fun setPackageNumber(packageNumber: Int) {
        // For example, 2 gives "Package 2".
        title = "Package $packageNumber"
    }

    // Convenience display flags
    val shouldShowIcon: Boolean
        get() = !isCanceled

    val shouldShowSubHeader: Boolean
        get() = !isPending

    val shouldShowTracking: Boolean
        get() = !pendingOrCanceled && trackingUrl != null

    val shouldShowShipmentMethod: Boolean
        get() = !isCanceled && shipmentMethod.isNotBlank()

    companion object {
        fun getPending(shipmentMethod: String): ShipmentPackage {
            // With no trackingUrl and a pending status, shouldShowTracking is false for this
            // package.
            return ShipmentPackage(
                status = ShipmentStatus.PENDING,
                shipmentMethod = shipmentMethod
            )
        }

        fun fromShipment(shipment: Shipment, shipmentMethod: String): ShipmentPackage {
            return ShipmentPackage(
                status = shipment.status,
                processedDate = shipment.dateAsLocalDate(),
                trackingUrl = shipment.trackingUrl,
                shipmentMethod = shipmentMethod
            )
        }
    }
}

package com.taltelin.mobile.mypurchases.common.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.taltelin.mobile.mypurchases.R
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * Data source needed to build a fulfillment component.
 */
data class FulfillmentSummary(
    val orderNumber: String,
    val terminalNumber: String = "",
    val status: OrderStatus,
    val date: LocalDate,
    val purchaseType: PurchaseType,
    // Pickup/Delivery/etc. Date
    val windowDate: LocalDate?,
    val windowStartTime: LocalTime?,
    val windowEndTime: LocalTime?,
    val address: String,
    val total: Double,
    val itemCount: Int,
    val deliverySubStatus: DeliverySubStatus? = null
) {
    // true if fulfillment is still in progress
    val isPending = status == OrderStatus.IN_PROGRESS

    // true if fulfillment is complete
    val isCompleted = status == OrderStatus.COMPLETE

    // true if fulfillment is canceled
    val isCanceled = status == OrderStatus.CANCELED

    /**
     * Computed once at construction from purchaseType, like the status flags above.
     */
    val isShip = purchaseType.isShip()

    val isInStore = purchaseType.isInStore()

    val isDelivery = purchaseType.isDelivery()

    val isFuel = purchaseType.isFuel()

    // Order number, or terminal number when there is none, or empty
    val referenceNumber = when {
        (orderNumber.isNotEmpty()) -> orderNumber
        (terminalNumber.isNotEmpty()) -> terminalNumber
        else -> ""
    }

    // Determine whether to use order number or checkout ID as a header
    @StringRes
    val referenceNumberLabel: Int = when {
        (isCompleted && !isShip) -> R.string.my_purchases_checkout_id
        else -> R.string.my_purchases_order_number
    }

    // should show reference number only if present
    val showReferenceNumber = referenceNumber.isNotEmpty()

    @get:DrawableRes
    val pastIconRes: Int
        get() {
            // Checks run in order and the first true flag picks the icon, so delivery wins over
            // ship, ship over in-store. Any other type falls back to the pickup icon.
            return when {
                isDelivery -> R.drawable.kds_icons_delivery
                isShip -> R.drawable.kds_icons_ship
                isInStore -> R.drawable.kds_icons_shop_in_store
                isFuel -> R.drawable.kds_icons_fuel_pump
                else -> R.drawable.kds_icons_pickup
            }
        }

    /**
     * Returns 0 for any type other than delivery or ship. 0 is never a valid resource ID, so
     * callers must check for it before resolving.
     */
    @get:StringRes
    val canceledDeliveryActionRes: Int
        get() = when {
            // These strings come from the app module's R, not this module's.
            isDelivery -> com.taltelin.mobile.R.string.fulfillment_delivering_to
            isShip -> com.taltelin.mobile.R.string.fulfillment_ships_to
            else -> 0
        }
}

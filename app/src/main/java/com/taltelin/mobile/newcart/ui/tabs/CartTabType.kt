/*
 * Lists the cart tabs with a display title, optional button text and two drawable icons, and maps
 * each tab to and from a ModalityType.
 */
package com.taltelin.mobile.newcart.ui.tabs

import androidx.annotation.DrawableRes

import com.taltelin.mobile.R
import com.taltelin.mobile.modality.ModalityType

/**
 * Supported [CartTabType].
 */
enum class CartTabType(
    val title: String,
    val buttonText: String?,
    @param:DrawableRes @field:DrawableRes val tabIcon: Int,
    @param:DrawableRes @field:DrawableRes val accentIcon: Int
) {
    PICKUP("Pickup", "Pickup", R.drawable.kds_icons_pickup, R.drawable.kds_accent_icons_pickup),

    DELIVERY(
        "Delivery",
        "Delivery",
        R.drawable.kds_icons_delivery,
        R.drawable.kds_accent_icons_delivery
    ),

    SHIP("Ship", "Ship", R.drawable.kds_icons_ship, R.drawable.kds_accent_icons_ship),

    /**
     * This is the only tab with no button text and no modality, and it reuses the pickup accent
     * icon.
     */
    UNRESOLVED("Leftovers", null, R.drawable.kds_icons_warning, R.drawable.kds_accent_icons_pickup);

    companion object {
        /**
         * DELIVERY and SHIP map to their own tabs, and every other ModalityType, PICKUP included,
         * falls back to the PICKUP tab, so this mapping never fails.
         */
        fun byModalityType(modalityType: ModalityType): CartTabType {
            return when (modalityType) {
                ModalityType.DELIVERY -> DELIVERY
                ModalityType.SHIP -> SHIP
                else -> PICKUP
            }
        }
    }

    /**
     * Returns ModalityType corresponding to the CartTabType, or null for a cart tab (UNRESOLVED) without any
     * corresponding modality.
     */
    fun toModalityType(): ModalityType? {
        // The when names all four constants and has no else branch, so adding a constant stops
        // this from compiling until the new constant is mapped.
        return when (this) {
            PICKUP -> ModalityType.PICKUP
            DELIVERY -> ModalityType.DELIVERY
            SHIP -> ModalityType.SHIP
            UNRESOLVED -> null
        }
    }
}

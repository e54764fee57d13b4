/*
 * Wraps a cart item and a UPC string in a Parcelable so the pair can travel in Android bundles;
 * equality and hashing use both fields.
 */
package com.taltelin.mobile.modifyorder.datamodel

import android.os.Parcelable
import com.taltelin.mobile.cart.domain.CartItem
import kotlinx.android.parcel.Parcelize

/** Holds a cart item together with a upc */
@Parcelize
class ModifyFalloutItemWrapper(
    val cartItem: CartItem,
    val upc: String
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ModifyFalloutItemWrapper

        if (cartItem != other.cartItem) return false
        if (upc != other.upc) return false

        return true
    }

    /**
     * Mixes the cartItem hash with the upc hash using a multiplier of 31, consistent with equals.
     */
    override fun hashCode(): Int {
        var result = cartItem.hashCode()
        result = 31 * result + upc.hashCode()
        return result
    }
}

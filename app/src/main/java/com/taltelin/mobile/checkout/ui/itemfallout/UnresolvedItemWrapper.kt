/*
 * Pairs a cart item with its deliverable flag and upc so it can be parcelled. It is a plain class,
 * so equals and hashCode are written out over all three fields.
 */
package com.taltelin.mobile.checkout.ui.itemfallout

import android.os.Parcelable
import com.taltelin.mobile.cart.domain.CartItem
import kotlinx.android.parcel.Parcelize

@Parcelize
class UnresolvedItemWrapper(
    val deliverable: Boolean,
    val cartItem: CartItem,
    val upc: String
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass makes subclass instances and null never equal.
        if (javaClass != other?.javaClass) return false

        other as UnresolvedItemWrapper

        if (deliverable != other.deliverable) return false
        if (cartItem != other.cartItem) return false
        if (upc != other.upc) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same three fields that equals compares, using the multiplier 31, so equal
        // wrappers hash alike.
        var result = deliverable.hashCode()
        result = 31 * result + cartItem.hashCode()
        result = 31 * result + upc.hashCode()
        return result
    }
}

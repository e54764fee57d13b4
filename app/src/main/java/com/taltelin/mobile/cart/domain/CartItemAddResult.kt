package com.taltelin.mobile.cart.domain

import android.os.Parcelable
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.modality.ModalityType
import kotlinx.android.parcel.Parcelize

/**
 * What a bulk move of products into the cart did: the lines added or raised, the quantities
 * added and now in the cart per UPC, which UPCs were already in the cart, and the products that
 * could not be added for the current modality.
 */
@Parcelize
data class CartItemAddResult(
    val currentModalityType: ModalityType,
    val movedProducts: MutableList<EnrichedProduct> = mutableListOf(),
    val cartItems: MutableList<CartItem> = mutableListOf(),
    val addedQuantitiesMap: HashMap<String, Int> = HashMap(),
    val totalCartQuantitiesMap: HashMap<String, Int> = HashMap(),
    val existingCartItemsUPCs: HashSet<String> = HashSet(),
    val unresolvedItems: MutableList<UnresolvedCartItem>? = mutableListOf()
) : Parcelable {

    companion object {
        fun init(currentModalityType: ModalityType) = CartItemAddResult(currentModalityType)
    }
}

/*
 * Pairs an enriched product with its stored regulars entry so one object can be added to the cart
 * and also shown through a product view model. Both quantities start from the entry's
 * quantityOnCollection.
 */
package com.taltelin.mobile.regulars.data.model

import android.os.Parcelable

import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ItemAddableToCart
import com.taltelin.mobile.commons.viewmodel.ProductInventoryQuantity
import com.taltelin.mobile.commons.viewmodel.ProductViewModel
import com.taltelin.mobile.commons.viewmodel.ProductViewModelProvider
import com.taltelin.mobile.modality.ModalityType

import kotlinx.android.parcel.Parcelize

@Parcelize
class RegularsProductItem(
    val product: EnrichedProduct,
    val regularsItem: RegularsItem,
    val section: String,
    var index: Int = 0
) : Parcelable,
    ItemAddableToCart,
    ProductViewModelProvider {

    override val containedProduct: EnrichedProduct get() = product
    override var specialInstructions: String? = ""
    /**
     * Copied once at construction, so a later change to regularsItem.quantityOnCollection, say 3
     * to 5, leaves this at 3.
     */
    override var quantity: Int = regularsItem.quantityOnCollection

    /**
     * Builds a new view model on each call, taking the inventory quantity from the stored entry
     * rather than from quantity.
     */
    override fun getProductViewModel(currentModality: ModalityType): ProductViewModel {
        return ProductViewModel.Builder(
            product,
            getProductInventoryQuantity(),
            currentModality
        ).build()
    }

    private fun getProductInventoryQuantity(): ProductInventoryQuantity {
        /**
         * RegularsItem object already has a quantityOnCollection parameter included indicating
         * the cart_item quantity.
         */
        return ProductInventoryQuantity(regularsQuantity = regularsItem.quantityOnCollection)
    }
}

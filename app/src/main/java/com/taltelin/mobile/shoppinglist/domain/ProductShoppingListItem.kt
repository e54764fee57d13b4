/*
 * Presents an enriched product as a shopping-list entry: it extends EnrichedProduct with the
 * wrapped product and maps the list-item properties (name, aisle, category, images, UPC, coupons)
 * onto that product's primary fields. Only the list quantity is stored. Cart and regulars
 * quantities come back as empty or zero, and cart updates are dropped. getProductViewModel joins
 * the modality's order limits with these quantities to build the view model for display.
 */
@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.taltelin.mobile.shoppinglist.domain

import android.os.Parcelable

import com.taltelin.mobile.commons.domains.CouponDetails
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ModalityCartQuantities
import com.taltelin.mobile.commons.domains.ProductQuantity
import com.taltelin.mobile.commons.viewmodel.ProductInventoryQuantity
import com.taltelin.mobile.commons.viewmodel.ProductViewModel
import com.taltelin.mobile.modality.ModalityType

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductShoppingListItem(
        val product: EnrichedProduct,
        override var id: Int = 0,
        override var listId: Long = 0L,
        override var specialInstructions: String? = "",
        override var quantity: Int = 0,
        override var isChecked: Boolean = false,
        override var syncAction: ShoppingListItemSyncAction = ShoppingListItemSyncAction.SYNCED,

        /**
         * ID associated with the Shopping List Item in the Shopping List Service.
         */
        override var listItemId: String? = null
) : EnrichedProduct(product), Parcelable, ShoppingListItem, ProductQuantity {
    override val name: String
        get() = titleWithSize
    override val aisleDescription: String
        get() = primaryAisleDescription

    /**
     * Products with no primary category are grouped under "Other" instead of getting a null
     * category name.
     */
    override val categoryName: String
        get() = primaryCategoryName ?: "Other"
    override val categoryId: Long
        get() = primaryCategoryId.toLong()
    override val imageUrl: String?
        get() = primaryImageUrl
    override val thumbnailImageUrl: String?
        get() = primaryThumbnailUrl
    override val itemType: ShoppingListItemType
        get() = ShoppingListItemType.PRODUCT

    override val containedProduct: EnrichedProduct? get() = product

    // Derived from the product's UPC; not written to the parcel
    @IgnoredOnParcel
    override var itemReferenceId: String = product.upc

    /**
     * The UPC of the contained product.
     */
    @get:JvmName("getProductUpc")
    override val upc: String?
        get() = product.upc
    /**
     * Entries hold no cart state, so every call builds and returns a new, empty quantities object.
     */
    override fun getAllCartQuantities(): ModalityCartQuantities = ModalityCartQuantities()

    override fun getListQuantity(): Int = quantity

    override fun setListQuantity(value: Int) {
            // Negative input is clamped to zero, so setListQuantity(-3) stores 0 while
            // setListQuantity(5) stores 5.
            quantity = if (value < 0) 0 else value
        }
    @get:JvmName("getProductCouponDetails")
    override val couponDetails: CouponDetails?
        get() = product.couponDetails

    /**
     * Cart quantity reads zero for every modality, and the setter below discards its arguments.
     */
    override fun getCartQuantity(modalityType: ModalityType): Int = 0

    override fun setCartQuantity(quantity: Int, modalityType: ModalityType) {
    }

    override fun getRegularsQuantity(): Int = 0

    override fun setRegularsQuantity(_regularsQuantity: Int) {
            throw NotImplementedError()
        }

    override val weeklyAdInfo: WeeklyAdInfo? get() = null
    override fun getProductViewModel(currentModality: ModalityType): ProductViewModel =
            ProductViewModel.Builder(
                    this,
                    getProductInventoryQuantity(currentModality),
                    currentModality).build()

    /**
     * Pairs the modality's minimum and maximum order quantities with the item's cart, list and
     * regulars quantities, which here are empty, the stored quantity and zero.
     */
    private fun getProductInventoryQuantity(currentModality: ModalityType) =
            ProductInventoryQuantity(
                    getMinimumOrderQuantity(currentModality),
                    getMaximumOrderQuantity(currentModality),
                    allCartQuantities,
                    listQuantity,
                    regularsQuantity )
    /**
     * Combines the product's hash with the hash of the service item ID. An item whose listItemId
     * is null adds 0, so its hash equals the product's own hash.
     */
    override fun hashCode(): Int = product.hashCode() + (listItemId?.hashCode() ?: 0)
}

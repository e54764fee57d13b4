/*
 * Represents a shopping-list entry that is known only by its typed name and has no catalog
 * product. Its product fields therefore return fixed placeholders: empty image URLs and UPC,
 * category 0 named Other, "Aisle may vary", and no coupon or weekly ad.
 */
package com.taltelin.mobile.shoppinglist.domain

import android.os.Parcelable

import com.taltelin.mobile.commons.domains.CouponDetails
import com.taltelin.mobile.commons.viewmodel.BasicPriceModel
import com.taltelin.mobile.commons.viewmodel.ProductInventoryQuantity
import com.taltelin.mobile.commons.viewmodel.ProductViewModel
import com.taltelin.mobile.commons.viewmodel.ProductViewModelProvider
import com.taltelin.mobile.modality.ModalityType

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only the primary constructor properties, so itemReferenceId is not parcelled
 * and is reset to name after unparcelling.
 */
@Parcelize
open class FreeformShoppingListItem(
    override var specialInstructions: String? = "",
    override var id: Int = 0,
    override var listId: Long = 0,
    override val name: String = "",
    override var isChecked: Boolean = false,
    override var quantity: Int = 0,
    override var syncAction: ShoppingListItemSyncAction = ShoppingListItemSyncAction.SYNCED,
    override var listItemId: String? = null
) : Parcelable, ShoppingListItem, ProductViewModelProvider {
    override val itemType: ShoppingListItemType
        get() = ShoppingListItemType.FREEFORM

    // Freeform items are referenced by their name
    override var itemReferenceId: String = name

    override val imageUrl: String?
        get() = ""

    override val thumbnailImageUrl: String?
        get() = ""

    override val upc: String
        get() = ""

    /**
     * Parses the literal on each read and always yields 0L.
     */
    override val categoryId: Long get() {
        return "0".toLong()
    }

    override val categoryName: String
        get() = "Other"

    /**
     * All inventory counts are zero except listQuantity, which carries quantity, so quantity 3
     * gives listQuantity 3.
     */
    override fun getProductViewModel(currentModality: ModalityType): ProductViewModel {
        return ProductViewModel.Builder(
            currentModality,
            ProductInventoryQuantity(0, 0, listQuantity = quantity, regularsQuantity = 0)
        )
            .withDisplayTitle(name)
            .withPrimaryAisleDescription("Aisle may vary")
            .withDefaultCategoryName(categoryName)
            .withPrimaryThumbnailUrl(thumbnailImageUrl)
            .withPriceModel(BasicPriceModel())
            .withFulfillmentOptions(emptyList())
            .withIsSoldInStore(false)
            .withIsAddedFromCirculars(false)
            .build()
    }

    override val couponDetails: CouponDetails?
        get() = null

    override val aisleDescription: String
        get() = "Aisle may vary"

    override val weeklyAdInfo: WeeklyAdInfo?
        get() = null

    /**
     * Uses only name, so items that differ in id, quantity or checked state still share a hash
     * code.
     */
    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }
}

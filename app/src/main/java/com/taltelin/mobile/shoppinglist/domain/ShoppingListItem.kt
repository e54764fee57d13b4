/*
 * Defines the shared contract for a shopping list entry that is parcelable and can be added to a
 * cart. It supplies default validation, check toggling and quantity changes. Implementers hold the
 * mutable fields, and the defaults only read and write them.
 */
package com.taltelin.mobile.shoppinglist.domain

import android.os.Parcelable
import com.taltelin.mobile.commons.domains.CouponDetails
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ItemAddableToCart
import com.taltelin.mobile.commons.viewmodel.ProductViewModelProvider
import com.taltelin.mobile.shoppinglist.R
import com.taltelin.mobile.util.ValidationResponse
import com.taltelin.mobile.util.ValidationResult

interface ShoppingListItem : Parcelable, ProductViewModelProvider, ItemAddableToCart {
    var listId: Long
    var id: Int
    var listItemId: String?
    var itemReferenceId: String
    var syncAction: ShoppingListItemSyncAction
    var isChecked: Boolean
    val weeklyAdInfo: WeeklyAdInfo?
    val categoryId: Long
    val categoryName: String
    override var quantity: Int
    val upc: String?
    val name: String
    val imageUrl: String?
    val thumbnailImageUrl: String?
    val aisleDescription: String
    override var specialInstructions: String?
    val itemType: ShoppingListItemType
    val couponDetails: CouponDetails?

    fun isValid(): ValidationResponse = when {
        // A zero or negative quantity, such as 0 or -1, fails with the quantity-required message,
        // and any positive count passes.
        quantity <= 0 -> ValidationResponse(ValidationResult.INVALID, listOf(R.string.shopping_list_quantity_required_text))
        else -> ValidationResponse(ValidationResult.VALID)
    }

    fun toggleCheckedStatus() {
        isChecked = isChecked.not()
    }

    fun increaseQuantity() {
        quantity += 1
    }

    fun increaseQuantity(quanity: Int) {
        // Adds the argument with no sign check, so passing -3 to a quantity of 2 leaves -1, and
        // isValid then fails.
        quantity += quanity
    }

    override val containedProduct: EnrichedProduct? get() {
        return null
    }
}

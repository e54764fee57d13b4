package com.taltelin.mobile.commons.viewmodel

import android.os.Parcel
import android.os.Parcelable
import com.taltelin.mobile.commons.domains.ModalityCartQuantities
import com.taltelin.mobile.modality.ModalityType
import kotlin.jvm.JvmOverloads

/**
 * Provides item add-to list and add-to cart quantity details.
 *
 * @property minCartQuantity specifies minimum quantity allowed to be added to cart
 * @property maxCartQuantity specifies maximum quantity allowed to be added to cart
 * @property cartQuantities specifies quantities of item when added to respective modality
 * carts.
 * @property listQuantity specifies item quantity when added to user's list
 * @property regularsQuantity specifies item quantity when added to user's past
 * purchases
 */
class ProductInventoryQuantity @JvmOverloads constructor(
    val minCartQuantity: Int = 1,
    val maxCartQuantity: Int = 999,
    val cartQuantities: ModalityCartQuantities = ModalityCartQuantities(),
    val listQuantity: Int = DEFAULT_LIST_QUANTITY,
    val regularsQuantity: Int = DEFAULT_REGULARS_QUANTITY,
) : Parcelable {
    fun getCartQuantity(modalityType: ModalityType): Int {
        return cartQuantities.getCartQuantity(modalityType)
    }

    fun isAddedToCartOnlyInModality(modalityType: ModalityType): Boolean {
        // True only when exactly one cart entry exists and it belongs to modalityType.
        return cartQuantities.count() == 1 && cartQuantities.hasCartQuantityFor(modalityType)
    }

    fun totalCartQuantities(): Int {
        return cartQuantities.sum()
    }

    override fun describeContents() = 0

    /**
     * Write order must match the read order in the Parcel constructor below, or fields get swapped
     * values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(minCartQuantity)
        parcel.writeInt(maxCartQuantity)
        parcel.writeList(cartQuantities as List<*>)
        parcel.writeInt(listQuantity)
        parcel.writeInt(regularsQuantity)
    }

    constructor(parcel: Parcel) : this(
        minCartQuantity = parcel.readInt(),
        maxCartQuantity = parcel.readInt(),
        cartQuantities = ModalityCartQuantities().apply {
            // Fills the new, empty list with the entries written by writeList.
            parcel.readList(this as MutableList<Any?>, ModalityCartQuantities::class.java.classLoader)
        },
        listQuantity = parcel.readInt(),
        regularsQuantity = parcel.readInt(),
    )

    /**
     * The defaults make list and regulars quantities zero when not given.
     */
    companion object CREATOR : Parcelable.Creator<ProductInventoryQuantity> {
        override fun createFromParcel(parcel: Parcel): ProductInventoryQuantity = ProductInventoryQuantity(parcel)
        override fun newArray(size: Int): Array<ProductInventoryQuantity?> = arrayOfNulls(size)

        private const val DEFAULT_LIST_QUANTITY = 0
        private const val DEFAULT_REGULARS_QUANTITY = 0
    }
}

/*
 * Represents an enriched product together with its cart state: a list quantity, a regulars
 * quantity and a per-modality set of cart quantities. The constructors copy this state from
 * another CartProduct or ProductQuantity, or read it from a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order, after the superclass data. Per-modality reads and
 * writes go to ModalityCartQuantities, and getProductViewModel feeds these quantities, with the
 * modality's order limits, into a ProductViewModel.
 */
package com.taltelin.mobile.commons.domains

import android.os.Parcel
import android.os.Parcelable

import com.taltelin.mobile.commons.viewmodel.ProductInventoryQuantity
import com.taltelin.mobile.commons.viewmodel.ProductViewModel
import com.taltelin.mobile.modality.ModalityType

/**
 * Class that represents a Product that is currently in the cart
 */
open class CartProduct : EnrichedProduct, ProductQuantity, Parcelable {
    @Suppress("VARIABLE_NAME_INCORRECT_FORMAT")
    private var quantityOnList: Int = 0

    @Suppress("VARIABLE_NAME_INCORRECT_FORMAT")
    private var quantityInRegulars: Int = 0

    private var modalityCartQuantities: ModalityCartQuantities = ModalityCartQuantities()

    constructor() : super()

    /**
     * Reads the fields in the order writeToParcel writes them; reordering either side corrupts the
     * unparcelled object.
     */
    constructor(parcel: Parcel) : super(parcel) {
        quantityOnList = parcel.readInt()
        quantityInRegulars = parcel.readInt()
        modalityCartQuantities.addAll(
            parcel.readArrayList(ModalityCartQuantities::class.java.classLoader) as ArrayList<ModalityCartQuantity>
        )
    }

    /**
     * Takes the source's ModalityCartQuantities instance itself, so later cart quantity changes
     * through either product affect both.
     */
    constructor(product: CartProduct) : super(product) {
        quantityOnList = product.getListQuantity()
        quantityInRegulars = product.getRegularsQuantity()
        modalityCartQuantities = product.getAllCartQuantities()
    }

    constructor(product: EnrichedProduct) : super(product)

    /**
     * The argument is cast to EnrichedProduct, so a ProductQuantity that is not one throws
     * ClassCastException.
     */
    constructor(product: ProductQuantity) : super(product as EnrichedProduct) {
        quantityOnList = product.listQuantity
        quantityInRegulars = product.regularsQuantity
        modalityCartQuantities = product.allCartQuantities
    }

    override fun getListQuantity(): Int {
        return quantityOnList
    }

    override fun setListQuantity(quantity: Int) {
        // Negative input is stored as zero, so -2 becomes 0 while 5 stays 5.
        quantityOnList = if (quantity < 0) {
            0
        } else {
            quantity
        }
    }

    override fun getRegularsQuantity(): Int {
        return quantityInRegulars
    }

    override fun setRegularsQuantity(quantity: Int) {
        // Unlike the list quantity, any value is stored here, including a negative one.
        quantityInRegulars = quantity
    }

    override fun getAllCartQuantities(): ModalityCartQuantities {
        return modalityCartQuantities
    }

    override fun getCartQuantity(modalityType: ModalityType): Int {
        return modalityCartQuantities.getCartQuantity(modalityType)
    }

    override fun setCartQuantity(quantity: Int, modalityType: ModalityType) {
        modalityCartQuantities.addOrUpdateCartQuantity(quantity, modalityType)
    }

    fun setAllCartQuantities(modalityCartQuantities: ModalityCartQuantities) {
        this.modalityCartQuantities = modalityCartQuantities
    }

    fun clearCartQuantities() {
        modalityCartQuantities.clear()
    }

    override fun getProductViewModel(currentModality: ModalityType): ProductViewModel {
        return ProductViewModel.Builder(this, getProductInventoryQuantity(currentModality), currentModality).build()
    }

    /**
     * The minimum and maximum limits come from the given modality, but the cart quantities passed
     * are those for every modality.
     */
    fun getProductInventoryQuantity(currentModality: ModalityType): ProductInventoryQuantity {
        return ProductInventoryQuantity(getMinimumOrderQuantity(currentModality),
            getMaximumOrderQuantity(currentModality),
            getAllCartQuantities(), quantityOnList, getRegularsQuantity())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(quantityOnList)
        parcel.writeInt(quantityInRegulars)
        parcel.writeList(modalityCartQuantities as List<*>)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // CartProduct.
        if (other?.javaClass != javaClass) return false
        if (!super.equals(other)) return false

        other as CartProduct

        if (quantityOnList != other.quantityOnList) return false
        if (quantityInRegulars != other.quantityInRegulars) return false
        if (modalityCartQuantities != other.modalityCartQuantities) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Combines the same fields that equals compares, so equal products get equal hashes.
        result = 31 * result + quantityOnList
        result = 31 * result + quantityInRegulars
        result = 31 * result + modalityCartQuantities.hashCode()
        return result
    }


    companion object CREATOR : Parcelable.Creator<CartProduct> {
        override fun createFromParcel(parcel: Parcel): CartProduct {
            return CartProduct(parcel)
        }

        override fun newArray(size: Int): Array<CartProduct?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Wraps a product with a fixed cart quantity and special instructions, and keeps them read-only.
 * All pricing is tied to the item's own fulfillment rather than to a caller-chosen modality. Every
 * modality-taking override ignores its argument and queries the superclass with the modality
 * derived from the first entry of fulfillmentOptions. The item round-trips through a Parcel and
 * through a database row, where toContentValues and READER share the column names upcNumber,
 * quantity and specialInstruction. getProductViewModel combines these values with order limits
 * from the same derived modality.
 */
package com.taltelin.mobile.cart.domain

import android.annotation.SuppressLint
import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ModalityCartQuantities
import com.taltelin.mobile.commons.domains.ModalityCartQuantity
import com.taltelin.mobile.commons.domains.ProductQuantity
import com.taltelin.mobile.commons.viewmodel.ProductInventoryQuantity
import com.taltelin.mobile.commons.viewmodel.ProductViewModel
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.provider.util.CursorHelper
import com.taltelin.mobile.provider.util.CursorReader
import java.math.BigDecimal

/**
 * An unresolved cart item.
 */
open class UnresolvedCartItem : EnrichedProduct, ProductQuantity, Parcelable {

    /**
     * This single value is reported as the cart, list and regulars quantity for every modality.
     */
    var quantity = 0
    var specialInstructions: String? = null

    /**
     * Ignores modalityType, so an item with quantity 3 reports 3 for any modality.
     */
    override fun getCartQuantity(modalityType: ModalityType): Int = quantity
    /**
     * Builds a fresh collection with exactly one entry, pairing quantity with the fulfillment type
     * derived from the item.
     */
    override fun getAllCartQuantities(): ModalityCartQuantities {
        return ModalityCartQuantities().also {
            it.add(ModalityCartQuantity(quantity, itemFulfillmentToFulfillmentType()))
        }
    }

    /**
     * The setters do nothing, so callers cannot change counts through this interface; quantity
     * changes only through the property itself or the constructors.
     */
    override fun setCartQuantity(quantity: Int, modalityType: ModalityType) {
        // non-editable
    }

    override fun getListQuantity(): Int = quantity
    override fun setListQuantity(quantity: Int) {
        // non-editable
    }

    override fun getRegularsQuantity(): Int = quantity
    override fun setRegularsQuantity(quantity: Int) {
        // non-editable
    }

    /**
     * This and the following price overrides discard the passed modality and delegate to
     * no-argument helpers that use itemFulfillmentToModalityType().
     */
    override fun getRegularDisplayPrice(modalityType: ModalityType): String? {
        return getRegularDisplayPrice()
    }

    override fun getRegularUnitPriceValue(modalityType: ModalityType): BigDecimal? {
        return getRegularUnitPriceValue()
    }

    override fun getPromoUnitPriceValue(modalityType: ModalityType): BigDecimal? {
        return getPromoUnitPriceValue()
    }

    override fun getRegularPriceValue(currentModality: ModalityType): BigDecimal? {
        return getRegularPriceValue()
    }

    override fun getPromoUnitPriceOrRegularUnitPrice(modality: ModalityType): BigDecimal? {
        return getPromoUnitPriceOrRegularUnitPrice()
    }

    override fun isPromoPriceAvailable(modality: ModalityType): Boolean {
        return isPromoPriceAvailable()
    }

    override fun getPromoPriceValue(modality: ModalityType): BigDecimal? {
        return getPromoPriceValue()
    }

    override fun getPromoDisplayPrice(modality: ModalityType): String? {
        return getPromoDisplayPrice()
    }

    /**
     * Uses the item's own modality, so minimum and maximum order limits do not follow whatever
     * modality the caller passes.
     */
    override fun getMinimumOrderQuantity(modality: ModalityType?): Int {
        return super.getMinimumOrderQuantity(itemFulfillmentToModalityType())
    }

    override fun getMaximumOrderQuantity(modality: ModalityType?): Int {
        return super.getMaximumOrderQuantity(itemFulfillmentToModalityType())
    }

    override fun getOfferText(modalityType: ModalityType?): String? {
        return super.getOfferText(itemFulfillmentToModalityType())
    }

    override fun getDisplayTemplate(modalityType: ModalityType?): String? {
        return super.getDisplayTemplate(itemFulfillmentToModalityType())
    }

    fun getPromoUnitPriceOrRegularUnitPrice(): BigDecimal {
        return super.getPromoUnitPriceOrRegularUnitPrice(itemFulfillmentToModalityType())
    }

    /**
     * Only the first fulfillment option counts; with an empty list, firstOrNull() hands null to
     * byValue.
     */
    fun itemFulfillmentToModalityType(): ModalityType {
        return ModalityType.byValue(fulfillmentOptions.firstOrNull())
    }

    private fun itemFulfillmentToFulfillmentType(): FulfillmentType =
            itemFulfillmentToModalityType().cartFulfillmentType

    private fun getRegularUnitPriceValue(): BigDecimal? =
            super.getRegularUnitPriceValue(itemFulfillmentToModalityType())

    private fun getPromoUnitPriceValue() =
            super.getPromoUnitPriceValue(itemFulfillmentToModalityType())

    fun getPromoPriceValue(): BigDecimal {
        return super.getPromoPriceValue(itemFulfillmentToModalityType())
    }

    private fun getPromoDisplayPrice(): String {
        return super.getPromoDisplayPrice(itemFulfillmentToModalityType())
    }

    fun isPromoPriceAvailable(): Boolean {
        return super.isPromoPriceAvailable(itemFulfillmentToModalityType())
    }

    fun getRegularDisplayPrice(): String? {
        return super.getRegularDisplayPrice(itemFulfillmentToModalityType())
    }

    fun getRegularPriceValue(): BigDecimal {
        return super.getRegularPriceValue(itemFulfillmentToModalityType())
    }

    /**
     * Used by READER, which fills upc, instructions and quantity after construction.
     */
    private constructor() : super()

    constructor(upc: String, specialInstructions: String, quantity: Int): super() {
        this.upc = upc
        this.specialInstructions = specialInstructions
        this.quantity = quantity
    }

    constructor(cartItem: CartItem) : super(cartItem) {
        quantity = cartItem.cartQuantity
        specialInstructions = cartItem.specialInstructions
    }

    constructor(product: EnrichedProduct, quantity: Int, specialInstructions: String?):
            super(product) {
                this.quantity = quantity
                this.specialInstructions = specialInstructions
    }

    /**
     * Superclass fields are read first, mirroring writeToParcel, then quantity and
     * specialInstructions in that order.
     */
    constructor(parcel: Parcel): super(parcel) {
        quantity = parcel.readInt()
        specialInstructions = parcel.readString()
    }

    @SuppressLint("SimpleDateFormat")
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnresolvedCartItem> = object : Parcelable.Creator<UnresolvedCartItem> {
            override fun createFromParcel(source: Parcel): UnresolvedCartItem {
                return UnresolvedCartItem(source)
            }

            override fun newArray(size: Int): Array<UnresolvedCartItem?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Column names must match toContentValues so that a written row reads back. Only upc,
         * specialInstructions and quantity are restored, and no other product fields are set here.
         */
        @JvmStatic
        val READER: CursorReader<UnresolvedCartItem> = CursorReader { cursor ->
            val cartItem = UnresolvedCartItem()
            cartItem.upc = CursorHelper.getString(cursor, "upcNumber")
            cartItem.specialInstructions = CursorHelper.getString(
                cursor,
                "specialInstruction"
            )
            cartItem.quantity =
                CursorHelper.getInt(cursor, "quantity")
            cartItem
        }

        /**
         * A negated character class that matches any single character which is not a letter,
         * digit, whitespace or one of the listed punctuation marks.
         */
        const val SPECIAL_INSTRUCTIONS_REGEXP = "[^a-zA-Z0-9\\s!@#\\?\\$\\(\\)\\.,\\/\\[\\];:\\-=+]"

    }

    fun toContentValues(): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("upcNumber", upc)
        contentValues.put("quantity", quantity)
        contentValues.put("specialInstruction", specialInstructions)
        return contentValues
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(quantity)
        dest.writeString(specialInstructions)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two items are equal only when the superclass equality holds and both quantity and
     * specialInstructions match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is UnresolvedCartItem) {
            return false
        }

        return (super.equals(other)
                && quantity == other.quantity
                && specialInstructions == other.specialInstructions)
    }

    /**
     * Quantity is left out of the hash, which still keeps equal items hashing alike, since
     * equality also requires matching superclass fields and instructions.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (specialInstructions?.hashCode() ?: 0)
        return result
    }

    override fun getProductViewModel(currentModality: ModalityType): ProductViewModel =
            ProductViewModel.Builder(
                    this,
                    getProductInventoryQuantity(currentModality),
                    true,
                    specialInstructions,
                    currentModality
            ).build()

    private fun getProductInventoryQuantity(
        currentModality: ModalityType
    ): ProductInventoryQuantity {
        // Minimum and maximum come from the item's own modality even though currentModality is
        // passed in. The last two arguments both carry quantity, because regularsQuantity returns
        // it.
        return ProductInventoryQuantity(
                getMinimumOrderQuantity(currentModality),
                getMaximumOrderQuantity(currentModality),
                allCartQuantities,
                quantity,
                regularsQuantity)
    }
}

/*
 * Represents one shopping-cart line: an enriched product plus cart state (quantity, instructions,
 * substitution flag, sync fields) bound to a single fulfillment value held in itemFulfillment.
 * Every modality-aware price and order-limit query is redirected to the modality resolved from
 * that value, so the caller's modality argument is ignored there; quantity getters and setters
 * instead compare the argument with itemFulfillment. Items move between layers in three ways: to a
 * database row via toContentValues and back via READER, across processes via writeToParcel and the
 * Parcel constructor, and to the UI via getProductViewModel. One shared UTC formatter in the
 * companion stamps actionedTime.
 */
package com.taltelin.mobile.cart.domain

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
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
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlin.jvm.JvmField

/**
 * A cart item holds exactly one quantity for one fulfillment value, so an item whose
 * itemFulfillment does not match a modality reports zero for that modality.
 */
open class CartItem : EnrichedProduct, Parcelable, ProductQuantity {

    /**
     * Regulars quantity.
     */
    private var quantityInRegulars: Int = 0
    /**
     * Lists quantity.
     */
    private var quantityOnList: Int = 0

    /**
     * Starts as true because the init block sets it, and stays true unless a constructor, the
     * parcel or the cursor overwrites it.
     */
    @Expose
    @SerializedName("allowSubstitutes")
    var isAllowSubstitutes: Boolean = false
    @Expose
    var actionedTime: String?
    @Expose
    private var quantity: Int = 0
    @Expose
    var specialInstructions: String? = null
    @Expose
    var eTag: String? = null
    @Expose
    var itemId: String? = null
    /**
     * Persisted as the itemSyncStatus column and carried through copies and parcels unchanged.
     */
    @Expose
    var syncAction: Int = 0
    @Expose
    @SerializedName("itemType")
    var itemFulfillment: String? = null
    var cartId: String? = null

    /**
     * In Kotlin, init runs after the super call and before each secondary constructor body, so
     * these defaults apply first and any constructor that assigns the same fields overwrites them.
     */
    init {
        isAllowSubstitutes = true
        actionedTime = simpleDateFormat.format(System.currentTimeMillis())
    }

    /**
     * Default constructor.
     */
    private constructor()

    /**
     * Creates a new CartItem from a product, copying the cart fields of another item.
     * @param product Product
     * @param cartItem Cart item whose cart fields are copied
     */
    constructor(product: EnrichedProduct, cartItem: CartItem) : super(product) {
        // Only cart fields are copied; list and regulars quantities are not, so the new item
        // starts with both at 0.
        this.quantity = cartItem.quantity
        this.specialInstructions = cartItem.specialInstructions
        this.isAllowSubstitutes = cartItem.isAllowSubstitutes
        this.eTag = cartItem.eTag
        this.syncAction = cartItem.syncAction
        this.itemId = cartItem.itemId
        this.itemFulfillment = cartItem.itemFulfillment
        this.cartId = cartItem.cartId
        this.createdDate = cartItem.createdDate
        this.actionedTime = cartItem.actionedTime
    }

    /**
     * Quantity stays 0 and instructions null until set, while substitution stays true from init.
     */
    constructor(product: EnrichedProduct, itemFulfillment: String) : super(product) {
        this.itemFulfillment = itemFulfillment
    }

    /**
     * Creates a new CartItem.
     * @param upc UPC
     * @param specialInstructions Special instructions
     * @param quantity Quantity
     * @param createdDate Created date
     * @param itemFulfillment Item fulfillment
     */
    constructor(
            upc: String?,
            specialInstructions: String,
            quantity: Int,
            createdDate: String,
            itemFulfillment: String) {
        // No product is passed to the superclass here, so UPC and createdDate are the only product
        // data this constructor sets.
        setUpc(upc)
        this.specialInstructions = specialInstructions
        this.quantity = quantity
        this.itemFulfillment = itemFulfillment
        this.createdDate = createdDate
    }

    /**
     * The modality argument is ignored; limits always come from the modality resolved from
     * itemFulfillment.
     */
    override fun getMinimumOrderQuantity(modality: ModalityType?): Int {
        return super.getMinimumOrderQuantity(itemFulfillmentToModalityType())
    }

    override fun getMaximumOrderQuantity(modality: ModalityType?): Int {
        return super.getMaximumOrderQuantity(itemFulfillmentToModalityType())
    }

    val minimumOrderQuantity: Int
        get() = super.getMinimumOrderQuantity(itemFulfillmentToModalityType())

    val maximumOrderQuantity: Int
        get() = super.getMaximumOrderQuantity(itemFulfillmentToModalityType())

    /**
     * The getter filters by the item's own modality, but the setter writes quantity directly with
     * no modality check.
     */
    var cartQuantity : Int
        get() {
            return getCartQuantity(itemFulfillmentToModalityType())
        }
        set(quantity) {
            this.quantity = quantity
        }

    /**
     * With quantity 3 and itemFulfillment equal to modality A's value, getCartQuantity(A) returns
     * 3 and every other modality returns 0; a null itemFulfillment never matches a modality value.
     */
    override fun getCartQuantity(modality: ModalityType): Int {
        return when(itemFulfillment) {
            modality.value -> quantity
            else -> 0
        }
    }

    /**
     * Always holds exactly one entry: the raw quantity paired with the fulfillment type resolved
     * from itemFulfillment, with no filtering by modality.
     */
    override fun getAllCartQuantities(): ModalityCartQuantities {
        val quantities = ModalityCartQuantities()
        quantities.add(ModalityCartQuantity(quantity, itemFulfillmentToFulfillmentType()))
        return quantities
    }

    /**
     * A call whose modality value differs from itemFulfillment leaves quantity unchanged without
     * any error.
     */
    override fun setCartQuantity(quantity: Int, modality: ModalityType) {
        if (modality.value == itemFulfillment) {
            cartQuantity = quantity
        }
    }
    override fun setListQuantity(quantity: Int) {
        // Negative input is clamped, so -2 stores 0; regulars quantity below has no such clamp.
        if (quantity < 0) {
            quantityOnList = 0
        } else {
            quantityOnList = quantity
        }
    }

    override fun getListQuantity(): Int {
        return this.quantityOnList
    }

    override fun setRegularsQuantity(quantity: Int) {
        quantityInRegulars = quantity
    }

    override fun getRegularsQuantity(): Int {
        return quantityInRegulars
    }

    /**
     * Used by every modality-redirecting override; its result for a null or unrecognized
     * itemFulfillment depends on ModalityType.byValue.
     */
    fun itemFulfillmentToModalityType(): ModalityType {
        return ModalityType.byValue(itemFulfillment)
    }

    private fun itemFulfillmentToFulfillmentType(): FulfillmentType {
        return itemFulfillmentToModalityType().cartFulfillmentType
    }

    /**
     * Each property in this group calls the superclass with the item's own modality, and the
     * matching override returns that property, so prices always reflect the cart line's
     * fulfillment whatever modality a caller passes.
     */
    val regularDisplayPrice: String?
        get() = super.getRegularDisplayPrice(itemFulfillmentToModalityType())

    override fun getRegularDisplayPrice(modality: ModalityType): String? {
        return regularDisplayPrice
    }

    private val regularUnitPriceValue: BigDecimal?
        get() = super.getRegularUnitPriceValue(itemFulfillmentToModalityType())

    override fun getRegularUnitPriceValue(modality: ModalityType): BigDecimal? {
        return regularUnitPriceValue
    }

    private val promoUnitPriceValue: BigDecimal?
        get() = super.getPromoUnitPriceValue(itemFulfillmentToModalityType())

    override fun getPromoUnitPriceValue(modality: ModalityType): BigDecimal? {
        return promoUnitPriceValue
    }

    val regularPriceValue: BigDecimal
        get() = super.getRegularPriceValue(itemFulfillmentToModalityType())

    override fun getRegularPriceValue(modality: ModalityType): BigDecimal? {
        return regularPriceValue
    }

    private val promoDisplayPrice: String
        get() = super.getPromoDisplayPrice(itemFulfillmentToModalityType())

    override fun getPromoDisplayPrice(modality: ModalityType): String? {
        return promoDisplayPrice
    }

    val isPromoPriceAvailable: Boolean
        get() = super.isPromoPriceAvailable(itemFulfillmentToModalityType())

    override fun isPromoPriceAvailable(modality: ModalityType): Boolean {
        return isPromoPriceAvailable
    }

    val promoPriceValue: BigDecimal
        get() = super.getPromoPriceValue(itemFulfillmentToModalityType())

    override fun getPromoPriceValue(modality: ModalityType): BigDecimal? {
        return promoPriceValue
    }

    val promoUnitPriceOrRegularUnitPrice: BigDecimal
        get() = super.getPromoUnitPriceOrRegularUnitPrice(itemFulfillmentToModalityType())

    override fun getPromoUnitPriceOrRegularUnitPrice(modality: ModalityType): BigDecimal? {
        return promoUnitPriceOrRegularUnitPrice
    }

    override fun getOfferText(modality: ModalityType?): String? {
        return super.getOfferText(itemFulfillmentToModalityType())
    }

    override fun getDisplayTemplate(modality: ModalityType?): String? {
        return super.getDisplayTemplate(itemFulfillmentToModalityType())
    }

    /**
     * The quantity column is written through cartQuantity, so it holds quantity only when the
     * modality resolved from itemFulfillment has that same value, otherwise 0; actionedTime and
     * the list and regulars quantities are not stored.
     */
    fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put("cartId", this.cartId)
        values.put("upcNumber", this.upc)
        values.put("quantity", this.cartQuantity)
        values.put("itemFulfillument", this.itemFulfillment)
        values.put("allowSubstitution", this.isAllowSubstitutes)
        values.put("specialInstruction", this.specialInstructions)
        values.put("eTag", this.eTag)
        values.put("itemId", this.itemId)
        values.put("itemSyncStatus", this.syncAction)
        values.put("createdDate", this.createdDate)
        return values
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match the Parcel constructor exactly, since Parcel reads values
     * back in the order they were written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(this.quantity)
        dest.writeString(this.specialInstructions)
        dest.writeByte((if (this.isAllowSubstitutes) 1 else 0).toByte())
        dest.writeString(this.eTag)
        dest.writeString(this.itemId)
        dest.writeInt(this.syncAction)
        dest.writeString(this.itemFulfillment)
        dest.writeString(this.cartId)
        dest.writeString(this.createdDate)
        dest.writeString(this.actionedTime)
    }

    /**
     * init has already stamped actionedTime with the current time, and the last read replaces it
     * with the parceled value; reads mirror writeToParcel one for one.
     */
    constructor(`in`: Parcel): super(`in`) {
        this.quantity = `in`.readInt()
        this.specialInstructions = `in`.readString()
        this.isAllowSubstitutes = `in`.readByte().toInt() != 0
        this.eTag = `in`.readString()
        this.itemId = `in`.readString()
        this.syncAction = `in`.readInt()
        this.itemFulfillment = `in`.readString()
        this.cartId = `in`.readString()
        this.createdDate = `in`.readString()
        this.actionedTime = `in`.readString()
    }

    /**
     * Adds quantity, instructions, substitution flag, itemId, cartId and fulfillment to the
     * product equality from super.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is CartItem) return false
        // quantity, isAllowSubstitutes and itemId are compared after super; eTag, syncAction,
        // createdDate and actionedTime play no part.
        if (!super.equals(o)) return false

        if (quantity != o.quantity) return false
        if (if (specialInstructions != null)
                    specialInstructions != o.specialInstructions
                else
                    o.specialInstructions != null) return false
        if (isAllowSubstitutes != o.isAllowSubstitutes) return false
        if (if (itemId != null) itemId != o.itemId else o.itemId != null) return false
        if (if (itemFulfillment != null)
                    itemFulfillment != o.itemFulfillment
                else
                    o.itemFulfillment != null) return false
        return if (cartId != null) cartId == o.cartId else o.cartId == null

    }

    /**
     * Hashes only a subset of the fields equals compares, so equal items share a hash, while items
     * differing only in quantity or itemId collide.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + if (specialInstructions != null) specialInstructions!!.hashCode() else 0
        result = 31 * result + if (cartId != null) cartId!!.hashCode() else 0
        result = 31 * result + if (itemFulfillment != null) itemFulfillment!!.hashCode() else 0
        return result
    }

    /**
     * Gets a product view-model for UI component binding.
     */
    override fun getProductViewModel(currentModality: ModalityType): ProductViewModel {
        // The item's own instructions and substitution flag are passed along, and inventory limits
        // come from getProductInventoryQuantity.
        return ProductViewModel.Builder(this,
                                        getProductInventoryQuantity(currentModality),
                                        isAllowSubstitutes,
                                        specialInstructions,
                                        currentModality)
                .build()
    }

    /**
     * currentModality reaches the min and max overrides, but those ignore it in favor of
     * itemFulfillment.
     */
    private fun getProductInventoryQuantity(currentModality: ModalityType?): ProductInventoryQuantity {
        return ProductInventoryQuantity(
                getMinimumOrderQuantity(currentModality),
                getMaximumOrderQuantity(currentModality),
                getAllCartQuantities(),
                getListQuantity(),
                getRegularsQuantity())
    }

    companion object {

        /**
         * A single instance serves init and READER, so every timestamp shares one pattern and time
         * zone.
         */
        internal val simpleDateFormat = setupSimpleDateFormat()
        /**
         * The leading caret makes a negated class that matches any single character outside
         * letters, digits, whitespace and the listed punctuation.
         */
        const val SPECIAL_INSTRUCTIONS_REGEXP = "[^a-zA-Z0-9\\s!@#\\?\\$\\(\\)\\.,\\/\\[\\];:\\-=+]"

        /**
         * Parcelable creator that hydrates this object from marshaled form.
         */
        @JvmField val CREATOR: Parcelable.Creator<CartItem> = object : Parcelable.Creator<CartItem> {
            override fun createFromParcel(source: Parcel): CartItem {
                return CartItem(source)
            }

            // Returns nulls only; Parcel fills the slots through createFromParcel.
            override fun newArray(size: Int): Array<CartItem?> {
                return arrayOfNulls<CartItem>(size)
            }
        }

        @SuppressLint("SimpleDateFormat")
        private fun setupSimpleDateFormat(): SimpleDateFormat {
            // UTC with pattern Z always ends in +0000; HH gives hours 0–23, so midnight prints as
            // 00.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
            // With the zone fixed, the same instant always formats to the same string on every
            // device.
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            return simpleDateFormat
        }

        @JvmStatic
        val READER: CursorReader<CartItem> = object : CursorReader<CartItem> {

            override fun readFromCursor(cursor: Cursor): CartItem {
                // Starts from the private no-arg constructor, so substitution begins true until
                // the cursor value overwrites it.
                val cartItem = CartItem()

                cartItem.setUpc(CursorHelper.getString(cursor, "upcNumber"))
                cartItem.isAllowSubstitutes = CursorHelper
                        .getBoolean(cursor, "allowSubstitution")
                cartItem.specialInstructions = CursorHelper
                        .getString(cursor, "specialInstruction")
                cartItem.eTag = CursorHelper.getString(cursor, "eTag")
                cartItem.itemId = CursorHelper.getString(cursor, "itemId")
                cartItem.syncAction = CursorHelper
                        .getInt(cursor, "itemSyncStatus")
                cartItem.cartId = CursorHelper.getString(cursor, "cartId")
                cartItem.itemFulfillment = CursorHelper
                        .getString(cursor, "itemFulfillument")
                // The setter stores quantity without checking fulfillment, so assigning it before
                // or after itemFulfillment gives the same result.
                cartItem.cartQuantity = CursorHelper
                        .getInt(cursor, "quantity")
                cartItem.createdDate = CursorHelper
                        .getString(cursor, "createdDate")
                // The row has no actionedTime column, so each read stamps the current time
                // instead.
                cartItem.actionedTime = simpleDateFormat.format(System.currentTimeMillis())

                return cartItem
            }
        }
    }
}

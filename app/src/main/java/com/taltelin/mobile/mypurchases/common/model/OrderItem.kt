/*
 * Models one line of an online purchase and builds it from a cart item, a receipt line, another
 * order line, or a parcel. The line fields are marked for Gson with Expose and set by the
 * constructors, and the product fields belong to the CartProduct superclass. Both constructors
 * that start from another OrderItem use copyLine. writeToParcel and the parcel constructor must
 * handle the fields in exactly the same order, after the superclass part.
 */
package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ItemAddableToCart
import com.taltelin.mobile.mypurchases.details.view.adapter.MyPurchaseDetailsAdapterItem

/**
 * A line of a purchase: the product (with its cart and list quantities) and what was ordered,
 * refunded and paid for it. The id is the product's UPC.
 */
open class OrderItem : CartProduct, Parcelable, MyPurchaseDetailsAdapterItem, ItemAddableToCart {

    @Expose
    var id: String = ""

    @Expose
    override var quantity: Int = 0

    @Expose
    var lineItemReference: String = ""

    @Expose
    var quantityRefundable: Int = 0

    @Expose
    var quantityRefunded: Int = 0

    @Expose
    var unitPrice: Double = 0.0

    @Expose
    var marketplace: MarketplaceItemData? = null

    @Expose
    @SerializedName("allowSubstitutes")
    var isAllowSubstitutes: Boolean = false

    @Expose
    override var specialInstructions: String? = null

    /**
     * The line is itself the product, so code reading containedProduct gets this same object.
     */
    override val containedProduct: EnrichedProduct
        get() = this

    constructor() : super()

    /**
     * The same line with another quantity, e.g. the part of it in one shipment.
     */
    constructor(orderItem: OrderItem, quantity: Int) : super(orderItem) {
        // copyLine also copies the old quantity, so the new quantity must be set after it; for
        // example, a line of 5 split into a shipment of 2 ends with quantity 2.
        copyLine(orderItem)
        this.quantity = quantity
    }

    /**
     * The line filled in with the product's full details.
     */
    constructor(orderItem: OrderItem, product: EnrichedProduct) : super(product) {
        // The superclass takes the product details from product, while every line field, quantity
        // included, comes from orderItem.
        copyLine(orderItem)
    }

    /**
     * A cart item as the line it becomes once ordered.
     */
    constructor(cartItem: CartItem) : super(cartItem as EnrichedProduct) {
        // A cart item without a UPC gets an empty id, and lineItemReference, the refund counts and
        // unitPrice keep their defaults.
        id = cartItem.upc ?: ""
        quantity = cartItem.cartQuantity
        isAllowSubstitutes = cartItem.isAllowSubstitutes
        specialInstructions = cartItem.specialInstructions
    }

    /**
     * A receipt line as an order line.
     */
    constructor(receiptItem: ReceiptItem) : super(receiptItem) {
        id = receiptItem.upc ?: ""
        // The receipt quantity is a Double and toInt drops the fraction, so 2.7 becomes 2.
        quantity = receiptItem.orderedQuantity.toInt()
        lineItemReference = receiptItem.lineItemReference
        unitPrice = receiptItem.pricePaid
    }

    constructor(source: Parcel) : super(source) {
        // Fields are read in the order writeToParcel writes them, after the superclass has read
        // its own part; a null id or reference read back becomes empty.
        id = source.readString() ?: ""
        quantity = source.readInt()
        lineItemReference = source.readString() ?: ""
        quantityRefundable = source.readInt()
        quantityRefunded = source.readInt()
        unitPrice = source.readDouble()
        marketplace = source.readParcelable(MarketplaceItemData::class.java.classLoader)
        // The flag travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        isAllowSubstitutes = source.readByte().toInt() != 0
        specialInstructions = source.readString()
    }

    private fun copyLine(orderItem: OrderItem) {
        id = orderItem.id
        quantity = orderItem.quantity
        lineItemReference = orderItem.lineItemReference
        quantityRefundable = orderItem.quantityRefundable
        quantityRefunded = orderItem.quantityRefunded
        unitPrice = orderItem.unitPrice
        marketplace = orderItem.marketplace
        isAllowSubstitutes = orderItem.isAllowSubstitutes
        specialInstructions = orderItem.specialInstructions
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(id)
        dest.writeInt(quantity)
        dest.writeString(lineItemReference)
        dest.writeInt(quantityRefundable)
        dest.writeInt(quantityRefunded)
        dest.writeDouble(unitPrice)
        dest.writeParcelable(marketplace, flags)
        dest.writeByte(if (isAllowSubstitutes) 1 else 0)
        dest.writeString(specialInstructions)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderItem> = object : Parcelable.Creator<OrderItem> {
            override fun createFromParcel(source: Parcel): OrderItem = OrderItem(source)
            override fun newArray(size: Int): Array<OrderItem?> = arrayOfNulls(size)
        }
    }
}

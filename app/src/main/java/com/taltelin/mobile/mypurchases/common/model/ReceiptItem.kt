/*
 * Models one receipt line as an enriched product plus the quantity, price paid, line reference and
 * image location, and builds it from an order line or a parcel. Its parcel layout appends these
 * four fields, in that order, after the product's own part.
 */
package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.taltelin.mobile.commons.domains.EnrichedProduct

/**
 * A line of a receipt: the product with the quantity ordered and the price paid.
 */
class ReceiptItem : EnrichedProduct, Parcelable {

    @Expose
    var orderedQuantity: Double = 0.0

    @Expose
    var pricePaid: Double = 0.0

    @Expose
    var lineItemReference: String = ""

    @Expose
    var imageLocation: String? = null

    constructor() : super()

    /**
     * The order line's quantity and price, on the product with its full details.
     */
    constructor(product: EnrichedProduct, item: OrderItem) : super(product) {
        // The order line's product UPC is preferred. When that is null, its id, which holds the
        // UPC, is used instead.
        upc = item.upc ?: item.id
        orderedQuantity = item.quantity.toDouble()
        pricePaid = item.unitPrice
        lineItemReference = item.lineItemReference
        // The image is the primary thumbnail URL of the full-detail product passed in, not of the
        // order line.
        imageLocation = product.primaryThumbnailUrl
    }

    /**
     * This constructor is private, so parcels reach it only through CREATOR.
     */
    private constructor(source: Parcel) : super(source) {
        orderedQuantity = source.readDouble()
        pricePaid = source.readDouble()
        lineItemReference = source.readString() ?: ""
        imageLocation = source.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeDouble(orderedQuantity)
        dest.writeDouble(pricePaid)
        dest.writeString(lineItemReference)
        dest.writeString(imageLocation)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReceiptItem> = object : Parcelable.Creator<ReceiptItem> {
            override fun createFromParcel(source: Parcel): ReceiptItem = ReceiptItem(source)
            override fun newArray(size: Int): Array<ReceiptItem?> = arrayOfNulls(size)
        }
    }
}

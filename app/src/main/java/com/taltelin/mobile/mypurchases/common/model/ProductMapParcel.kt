package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcel

import com.taltelin.mobile.commons.domains.EnrichedProduct

/**
 * Reads back the products of a purchase as [PurchaseDetails.writeToParcel] writes them: the count,
 * then each UPC with its product.
 */
fun getProductMap(parcel: Parcel): Map<String, EnrichedProduct> {
    val size = parcel.readInt()
    val products = LinkedHashMap<String, EnrichedProduct>(size)
    repeat(size) {
        val key = parcel.readString() ?: ""
        parcel.readParcelable<EnrichedProduct>(EnrichedProduct::class.java.classLoader)?.let { products[key] = it }
    }
    return products
}

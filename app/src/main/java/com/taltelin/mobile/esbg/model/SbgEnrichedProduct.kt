/*
 * Combines a copied catalog product with the bag state of one Scan, Bag & Go scan and carries both
 * across a Parcel. The constructor hands productToDisplay to the EnrichedProduct base, and the
 * init block then pushes this class's upc into the base so that both views of the UPC agree.
 * Derived flags build on each other: isWeighed feeds the weigh-required checks, and weight feeds
 * the display price. writeToParcel and CREATOR must stay in step: the base fields go first, then
 * every constructor field in one fixed order.
 */
package com.taltelin.mobile.esbg.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.modality.ModalityType
import java.util.Locale

/**
 * A product scanned in Scan, Bag & Go: the catalog product [productToDisplay] (copied) together
 * with what the bag knows about it (unique scan id, quantity, weighing, price state, flags).
 */
data class SbgEnrichedProduct(
    val productToDisplay: EnrichedProduct,
    val uniqueUpc: String? = null,
    val isCached: Boolean = false,
    val productQuantityInBag: Int = 1,
    val timeAdded: Long = System.currentTimeMillis(),
    val restrictedItem: Boolean = false,
    val weightRequiredItem: Boolean = false,
    val weighed: Boolean = false,
    val barcodeSymbology: String = "",
    val rawUpc: String? = null,
    val priceStatus: SbgItemPriceStatus = SbgItemPriceStatus.PRICED,
    @get:JvmName("getSbgUpc")
    val upc: String = productToDisplay.upc.orEmpty(),
    val hasExceptions: Boolean = false,
    val wooHooItem: Boolean = false,
    val deliItem: Boolean = false,
    val itemWeight: Double = 0.0,
    val mtQuantity: Boolean = false,
    val quantityRestrictions: Boolean = false,
    val needAttention: Boolean = false,
    val needsPricing: Boolean = false,
    val productPrice: Double = 0.0,
    val weightFromLatestScaleScan: Double? = null,
    val hasScaleReportedWeight: Boolean = false,
    val scaleRequired: Boolean = false,
    val inBag: Boolean = false
) : EnrichedProduct(productToDisplay) {

    /**
     * Runs after the base has copied productToDisplay, so the base UPC is overwritten with upc,
     * which defaults to the product's UPC or an empty string.
     */
    init {
        setUpc(upc)
    }

    val productUniqueUpc: String? get() = uniqueUpc

    val rawBarcodeData: String? get() = rawUpc

    /**
     * A scale report counts as weighed even when the weighed flag is false: weighed=false with
     * hasScaleReportedWeight=true gives true.
     */
    val isWeighed: Boolean get() = weighed || hasScaleReportedWeight

    /**
     * The property isWeighed already compiles to a JVM method isWeighed(), so this function needs
     * another JVM name to avoid a clash; both return the same value.
     */
    @JvmName("isWeighedNow")
    fun isWeighed(): Boolean = isWeighed

    val isInBag: Boolean get() = inBag

    /**
     * Renamed on the JVM for the same reason as isWeighedNow, since the isInBag property getter
     * has this signature.
     */
    @JvmName("isInBagNow")
    fun isInBag(): Boolean = isInBag

    val isWooHoo: Boolean get() = wooHooItem

    val isDeli: Boolean get() = deliItem

    /** The weight read from the scale last, or the stored weight. */
    val weight: Double get() = weightFromLatestScaleScan ?: itemWeight

    val isMtQuantity: Boolean get() = mtQuantity

    val isQuantityRestrictions: Boolean get() = quantityRestrictions

    val isDeliOrWoHoo: Boolean get() = isDeli || isWooHoo

    /**
     * Deli and WooHoo lines are left out of the weighing rule: weightRequiredItem=true with
     * deliItem=true gives false.
     */
    val isWeighRequiredButNotWoHooOrDeli: Boolean get() = weightRequiredItem && !isWooHoo && !isDeli

    /**
     * True only while a weigh-required item that is neither deli nor WooHoo has neither the
     * weighed flag nor a scale report; the first scale report turns it false.
     */
    val isWeighRequiredButNotWeighedAndNotWooHooOrDeli: Boolean
        get() = isWeighRequiredButNotWoHooOrDeli && !isWeighed

    /** The unit price times the weight, as a display price ("$3.42"). */
    val weighedProductDisplayPrice: String
        get() = String.format(
            Locale.US,
            "$%.2f",
            getPromoUnitPriceOrRegularUnitPrice(ModalityType.IN_STORE).toDouble() * weight
        )

    /**
     * The property getter already takes the JVM name getWeighedProductDisplayPrice, so this
     * function is renamed to keep the two apart.
     */
    @JvmName("weighedProductDisplayPrice")
    fun getWeighedProductDisplayPrice(): String = weighedProductDisplayPrice

    /** True when [price] is the "price may vary" text rather than an amount ([context] is kept for callers). */
    @Suppress("UNUSED_PARAMETER")
    fun isPriceMayVary(context: Context, price: String?): Boolean =
        price.isNullOrBlank() || price == PRICE_DEFAULT

    /**
     * Booleans are written as 1 or 0 ints and priceStatus as its enum name. writeValue is used for
     * weightFromLatestScaleScan so that a null survives the round trip, which writeDouble could
     * not do.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        super.writeToParcel(parcel, i)
        parcel.writeString(uniqueUpc)
        parcel.writeInt(if (isCached) 1 else 0)
        parcel.writeInt(productQuantityInBag)
        parcel.writeLong(timeAdded)
        parcel.writeInt(if (restrictedItem) 1 else 0)
        parcel.writeInt(if (weightRequiredItem) 1 else 0)
        parcel.writeInt(if (weighed) 1 else 0)
        parcel.writeString(barcodeSymbology)
        parcel.writeString(rawUpc)
        parcel.writeString(priceStatus.name)
        parcel.writeString(upc)
        parcel.writeInt(if (hasExceptions) 1 else 0)
        parcel.writeInt(if (wooHooItem) 1 else 0)
        parcel.writeInt(if (deliItem) 1 else 0)
        parcel.writeDouble(itemWeight)
        parcel.writeInt(if (mtQuantity) 1 else 0)
        parcel.writeInt(if (quantityRestrictions) 1 else 0)
        parcel.writeInt(if (needAttention) 1 else 0)
        parcel.writeInt(if (needsPricing) 1 else 0)
        parcel.writeDouble(productPrice)
        parcel.writeValue(weightFromLatestScaleScan)
        parcel.writeInt(if (hasScaleReportedWeight) 1 else 0)
        parcel.writeInt(if (scaleRequired) 1 else 0)
        parcel.writeInt(if (inBag) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SbgEnrichedProduct> = object : Parcelable.Creator<SbgEnrichedProduct> {
            // Reads in exactly the write order, base product first. A null priceStatus falls back
            // to PRICED, and null strings for barcodeSymbology and upc become empty. The init
            // block then reapplies the upc that was read to the base.
            override fun createFromParcel(source: Parcel): SbgEnrichedProduct = SbgEnrichedProduct(
                productToDisplay = EnrichedProduct.CREATOR.createFromParcel(source),
                uniqueUpc = source.readString(),
                isCached = source.readInt() == 1,
                productQuantityInBag = source.readInt(),
                timeAdded = source.readLong(),
                restrictedItem = source.readInt() == 1,
                weightRequiredItem = source.readInt() == 1,
                weighed = source.readInt() == 1,
                barcodeSymbology = source.readString().orEmpty(),
                rawUpc = source.readString(),
                priceStatus = SbgItemPriceStatus.valueOf(source.readString() ?: SbgItemPriceStatus.PRICED.name),
                upc = source.readString().orEmpty(),
                hasExceptions = source.readInt() == 1,
                wooHooItem = source.readInt() == 1,
                deliItem = source.readInt() == 1,
                itemWeight = source.readDouble(),
                mtQuantity = source.readInt() == 1,
                quantityRestrictions = source.readInt() == 1,
                needAttention = source.readInt() == 1,
                needsPricing = source.readInt() == 1,
                productPrice = source.readDouble(),
                weightFromLatestScaleScan = source.readValue(Double::class.java.classLoader) as? Double,
                hasScaleReportedWeight = source.readInt() == 1,
                scaleRequired = source.readInt() == 1,
                inBag = source.readInt() == 1
            )

            override fun newArray(size: Int): Array<SbgEnrichedProduct?> = arrayOfNulls(size)
        }
    }
}

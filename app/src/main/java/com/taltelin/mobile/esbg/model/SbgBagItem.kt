/*
 * Stores one scanned bag line as a Room row in table esbg_bag_item, keyed by uniqueUpc. Two rows
 * may share upc or rawUpc but never a uniqueUpc. Each property maps to its own esbg_bag_ column.
 * The fields after storeNumber have Kotlin defaults (PRICED, false or 0.0), so constructors may
 * leave them out. Prices are kept per unit as Double, with the quantity as an Int beside them.
 */
package com.taltelin.mobile.esbg.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One scanned line of the Scan, Bag & Go bag, as kept on disk. [uniqueUpc] tells two scans of the
 * same UPC apart (weighed or WooHoo items are separate lines).
 */
@Entity(tableName = "esbg_bag_item")
data class SbgBagItem(
    @PrimaryKey
    @ColumnInfo(name = "esbg_bag_unique_upc")
    val uniqueUpc: String,
    @ColumnInfo(name = "esbg_bag_raw_upc")
    val rawUpc: String,
    @ColumnInfo(name = "esbg_bag_upc")
    val upc: String,
    @ColumnInfo(name = "esbg_bag_description")
    val description: String,
    @ColumnInfo(name = "esbg_bag_quantity")
    val productQuantityInBag: Int,
    @ColumnInfo(name = "esbg_bag_regular_unit_price")
    val regularUnitPrice: Double,
    @ColumnInfo(name = "esbg_bag_promo_unit_price")
    val promoUnitPrice: Double,
    @ColumnInfo(name = "esbg_bag_has_exceptions")
    val hasExceptions: Boolean,
    @ColumnInfo(name = "esbg_bag_restricted")
    val restrictedItem: Boolean,
    @ColumnInfo(name = "esbg_bag_weight_required")
    val weightRequiredItem: Boolean,
    @ColumnInfo(name = "esbg_bag_weighed")
    val isWeighed: Boolean,
    @ColumnInfo(name = "esbg_bag_barcode_symbology")
    val barcodeSymbology: String,
    @ColumnInfo(name = "esbg_bag_time_added")
    val timeAdded: Long,
    @ColumnInfo(name = "esbg_bag_division")
    val divisionNumber: String,
    @ColumnInfo(name = "esbg_bag_store")
    val storeNumber: String,
    @ColumnInfo(name = "esbg_bag_price_status")
    val priceStatus: SbgItemPriceStatus = SbgItemPriceStatus.PRICED,
    @ColumnInfo(name = "esbg_bag_woohoo")
    val wooHooItem: Boolean = false,
    @ColumnInfo(name = "esbg_bag_deli")
    val deliItem: Boolean = false,
    @ColumnInfo(name = "esbg_bag_item_weight")
    val itemWeight: Double = 0.0,
    @ColumnInfo(name = "esbg_bag_mt_quantity")
    val mtQuantity: Boolean = false,
    @ColumnInfo(name = "esbg_bag_quantity_restrictions")
    val quantityRestrictions: Boolean = false,
    @ColumnInfo(name = "esbg_bag_need_attention")
    val needAttention: Boolean = false
) {
    // Mirrors mtQuantity under an is-prefixed name, matching the getter of the same name on
    // SbgEnrichedProduct.
    val isMtQuantity: Boolean get() = mtQuantity

    // Mirrors quantityRestrictions the same way, so callers can read either class with one
    // property name.
    val isQuantityRestrictions: Boolean get() = quantityRestrictions
}

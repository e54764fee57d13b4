/*
 * Defines a Room table of monetization payload, feature and impression id rows, each tied to a
 * product row by UPC.
 */
package com.taltelin.mobile.commons.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Deleting a product row removes its rows here, and an insert needs product_upc to match an
 * existing upc.
 */
@Entity(
    tableName = "product_monetization",
    foreignKeys = [
        ForeignKey(
            entity = ProductBasicDetailEntity::class,
            parentColumns = ["upc"],
            childColumns = ["product_upc"],
            onDelete = ForeignKey.CASCADE
        )
    ],
)
/**
 * Leaving id at 0 lets Room assign a new key on insert, so one UPC can have many rows.
 */
data class ProductMonetizationDetailEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    @ColumnInfo(name = "product_upc", index = true)
    val productUpc: String,
    @ColumnInfo(name = "monetization_payload")
    val monetizationPayload: String,
    @ColumnInfo(name = "feature")
    val feature: String,
    @ColumnInfo(name = "impression_id")
    val impressionId: String
)

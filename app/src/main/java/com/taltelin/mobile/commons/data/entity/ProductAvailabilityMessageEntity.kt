/*
 * Defines a Room table of availability messages, each row holding text, color and icon strings
 * linked to one product_divstore row by its id.
 */
package com.taltelin.mobile.commons.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Cascade delete removes a parent's messages with it, and the index on the link column speeds
 * lookups and cascades.
 */
@Entity(
    tableName = "product_availability_message",
    foreignKeys = [
        ForeignKey(
            entity = ProductDivStoreEntity::class,
            parentColumns = ["product_divstore_id"],
            childColumns = ["product_divstore_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["product_divstore_id"])]
)
/**
 * Leaving id at 0 lets Room assign a new key on insert.
 */
data class ProductAvailabilityMessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "product_divstore_id") val productDivStoreId: String,
    @ColumnInfo(name = "text") val text: String,
    @ColumnInfo(name = "color") val color: String,
    @ColumnInfo(name = "icon") val icon: String
)

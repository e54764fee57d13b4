/*
 * Defines the Room table product_image, which stores image and thumbnail URLs for products. Each
 * row is tied to a ProductBasicDetailEntity through its upc.
 */
package com.taltelin.mobile.commons.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * A parent product row must exist before an image is inserted, and deleting it removes its images.
 */
@Entity(
    tableName = "product_image",
    foreignKeys = [
        ForeignKey(
            entity = ProductBasicDetailEntity::class,
            parentColumns = ["upc"],
            childColumns = ["product_upc"],
            onDelete = ForeignKey.CASCADE,
        )
    ]
)
/**
 * An id left at 0 gets a generated key.
 */
data class ProductImageEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "product_upc", index = true) val productUpc: String,
    @ColumnInfo(name = "image_url") val imageUrl: String?,
    @ColumnInfo(name = "thumbnail_url") val thumbnailUrl: String?
)

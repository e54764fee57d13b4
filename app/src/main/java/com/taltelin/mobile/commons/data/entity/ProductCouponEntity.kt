/*
 * Defines the Room table of coupons attached to products. Each row links one coupon to one product
 * UPC, and that pair is the composite primary key, so the same coupon id can appear once per
 * product. The product_upc column is a foreign key to ProductBasicDetailEntity with cascading
 * delete, so removing a product also removes its coupon rows. The companion constants feed the
 * table and column names to the annotations, which need compile-time constants.
 */
package com.taltelin.mobile.commons.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * Room entity class representing product_coupon table
 *
 * @property couponId together with [productUpc] forms the primary key of [ProductCouponEntity] table
 */
@Entity(
    tableName = ProductCouponEntity.PRODUCT_COUPON_TABLE_NAME,
    foreignKeys = [ForeignKey(
        entity = ProductBasicDetailEntity::class,
        onDelete = ForeignKey.CASCADE,
        parentColumns = [ProductCouponEntity.PRODUCT_COL_UPC],
        childColumns = [ProductCouponEntity.PRODUCT_FK_COL_PRODUCT_UPC]
    )],
    primaryKeys = [ProductCouponEntity.COUPON_COL_ID, ProductCouponEntity.PRODUCT_FK_COL_PRODUCT_UPC]
)
/**
 * Only couponId, productUpc and shortDescription are required non-null values. The three defaulted
 * fields fall back to false, 0 and false when omitted, and every other column is nullable.
 */
data class ProductCouponEntity(
    @ColumnInfo(name = COUPON_COL_ID) val couponId: String,
    @ColumnInfo(name = PRODUCT_FK_COL_PRODUCT_UPC, index = true) val productUpc: String,
    @ColumnInfo(name = COUPON_COL_DESCRIPTION) val shortDescription: String,
    @ColumnInfo(name = COUPON_COL_FLAG_SPECIAL) val isSpecialCoupon: Boolean = false,
    @ColumnInfo(name = COUPON_COL_FILTER_TAG_DESCRIPTION) val filterTagDescription: String?,
    @ColumnInfo(name = COUPON_COL_TITLE) val title: String?,
    @ColumnInfo(name = COUPON_COL_REQUIREMENT_DESCRIPTION) val requirementDescription: String?,
    @ColumnInfo(name = COUPON_COL_EXPIRATION_DATE) val expirationDateWithoutTimestamp: String?,
    @ColumnInfo(name = COUPON_COL_COUPONS_COUNT) val couponsCount: Int = 0,
    @ColumnInfo(name = COUPON_COL_FLAG_CLICKLIST_COUPON) val isClickListCoupon: Boolean = false,
    @ColumnInfo(name = COUPON_COL_IMAGE_URL) val imageUrl: String?,
    @ColumnInfo(name = COUPON_COL_BRAND_NAME) val brandName: String?,
    @ColumnInfo(name = COUPON_COL_CATEGORY) val category: String?,
    @ColumnInfo(name = COUPON_COL_SAVING) val savings: Double?,
    @ColumnInfo(name = COUPON_COL_REQUIREMENT_QUANTITY) val requirementQuantity: Int?,
    @ColumnInfo(name = COUPON_COL_REDEMPTION_ALLOWED) val redemptionsAllowed: String?
) {
    companion object {
        internal const val PRODUCT_COUPON_TABLE_NAME = "product_coupon"
        internal const val COUPON_COL_ID = "coupon_id"
        internal const val COUPON_COL_DESCRIPTION = "description"
        internal const val COUPON_COL_FLAG_SPECIAL = "is_special_coupon"
        internal const val COUPON_COL_FILTER_TAG_DESCRIPTION = "filter_tag_description"
        internal const val COUPON_COL_TITLE = "title"
        internal const val COUPON_COL_REQUIREMENT_DESCRIPTION = "requirement_description"
        internal const val COUPON_COL_EXPIRATION_DATE = "expiration_date"
        internal const val COUPON_COL_COUPONS_COUNT = "coupons_count"
        internal const val COUPON_COL_FLAG_CLICKLIST_COUPON = "is_clicklist_coupon"
        internal const val COUPON_COL_IMAGE_URL = "image_url"
        internal const val COUPON_COL_BRAND_NAME = "brand_name"
        internal const val COUPON_COL_CATEGORY = "category"
        internal const val COUPON_COL_REDEMPTION_ALLOWED = "redemption_allowed"
        internal const val COUPON_COL_SAVING = "saving"
        internal const val COUPON_COL_REQUIREMENT_QUANTITY = "requirement_quantity"
        /**
         * Names the column in this table that holds the product's UPC, as opposed to
         * PRODUCT_COL_UPC below, which names the referenced column in the parent table.
         */
        internal const val PRODUCT_FK_COL_PRODUCT_UPC = "product_upc"
        /**
         * Must name an existing column of ProductBasicDetailEntity, because Room checks foreign
         * key parent columns at compile time.
         */
        internal const val PRODUCT_COL_UPC = "upc"
    }
}

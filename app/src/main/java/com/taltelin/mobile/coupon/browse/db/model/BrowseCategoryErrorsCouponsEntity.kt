package com.taltelin.mobile.coupon.browse.db.model

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Data object representing a full API response converted into their data storage objects. There is a 1-N relationship
 * between [BrowseCategoryEntity] (parent) -> [BrowseCouponEntity], and [BrowseCategoryErrorEntity]. See the [@Relation]
 * annotations below for the mapping between both.
 *
 * The [@Embedded] annotation is used to represent an object that you'd like to decompose into its subfields within a
 * SQLite table. In the code, you'd then have a single class that represents a row of your table.
 */
data class BrowseCategoryErrorsCouponsEntity(

    @Embedded
    val browseCategory: BrowseCategoryEntity,

    // list of errors to also store in database. These might be specific to a [BrowseCategoryEntity] or apart of a
    // generic error. This tells Room to retrieve all errors where the column, 'browse_category_id' in
    // [BrowseCategoryErrorEntity], matches the [BrowseCategoryEntity.id].
    @Relation(
        parentColumn = "id",
        entityColumn = "browse_category_id"
    )
    val errors: List<BrowseCategoryErrorEntity>,

    // list of couponIds to also store in database. The following @Relation annotations tells Room to retrieve all
    // couponIds in the [BrowseCouponEntity] table where the column, 'browse_category_id', matches the
    // [BrowseCategoryEntity.id]
    @Relation(
        parentColumn = "id",
        entityColumn = "browse_category_id"
    )
    val coupons: List<BrowseCouponEntity>
)

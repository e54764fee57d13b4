/*
 * Room result for a sub-group row plus its coupons, taken from CouponSubGroupMapper rows whose
 * sub_group_id equals id.
 */
package com.taltelin.mobile.digitalcoupons.domain.wrapper

import androidx.room.ColumnInfo
import androidx.room.Relation
import com.taltelin.mobile.digitalcoupons.domain.CouponSubGroupMapper

class FilterSubGroupWrapper {

    /**
     * Only these three columns fill each CouponData, so their names must match its column names.
     */
    @Relation(
        parentColumn = "id",
        entityColumn = "sub_group_id",
        entity = CouponSubGroupMapper::class,
        projection = ["coupon_id", "addedToCard", "couponType"]
    )
    lateinit var coupons: List<CouponData>

    lateinit var id: String

    lateinit var name: String

    lateinit var color: String

    @ColumnInfo(name = "filter_group_id")
    lateinit var filterGroupId: String

    @ColumnInfo(name = "clicklist_only")
    var isClicklistOnly: Boolean = false

}

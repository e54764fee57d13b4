/*
 * Room queries over coupon_filter_sub_group, which links coupon ids to filter sub group ids.
 */
package com.taltelin.mobile.digitalcoupons.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.taltelin.mobile.digitalcoupons.domain.CouponSubGroupMapper

/**
 * Which coupons fall in which filter sub group.
 */
@Dao
abstract class CouponSubGroupMapperDao {
    /**
     * Yields true once the table has any row, and emits again whenever the table changes.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM coupon_filter_sub_group)")
    abstract fun hasCoupons(): LiveData<Boolean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun bulkInsert(couponSubGroups: List<CouponSubGroupMapper>)

    /**
     * DISTINCT lists a coupon once, even when it belongs to several of the given sub groups.
     */
    @Query("SELECT DISTINCT coupon_id FROM coupon_filter_sub_group WHERE sub_group_id IN (:subGroupIds)")
    abstract fun getCouponIds(subGroupIds: List<String>): List<String>

    /**
     * Updates every row of the coupon, across all its sub groups.
     */
    @Query("UPDATE coupon_filter_sub_group SET addedToCard = :addedToCard WHERE coupon_id = :couponId")
    abstract fun updateCouponSubGroupMapper(couponId: String, addedToCard: Boolean)
}

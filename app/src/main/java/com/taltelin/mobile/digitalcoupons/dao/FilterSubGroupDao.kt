package com.taltelin.mobile.digitalcoupons.dao

import androidx.room.Dao
import androidx.room.Query

/**
 * Look-ups in the filter sub groups (the coupon categories, brands and types).
 */
@Dao
abstract class FilterSubGroupDao {
    /**
     * The id of the category with the given name, or null.
     */
    @Query("SELECT id FROM filter_sub_group WHERE name = :categoryName LIMIT 1")
    abstract suspend fun getCategoryId(categoryName: String): String?

    /**
     * The given sub group ids that exist.
     */
    @Query("SELECT id FROM filter_sub_group WHERE id IN (:subGroupIds)")
    abstract fun getCategories(subGroupIds: List<String>): List<String>
}

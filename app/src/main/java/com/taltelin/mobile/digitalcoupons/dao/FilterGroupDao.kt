/*
 * Room DAO that reads filter groups with their subgroups and replaces the stored filter data in
 * one pass. deleteAndInsert clears filter_group, writes each group followed by its subgroups, then
 * writes the coupon-to-subgroup mappings. Before each subgroup is stored, its filterGroupId is set
 * from the parent group.
 */
package com.taltelin.mobile.digitalcoupons.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Transaction
import com.taltelin.mobile.digitalcoupons.domain.CouponSubGroupMapper
import com.taltelin.mobile.digitalcoupons.domain.FilterGroup
import com.taltelin.mobile.digitalcoupons.domain.FilterSubGroup
import com.taltelin.mobile.digitalcoupons.domain.wrapper.FilterGroupWrapper

/**
 * DAO for [FilterGroup]
 */
@Dao
abstract class FilterGroupDao {

    @Transaction
    @Query("SELECT * FROM filter_group")
    abstract fun getFilterGroups(): LiveData<List<FilterGroupWrapper>>

    @Insert(onConflict = REPLACE)
    abstract fun insertAll(filterSubGroup: List<FilterSubGroup>)

    @Query("DELETE FROM filter_group")
    abstract fun deleteAllFilterGroup()

    @Insert(onConflict = REPLACE)
    abstract fun insertCouponSubGroupMapper(couponSubGroupMapper: List<CouponSubGroupMapper>)

    @Insert(onConflict = REPLACE)
    internal abstract fun insert(filterGroup: FilterGroup)

    @Transaction
    open fun bulkInsert(groups: List<FilterGroup>) {
        groups.forEach { filterGroup ->
            insertFilterGroup(filterGroup, filterGroup.subCategories)
        }
    }

    private fun insertFilterGroup(filterGroup: FilterGroup, filterSubGroup: List<FilterSubGroup>) {
        // Each subgroup gets its parent's id here, before insertAll runs, so every stored subgroup
        // row points at this group.
        filterSubGroup.forEach {
            it.filterGroupId = filterGroup.id
        }
        insert(filterGroup)
        insertAll(filterSubGroup)
    }

    /**
     * All three steps share one transaction, so the delete and the new rows are committed together
     * or not at all.
     */
    @Transaction
    open fun deleteAndInsert(
        filterGroups: List<FilterGroup>,
        couponSubGroups: List<CouponSubGroupMapper>
    ) {
        deleteAllFilterGroup()
        bulkInsert(filterGroups)
        // Mappings go last because their sub_group_id key cascades on delete, and REPLACE on an
        // existing subgroup deletes the old row, which would remove mappings written earlier.
        insertCouponSubGroupMapper(couponSubGroups)
    }
}

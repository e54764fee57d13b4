/*
 * Room DAO over the espot table. It inserts a batch, empties the table, and watches the rows of
 * one scope.
 */
package com.taltelin.mobile.coupon.espot.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.taltelin.mobile.coupon.espot.db.model.CouponEspotEntity
import kotlinx.coroutines.flow.Flow

/**
 * The sponsored coupon placements (espots) kept for the coupon lists.
 */
@Dao
abstract class CouponEspotDao {
    /**
     * A row whose key already exists is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(espots: List<CouponEspotEntity>)

    @Query("DELETE FROM espot")
    abstract suspend fun deleteAll()

    /**
     * The Flow emits again whenever the table changes.
     */
    @Query("SELECT * FROM espot WHERE scope = :scope")
    abstract fun getCouponEspots(scope: String): Flow<List<CouponEspotEntity>>
}

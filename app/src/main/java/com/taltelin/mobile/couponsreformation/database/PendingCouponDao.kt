/*
 * Declares Room access to the pending_coupon table. It has one insert that replaces a conflicting
 * row instead of failing, three reads of the same rows (a Flow, a blocking list and a one-row
 * LiveData), and a delete of every row.
 */
package com.taltelin.mobile.couponsreformation.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Coupons whose clip failed for want of a network, kept until CouponLoadJob retries them.
 */
@Dao
interface PendingCouponDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addPendingCoupon(pendingCoupon: PendingCoupon)

    @Query("SELECT * FROM pending_coupon")
    fun getPendingCouponsFlow(): Flow<List<PendingCoupon>>

    @Query("SELECT * FROM pending_coupon")
    fun getPendingCouponsSync(): List<PendingCoupon>

    /**
     * The LiveData holds null when no row has the given id.
     */
    @Query("SELECT * FROM pending_coupon WHERE id = :id LIMIT 1")
    fun getPendingCoupon(id: String): LiveData<PendingCoupon?>

    @Query("DELETE FROM pending_coupon")
    fun clear()
}

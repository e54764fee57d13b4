/*
 * Keeps coupons awaiting retry in a DAO-backed store and schedules a background job to process
 * them. Adding a coupon maps it to a PendingCoupon, inserts it and schedules the job, all on the
 * injected executor. Readers observe the store either as a Flow of the whole list or as per-coupon
 * LiveData.
 */
package com.taltelin.mobile.couponsreformation.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.evernote.android.job.JobRequest
import com.taltelin.mobile.couponsreformation.database.PendingCoupon
import com.taltelin.mobile.couponsreformation.database.PendingCouponDao
import com.taltelin.mobile.couponsreformation.database.PendingCouponMapper
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.helper.PendingCouponPersistor

import java.util.concurrent.Executor

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class PendingCouponRepository @Inject constructor(
    private val pendingCouponDao: PendingCouponDao,
    private val executor: Executor
): PendingCouponPersistor {

    val pendingCoupons: Flow<List<PendingCoupon>> =
        pendingCouponDao.getPendingCouponsFlow()

    override fun addCouponToPendingCoupons(coupon: Coupon) {
        // The insert and the scheduling run in one executor task, so the job is requested only
        // after the insert call returns.
        executor.execute {
            val pendingCoupon = PendingCouponMapper.fromCoupon(coupon)
            pendingCouponDao.addPendingCoupon(pendingCoupon)
            scheduleRetryJob()
        }
    }

    fun isCouponPending(coupon: Coupon): LiveData<Boolean> {
        val id = coupon.id
        // A coupon is pending while a stored entry exists for its id
        return Transformations.map(pendingCouponDao.getPendingCoupon(id)) {
            it != null
        }
    }

    private fun scheduleRetryJob() {
        // The job runs 3 to 4 seconds after scheduling, and only on a connected network.
        // setUpdateCurrent replaces an existing request with this tag, so repeated adds keep a
        // single scheduled job.
        JobRequest.Builder("CouponLoadJob")
            .setExecutionWindow(3_000L, 4_000L)
            .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
            .setRequirementsEnforced(true)
            .setUpdateCurrent(true)
            .build()
            .schedule()
    }
}

/*
 * Dagger module that adds CouponLoadJob to a string-keyed map of Job bindings, supplies
 * PendingCouponRepository wherever a PendingCouponPersistor is requested, and provides the pending
 * coupon DAO from the app database.
 */
package com.taltelin.mobile.couponsreformation.di

import android.content.Context

import com.evernote.android.job.Job
import com.taltelin.mobile.androidjob.jobs.CouponLoadJob
import com.taltelin.mobile.couponsreformation.database.PendingCouponDao
import com.taltelin.mobile.couponsreformation.repository.PendingCouponRepository
import com.taltelin.mobile.digitalcoupons.helper.PendingCouponPersistor
import com.taltelin.mobile.room.AppDatabase

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import dagger.multibindings.StringKey

/**
 * Dagger module for pending coupon dependencies.
 */
@Module
abstract class PendingCouponModule {

    /**
     * Code that injects Map<String, Job> finds this job under the key "CouponLoadJob".
     */
    @Binds
    @IntoMap
    @StringKey("CouponLoadJob")
    abstract fun bindCouponLoadJob(couponLoadJob: CouponLoadJob): Job

    @Binds
    abstract fun bindPendingCouponPersistor(pendingCouponRepository: PendingCouponRepository):
        PendingCouponPersistor

    companion object {

        /**
         * Kept in the companion so Dagger can call it without an instance of the abstract module;
         * with no scope annotation it runs again for each injection.
         */
        @Provides
        fun providePendingCouponDao(
            context: Context
        ): PendingCouponDao {
            return AppDatabase.getInstance(context).pendingCouponDao()
        }
    }
}

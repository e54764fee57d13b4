package com.taltelin.mobile.coupon.common.util

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 *  class used to observe any changes made to Coupon Database.
 *  @property applicationContext Context of the application calling the object.
 *  @param couponDatabaseContentUri Uri of Coupon Database.
 */
class CouponUpdateObserver @Inject constructor(
    private val applicationContext: Context,
    @Named("CONTENT_URI_COUPON_DATABASE")
    couponDatabaseContentUri: Uri
) {
    /**
     * Returns a [Flow] emitting Unit every time the coupon database has been updated. Can be
     * used to trigger updates for the coupon list.
     */
    val updateFlow: Flow<Unit> = callbackFlow {
        // A null Handler means onChange runs on a binder thread; offer is safe to call from there.
        val observer = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) {
                offer(Unit)
            }
        }

        // send the first event on creation of the observer
        offer(Unit)

        // With notifyForDescendants false, only changes notified on this exact Uri are delivered,
        // not those on its child Uris.
        applicationContext.contentResolver.registerContentObserver(
            couponDatabaseContentUri,
            false,
            observer
        )

        // The observer stays registered until the collector cancels, then is unregistered.
        awaitClose {
            applicationContext.contentResolver
                .unregisterContentObserver(observer)
        }
    }
}

/*
 * Forwards most-relevant-coupon add and remove requests to their interactors, keyed by a UPC and a
 * coupon id. Each method hands the interactor its own listener, which relays every Lce update to
 * the caller's optional listener. With no listener, the updates are dropped.
 */
package com.taltelin.mobile.couponsreformation.repository

import com.taltelin.mobile.Lce
import com.taltelin.mobile.couponsreformation.interactor.MostRelevantCouponLoadInteractor
import com.taltelin.mobile.couponsreformation.interactor.MostRelevantCouponRemoveInteractor

import javax.inject.Inject

import kotlin.jvm.JvmOverloads

class MostRelevantCouponRepository @Inject constructor(
    private val mostRelevantCouponLoadInteractor: MostRelevantCouponLoadInteractor,
    private val mostRelevantCouponRemoveInteractor: MostRelevantCouponRemoveInteractor
) {
    @JvmOverloads
    fun loadMostRelevantCoupon(
        upc: String,
        couponId: String,
        listener: MostRelevantCouponLoadInteractor.Listener? = null
    ) {
        mostRelevantCouponLoadInteractor.execute(upc, couponId, object : MostRelevantCouponLoadInteractor.Listener {
            override fun update(lce: Lce<MostRelevantCouponLoadInteractor.MostRelevantCouponAddSuccess>) {
                listener?.update(lce)
            }
        })
    }

    @JvmOverloads
    fun removeMostRelevantCoupon(
        upc: String,
        couponId: String,
        listener: MostRelevantCouponRemoveInteractor.Listener? = null
    ) {
        // This is the same relay as the load path, so a caller can omit the listener and the
        // removal still runs.
        mostRelevantCouponRemoveInteractor.execute(upc, couponId, object : MostRelevantCouponRemoveInteractor.Listener {
            override fun update(lce: Lce<MostRelevantCouponRemoveInteractor.MostRelevantCouponRemoveSuccess>) {
                listener?.update(lce)
            }
        })
    }
}

/*
 * Adds one coupon to the user's card through the web service adapter on the IO dispatcher and
 * reports the outcome to analytics. Success and failure are both reported before execute returns
 * or rethrows, so callers still receive the original error.
 */
package com.taltelin.mobile.couponsreformation.interactor

import com.taltelin.mobile.Lce
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.couponsreformation.analytics.CouponServiceAnalyticsInteractor
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.service.ws.CouponWebServiceAdapter

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CouponAddInteractor @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val couponWebServiceAdapter: CouponWebServiceAdapter,
    private val couponServiceAnalyticsInteractor: CouponServiceAnalyticsInteractor
) {

    interface Listener {
        fun update(lce: Lce<CouponAddSuccess>)
    }

    object CouponAddSuccess

    /**
     * Returns Unit on success and suspends the caller until the network call finishes.
     */
    suspend fun execute(coupon: Coupon) {
        return withContext(Dispatchers.IO) {
            try {
                couponWebServiceAdapter.addCouponsToCard(taltelinContext, coupon.id)
                couponServiceAnalyticsInteractor.handleAddSuccess(coupon)
            } catch (applicationException: Throwable) {
                // Every Throwable lands here, including one thrown by the success report, and is
                // logged as a modify error, then rethrown unchanged.
                couponServiceAnalyticsInteractor.handleModifyError(coupon, applicationException)
                throw applicationException
            }
        }
    }
}

/*
 * Removes one coupon from the user's card through the web service adapter on the IO dispatcher and
 * reports the result to analytics. Unlike the add flow, the success report takes no coupon.
 * Failures still pass the coupon and the error to the shared modify-error handler before being
 * rethrown.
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

class CouponRemoveInteractor @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val couponWebServiceAdapter: CouponWebServiceAdapter,
    private val couponServiceAnalyticsInteractor: CouponServiceAnalyticsInteractor
) {

    interface Listener {
        fun update(lce: Lce<CouponRemoveSuccess>)
    }

    object CouponRemoveSuccess

    suspend fun execute(coupon: Coupon) {
        return withContext(Dispatchers.IO) {
            try {
                couponWebServiceAdapter.removeCouponsFromCard(taltelinContext, coupon.id)
                couponServiceAnalyticsInteractor.handleRemoveSuccess()
            } catch (applicationException: Throwable) {
                // Any Throwable is logged here and rethrown unchanged, including one thrown by the
                // success report.
                couponServiceAnalyticsInteractor.handleModifyError(coupon, applicationException)
                throw applicationException
            }
        }
    }
}

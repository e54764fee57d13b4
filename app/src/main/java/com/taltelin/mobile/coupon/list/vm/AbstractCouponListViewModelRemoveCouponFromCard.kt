/*
 * Unclips a coupon from the card and reports the outcome through navigation. Any stored error for
 * the coupon is dropped, the repository removes it, and a removed destination is requested whose
 * action adds the coupon back at the same position. An ApplicationException instead fires error
 * analytics, stores a CouponError under the coupon id, requests an error destination and calls
 * updateCoupons; other exceptions propagate.
 */
package com.taltelin.mobile.coupon.list.vm

import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.list.model.CouponError
import com.taltelin.mobile.coupon.list.model.CouponNavigationDestination
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.digitalcoupons.util.toCoupon
import com.taltelin.mobile.util.app.ApplicationException

internal suspend fun AbstractCouponListViewModel<*>.removeCouponFromCard(coupon: BaseCoupon, position: Position) {
    fireFilterEvent()
    try {
        couponErrors.remove(coupon.id)
        couponRepository.removeCouponFromCard(coupon.toCoupon())
        requestNavigation(
            CouponNavigationDestination.CouponRemoved(coupon) { addCouponToCard(coupon, position) },
            position
        )
    } catch (e: ApplicationException) {
        val customerFacingError =
            applicationContext.getString(R.string.coupon_didnt_unclip_try_again)
        fireCustomerFacingErrorAnalytics(customerFacingError)
        couponErrors[coupon.id] =
            CouponError(
                true,
                false,
                customerFacingError,
                e
            )
        requestNavigation(CouponNavigationDestination.CouponAddRemoveError(customerFacingError), position)
        updateCoupons()
    }
}

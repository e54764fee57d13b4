package com.taltelin.mobile.coupon.list.vm

import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon

/**
 * A coupon removed from the card at a position of a coupon list, which
 * [RemoveCouponFromCardCallback] clips again.
 */
internal class RemoveCouponFromCard(
    val viewModel: AbstractCouponListViewModel<*>,
    val coupon: BaseCoupon,
    val position: Position
)

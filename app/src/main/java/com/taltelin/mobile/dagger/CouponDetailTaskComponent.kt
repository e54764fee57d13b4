package com.taltelin.mobile.dagger

import dagger.Subcomponent

/**
 * The graph of coupon detail background tasks, created from
 * [AppComponent.couponDetailTaskComponent].
 */
@Subcomponent
interface CouponDetailTaskComponent {
    fun inject(task: com.taltelin.mobile.digitalcoupons.service.CouponDetailTask)
}

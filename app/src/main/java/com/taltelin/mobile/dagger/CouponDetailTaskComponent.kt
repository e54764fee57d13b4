package com.taltelin.mobile.dagger

import dagger.Subcomponent

/**
 * The graph of coupon detail background tasks, created from
 * [AppComponent.couponDetailTaskComponent]; it exposes nothing yet.
 */
@Subcomponent
interface CouponDetailTaskComponent

package com.taltelin.mobile.coupon.common.view

import com.taltelin.design.components.KdsStepper

/**
 * A view of a weekly ad item with its price and a stepper for its quantity on the list.
 */
interface ViewWithBaseWeeklyAd {
    var title: CharSequence?
    var price: CharSequence?
    var qtyOnList: Int?
    var weeklyAdListener: ((KdsStepper.StepperAction, Int) -> Unit)?

    fun setOnClickListener(listener: () -> Unit)
}

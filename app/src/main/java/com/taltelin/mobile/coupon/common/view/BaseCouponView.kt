package com.taltelin.mobile.coupon.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Base view type for coupon views.
 */
abstract class BaseCouponView constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), ViewWithBaseCoupon

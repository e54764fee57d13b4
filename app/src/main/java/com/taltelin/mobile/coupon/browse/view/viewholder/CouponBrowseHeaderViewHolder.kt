package com.taltelin.mobile.coupon.browse.view.viewholder

import android.view.View
import com.taltelin.mobile.components.view.viewholder.AbstractFullSpanViewHolder

/**
 * View holder to display a header the coupon browse all coupons recycler view.
 */
class CouponBrowseHeaderViewHolder(view: View) : AbstractFullSpanViewHolder(view)

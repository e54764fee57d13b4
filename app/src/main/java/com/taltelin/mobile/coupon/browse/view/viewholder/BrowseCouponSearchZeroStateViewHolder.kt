package com.taltelin.mobile.coupon.browse.view.viewholder

import android.view.View
import com.taltelin.mobile.components.view.viewholder.AbstractFullSpanViewHolder

/**
 * Zero state display for search portion of Browse Coupons.
 */
class BrowseCouponSearchZeroStateViewHolder(view: View) :
    AbstractFullSpanViewHolder(view)

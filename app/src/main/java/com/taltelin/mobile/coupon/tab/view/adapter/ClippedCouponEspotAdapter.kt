/*
 * Binds rows of the clipped-coupon list by overriding the parent adapter's bind step. When a
 * zero-state holder arrives and the list is empty, it picks a message for that case; every other
 * bind goes to the parent.
 */
package com.taltelin.mobile.coupon.tab.view.adapter

import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.list.model.QualifyingProductSupport
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter.CouponActionListener
import com.taltelin.mobile.coupon.list.view.viewholder.CouponZeroStateViewHolder
import com.taltelin.mobile.digitalcoupons.model.state.CouponList

/**
 * This class is the view adapter for the clipped coupons list.
 *
 * It adds a special zero state when the user has no clipped coupons.
 */
class ClippedCouponEspotAdapter(
    actionListener: CouponActionListener,
    qualifyingProductSupport: QualifyingProductSupport
) : CouponEspotAdapter<CouponActionListener>(actionListener, qualifyingProductSupport) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val couponList = couponList
        // This branch covers an empty list that is neither a search result nor filtered, meaning
        // the user has clipped nothing.
        if (holder is CouponZeroStateViewHolder &&
            couponList.isEmpty() &&
            !couponList.isForSearch &&
            !couponList.filtersApplied
        ) {
            holder.bind(R.string.coupons_clipped_zero_state_text)
        } else if (holder is CouponZeroStateViewHolder &&
            couponList.isEmpty() && couponList.filtersApplied
        ) {
            // An empty filtered list gets this text whether or not it is a search.
            holder.bind(R.string.coupons_browse_search_zero_state)
        } else {
            // An empty search with no filters also lands here, so the parent binds that zero-state
            // holder.
            super.onBindViewHolder(holder, position)
        }
    }
}

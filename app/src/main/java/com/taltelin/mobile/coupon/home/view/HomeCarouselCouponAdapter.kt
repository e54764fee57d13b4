/*
 * Extends the coupon eSpot adapter so a home carousel shows a single placeholder row when the
 * coupon list is empty. Each override checks the same emptiness test first: when couponList has no
 * items, the count becomes 1, the item id and view type both become the empty layout's resource
 * id, and that row is built and bound as an empty-state holder. Otherwise each call falls through
 * to the superclass.
 */
package com.taltelin.mobile.coupon.home.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.common.vh.CouponViewHolder
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.home.carousels.viewholders.CarouselEmptyViewHolder

/**
 * Coupon adapter intended to work with the home
 * carousel view.
 */
class HomeCarouselCouponAdapter(
    adapterHost: CouponEspotAdapter.CouponActionListener
) : CouponEspotAdapter<CouponEspotAdapter.CouponActionListener>(adapterHost) {

    /**
     * Stable ids let RecyclerView match rows across updates; getItemId gives the empty row a fixed
     * id so it keeps one too.
     */
    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long =
        if (shouldShowEmptyState()) {
            R.layout.carousel_empty_view.toLong()
        } else super.getItemId(position)

    override fun getItemViewType(position: Int): Int =
        if (shouldShowEmptyState()) {
            R.layout.carousel_empty_view
        } else super.getItemViewType(position)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.carousel_empty_view -> CarouselEmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.carousel_empty_view,
                    parent,
                    false
                )
            )
            else -> {
                // Coupon cards size their width to their content and fill the carousel's height.
                CouponViewHolder(HomeCouponCarouselView(parent.context)).apply {
                    itemView.layoutParams = ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            }
        }
    }

    override fun getItemCount() = if (shouldShowEmptyState()) 1
    else super.getItemCount()

    private fun shouldShowEmptyState(): Boolean = couponList.isEmpty()

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder) {
            is CarouselEmptyViewHolder -> {
                // The empty row ignores position and always shows the coupon icon with the
                // no-coupons message.
                holder.bindEmptyState(
                    R.drawable.kds_icons_coupons,
                    R.string.home_coupons_no_coupons
                )
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }
}

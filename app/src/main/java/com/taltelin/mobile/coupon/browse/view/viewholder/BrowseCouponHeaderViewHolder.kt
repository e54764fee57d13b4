/*
 * Shows a category header as a title-and-count template when the category's coupons are loaded
 * with a list, and as the bare title otherwise.
 */
package com.taltelin.mobile.coupon.browse.view.viewholder

import android.view.View
import android.widget.TextView
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.setText
import com.taltelin.mobile.components.view.viewholder.AbstractFullSpanViewHolder
import com.taltelin.mobile.coupon.browse.model.BrowseCategory
import com.taltelin.mobile.coupon.browse.model.BrowseCoupons

/**
 * View holder that displays the header of a category in the Browse All Coupons screen.
 */
class BrowseCouponHeaderViewHolder(view: View) : AbstractFullSpanViewHolder(view) {

    private val titleView: TextView =
        itemView.findViewById(R.id.coupon_browse_list_header)

    /**
     * Bind the view with a BrowseCategory
     */
    fun bind(browseCategory: BrowseCategory) {
        super.bind()
        // This is null unless coupons is LoadedWithCoupons. A loaded empty list still gives 0, so
        // the template shows "0". Any other coupon state falls back to the plain title.
        val numberOfCoupons = (browseCategory.coupons as? BrowseCoupons.Loaded.LoadedWithCoupons)
            ?.coupons?.size
        if (numberOfCoupons != null) {
            titleView.setText(
                R.string.coupons_browse_list_header_template,
                browseCategory.title, numberOfCoupons.toString()
            )
        } else {
            titleView.text = browseCategory.title
        }
    }
}

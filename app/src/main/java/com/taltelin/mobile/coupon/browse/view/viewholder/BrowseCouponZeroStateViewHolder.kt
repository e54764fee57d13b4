/*
 * Shows the empty-category message, built from a template with the category's short title in
 * lowercase.
 */
package com.taltelin.mobile.coupon.browse.view.viewholder

import android.view.View
import android.widget.TextView
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.setText
import com.taltelin.mobile.components.view.viewholder.AbstractFullSpanViewHolder
import com.taltelin.mobile.coupon.browse.model.BrowseCategory
import java.util.Locale

/**
 * The zero state view holder for the coupon browse list.
 */
class BrowseCouponZeroStateViewHolder(view: View) : AbstractFullSpanViewHolder(view) {

    private val descriptionView =
        itemView.findViewById<TextView>(R.id.coupon_browse_zero_state_text)

    /**
     * Bind the view with the Browse Category.
     */
    fun bind(browseCategory: BrowseCategory) {
        super.bind()
        val shortTitle = browseCategory.shortTitle.toLowerCase(Locale.getDefault())
        descriptionView.setText(R.string.coupons_browse_list_zero_state_template, shortTitle)
    }
}

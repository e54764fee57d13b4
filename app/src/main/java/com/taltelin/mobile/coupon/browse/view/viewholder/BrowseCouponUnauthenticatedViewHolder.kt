/*
 * Binds a sign-in prompt for a category. The description is filled from a template with the
 * category's short title, and tapping the sign-in button reports the given position to the
 * listener.
 */
package com.taltelin.mobile.coupon.browse.view.viewholder

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.setText
import com.taltelin.mobile.components.view.viewholder.AbstractFullSpanViewHolder
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.browse.model.BrowseCategory
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.ui.util.ListenerUtils
import java.util.Locale

/**
 * View holder to display a message reminding the user to sign in.
 */
class BrowseCouponUnauthenticatedViewHolder(view: View) : AbstractFullSpanViewHolder(view) {

    private val descriptionText: TextView =
        itemView.findViewById(R.id.coupon_browse_zero_state_text)
    private val signInButton: Button = itemView.findViewById(R.id.coupons_sign_in)

    /**
     * Bind the view with the Browse Category.
     */
    fun bind(
        browseCategory: BrowseCategory,
        position: Position,
        actionListener: CouponEspotAdapter.CouponActionListener
    ) {
        super.bind()
        // Lowercased with the device's default locale, so "Dairy" becomes "dairy" before it is
        // placed in the template.
        val templateData = browseCategory.shortTitle
            .toLowerCase(Locale.getDefault())
        descriptionText.setText(
            R.string.coupons_browse_list_unauthenticated_template,
            templateData
        ).also {
            // Set on every bind, so a recycled holder reports the position of the category it now
            // shows rather than an earlier one.
            ListenerUtils.setSafeOnClickListener(signInButton) {
                actionListener.onSignInClick(position)
            }
        }
    }
}

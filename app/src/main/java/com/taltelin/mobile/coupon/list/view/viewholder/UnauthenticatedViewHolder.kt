package com.taltelin.mobile.coupon.list.view.viewholder

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.taltelin.mobile.components.view.viewholder.AbstractFullSpanViewHolder
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.ui.util.ListenerUtils
import com.owensmarket.mobile.R

/**
 * The unauthenticated view holder for coupons.
 */
class UnauthenticatedViewHolder(view: View) : AbstractFullSpanViewHolder(view) {

    private val signInButton: Button = itemView.findViewById(R.id.coupons_sign_in)
    /**
     * The imported R is com.owensmarket.mobile.R, so this id and the strings below are qualified
     * with com.taltelin.mobile.R; the button id comes from the imported R.
     */
    private val signedOutText: TextView = itemView.findViewById(com.taltelin.mobile.R.id.coupons_signed_out_text)

    /**
     * Binds the view holder to Unauthenticated experience
     */
    fun bind(position: Position, actionListener: CouponEspotAdapter.CouponActionListener, isCashBack: Boolean = false) {
        super.bind()
        // Cash back uses its own lower-case deals wording here.
        val couponTypeStringId = if (isCashBack) com.taltelin.mobile.R.string.coupon_cash_back_deals_lower_case else com.taltelin.mobile.R.string.digital_coupons_lower_case
        signedOutText.apply {
            text = itemView.context.getString(com.taltelin.mobile.R.string.coupons_unauthenticated_text_template, itemView.context.getString(couponTypeStringId))
        }

        // The listener is set on every bind so a recycled holder reports its latest position.
        ListenerUtils.setSafeOnClickListener(signInButton) {
            actionListener.onSignInClick(position)
        }
    }
}

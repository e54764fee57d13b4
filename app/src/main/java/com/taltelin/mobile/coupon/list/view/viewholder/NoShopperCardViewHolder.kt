/*
 * Shows a loyalty card registration prompt in the coupon list. Views are looked up once at
 * construction, and each bind fills the description and sends register clicks to the listener with
 * the bound position.
 */
package com.taltelin.mobile.coupon.list.view.viewholder

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.setText
import com.taltelin.mobile.components.view.viewholder.AbstractFullSpanViewHolder
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter

/**
 * no shopper's card view holder
 */
class NoShopperCardViewHolder(view: View) : AbstractFullSpanViewHolder(view) {
    private val registerCardButton: Button = itemView.findViewById(R.id.coupons_register_shoppers_card)
    private val registerCardDescriptionTextView: TextView = itemView.findViewById(R.id.coupons_register_shoppers_card_description)

    /**
     * Binds the no shopper's card module
     */
    fun bind(position: Position, actionListener: CouponEspotAdapter.CouponActionListener, loyaltyCardProgramName: String, isCashBack: Boolean = false) {
        super.bind()
        // The template gets two arguments in order: the coupon type word (cash back if isCashBack,
        // else digital coupons), then the program name.
        registerCardDescriptionTextView.setText(R.string.coupons_no_shopper_card_text_template, if (isCashBack) itemView.context.getString(R.string.coupon_cash_back) else itemView.context.getString(R.string.digital_coupons_lower_case), loyaltyCardProgramName)
        // Each bind replaces the previous listener, so a recycled holder reports its latest
        // position.
        registerCardButton.setOnClickListener {
            actionListener.onRegisterCardClick(position)
        }
    }
}

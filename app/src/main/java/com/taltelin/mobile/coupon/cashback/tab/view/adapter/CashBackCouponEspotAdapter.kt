/*
 * Supplies the cash back views and texts for the coupon espot list by extending CouponEspotAdapter
 * with isCashBack set to true. Coupon rows are built as CashBackCardView instances and wrapped in
 * CouponViewHolder. Zero-state and loading rows are bound with cash back strings, and every other
 * holder is passed on to the base adapter's binding. The class is open so that a subclass can
 * replace the zero-state binding while keeping the rest.
 */
package com.taltelin.mobile.coupon.cashback.tab.view.adapter

import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.cashback.tab.view.CashBackCardView
import com.taltelin.mobile.coupon.common.vh.CouponViewHolder
import com.taltelin.mobile.coupon.list.model.QualifyingProductSupport
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.coupon.list.view.viewholder.CouponZeroStateViewHolder
import com.taltelin.mobile.coupon.list.view.viewholder.LoadingViewHolder

/**
 * Coupon espot adapter for cash back coupons.
 */
open class CashBackCouponEspotAdapter(
    actionListener: CouponEspotAdapter.CouponActionListener,
    qualifyingProductSupport: QualifyingProductSupport
) : CouponEspotAdapter<CouponEspotAdapter.CouponActionListener>(
    actionListener,
    qualifyingProductSupport,
    isCashBack = true
) {

    /**
     * Creates a view holder around a padded cash back card view.
     */
    override fun onCreateCouponViewHolder(parent: ViewGroup): CouponViewHolder<CashBackCardView> {
        return CashBackCardView(parent.context).apply {
            setAdapter()
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            parent.context.resources.displayMetrics.let {
                // The 8dp value is converted to pixels with the display density and then truncated
                // by toInt. For example, a density of 2.0 gives 16 px on every side.
                val padding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8F,
                    it
                ).toInt()
                setPadding(padding, padding, padding, padding)
            }

            // Turning off both kinds of clipping lets the card's children draw into the padding
            // and past the card's bounds without being cut off.
            clipChildren = false
            clipToPadding = false
        }.let {
            CouponViewHolder(it)
        }
    }
    /**
     * Binds the zero state and loading view holders with cash back texts.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Zero-state and loading holders are checked before delegating to the base adapter, so the
        // base never binds those two with its own texts. The position is used only on the fallback
        // path.
        when (holder) {
            is CouponZeroStateViewHolder -> {
                // Passes null where the loaded subclass passes a drawable resource.
                holder.bind(
                    R.string.coupon_cash_back_zero_state_text,
                    null
                )
            }
            is LoadingViewHolder -> holder.bind(R.string.coupon_cash_back_deals)
            else -> super.onBindViewHolder(holder, position)
        }
    }
}

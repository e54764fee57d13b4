/*
 * Narrows CashBackCouponEspotAdapter for the loaded screen by replacing only the zero-state
 * binding with a loaded-screen text and the cash back icon. Loading rows, coupon cards and all
 * other holders fall through to the parent's binding.
 */
package com.taltelin.mobile.coupon.cashback.tab.view.adapter

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.list.model.QualifyingProductSupport
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.coupon.list.view.viewholder.CouponZeroStateViewHolder

/**
 * Coupon espot adapter for cash back coupons specific to the loaded screen
 */
class LoadedCashBackCouponEspotAdapter(
    actionListener: CouponEspotAdapter.CouponActionListener,
    qualifyingProductSupport: QualifyingProductSupport
) : CashBackCouponEspotAdapter(
    actionListener = actionListener,
    qualifyingProductSupport = qualifyingProductSupport
) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This check comes first, so the parent's zero-state binding, which has a null icon, never
        // runs for this adapter.
        when (holder) {
            is CouponZeroStateViewHolder -> holder.bind(
                R.string.coupon_cash_back_zero_state_loaded_text,
                R.drawable.kds_icons_cash_back
            )
            else -> super.onBindViewHolder(holder, position)
        }
    }
}

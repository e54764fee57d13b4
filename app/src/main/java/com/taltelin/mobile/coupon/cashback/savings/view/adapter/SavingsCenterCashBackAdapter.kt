/*
 * Specializes the coupon espot adapter for the cash back carousel in Savings Center. While the
 * inherited coupon list is loading, it reports a fixed number of placeholder rows and gives them
 * negative ids. Otherwise count and ids come from the base adapter. It builds the carousel's card,
 * error, loading and zero-state holders, and picks the zero-state message by whether filters are
 * applied.
 */
package com.taltelin.mobile.coupon.cashback.savings.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.cashback.savings.view.SavingsCenterCashBackView
import com.taltelin.mobile.coupon.common.vh.CouponViewHolder
import com.taltelin.mobile.coupon.list.model.QualifyingProductSupport
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import com.taltelin.mobile.savings.common.view.viewholder.SavingsErrorViewHolder
import com.taltelin.mobile.savings.landing.view.viewholder.SavingsCenterLoadingStateViewHolder
import com.taltelin.mobile.savings.landing.view.viewholder.SavingsCenterZeroStateViewHolder
import com.taltelin.mobile.ui.extensions.inflate

/**
 * The adapter responsible for Savings Center Cash Back carousel.
 *
 * @param actionListener callback for the view
 * @param qualifyingProductSupport product support
 */
class SavingsCenterCashBackAdapter(
    actionListener: CouponEspotAdapter.CouponActionListener,
    qualifyingProductSupport: QualifyingProductSupport
) : CouponEspotAdapter<CouponEspotAdapter.CouponActionListener>(actionListener, qualifyingProductSupport) {

    /**
     * During loading the count is always 15 placeholders, whatever the list holds, so the carousel
     * is filled while data arrives.
     */
    override fun getItemCount(): Int =
        if (couponList is CouponList.Loading) COUNT_LOADING else super.getItemCount()

    override fun getItemId(position: Int): Long {
        // Loading ids map position 0 to -3000 and position 14 to -3014, so each placeholder gets a
        // distinct id.
        return if (couponList is CouponList.Loading) {
            // Negative ids keep loading placeholders apart from real coupon ids
            (-position - 3000).toLong()
        } else {
            super.getItemId(position)
        }
    }

    override fun onCreateCouponErrorViewHolder(parent: ViewGroup): SavingsErrorViewHolder = SavingsErrorViewHolder(parent)

    override fun onCreateCouponViewHolder(parent: ViewGroup): CouponViewHolder<SavingsCenterCashBackView> =
        CouponViewHolder<SavingsCenterCashBackView>(
            SavingsCenterCashBackView(parent.context).apply {
                // Cards size their width to content but fill the carousel's height, so cards of
                // different widths line up in one row.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Turning off padding clipping lets the card's content draw into its padding area.
                clipToPadding = false
            }
        )

    override fun onCreateLoadingViewHoler(parent: ViewGroup): SavingsCenterLoadingStateViewHolder = SavingsCenterLoadingStateViewHolder(
            parent.inflate(R.layout.savings_center_card_loading_view)
        )

    override fun onCreateCouponZeroStateViewHolder(parent: ViewGroup): SavingsCenterZeroStateViewHolder =
        SavingsCenterZeroStateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SavingsCenterZeroStateViewHolder) {
            // With filters applied, the empty state means every matching cash back deal has been
            // loaded; otherwise the generic carousel template is filled with the lower-case cash
            // back label.
            if (couponList.filtersApplied) {
                holder.bind(holder.itemView.context.getString(R.string.loaded_all_cash_back_deals))
            } else {
                holder.bind(
                    holder.itemView.context.getString(
                        R.string.savings_center_carousel_zero_state_text_template,
                        holder.itemView.context.getString(R.string.cash_back_lower_case)
                    )
                )
            }
        } else {
            // Every holder other than the zero state is bound by the base adapter.
            super.onBindViewHolder(holder, position)
        }
    }

    companion object {
        private const val COUNT_LOADING = 15
    }
}

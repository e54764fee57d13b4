/*
 * Adapts the shared coupon espot adapter for the Savings Center carousel by supplying its own view
 * holders for coupon, error, loading and zero states. While the coupon list is in its Loading
 * state, the adapter reports a fixed number of placeholder rows and gives them their own negative
 * ids. In every other state, the count and ids come from the parent. Binding is handled by the
 * parent except for zero-state holders, whose text depends on whether filters were applied to the
 * current coupon list.
 */
package com.taltelin.mobile.coupon.savings.view.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.common.vh.CouponViewHolder
import com.taltelin.mobile.coupon.list.model.QualifyingProductSupport
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.coupon.savings.view.SavingsCenterCouponView
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import com.taltelin.mobile.savings.common.view.viewholder.SavingsErrorViewHolder
import com.taltelin.mobile.savings.landing.view.viewholder.SavingsCenterLoadingStateViewHolder
import com.taltelin.mobile.savings.landing.view.viewholder.SavingsCenterZeroStateViewHolder
import com.taltelin.mobile.ui.extensions.inflate

class SavingsCenterCouponAdapter(
    actionListener: CouponEspotAdapter.CouponActionListener,
    qualifyingProductSupport: QualifyingProductSupport
) : CouponEspotAdapter<CouponEspotAdapter.CouponActionListener>(
    actionListener,
    qualifyingProductSupport
) {
    companion object {
        /**
         * Number of placeholder cards shown while loading, independent of how many coupons will
         * arrive.
         */
        private const val COUNT_LOADING = 15
    }

    /**
     * In the Loading state the count is 15, so the carousel fills with skeleton cards; any other
     * state uses the parent's count.
     */
    override fun getItemCount(): Int {
        return when (couponList) {
            is CouponList.Loading -> {
                COUNT_LOADING
            }
            else -> {
                super.getItemCount()
            }
        }
    }

    /**
     * Loading ids are derived from the position, for example position 0 gives -3000 and position
     * 14 gives -3014, so each of the 15 placeholders gets a distinct id.
     */
    override fun getItemId(position: Int): Long {
        return when (couponList) {
            is CouponList.Loading -> {
                // Negative ids keep loading placeholders apart from real coupon ids
                -position.toLong() - 3000
            }
            else -> {
                super.getItemId(position)
            }
        }
    }

    override fun onCreateCouponErrorViewHolder(parent: ViewGroup): SavingsErrorViewHolder {
        return SavingsErrorViewHolder(parent)
    }

    override fun onCreateCouponViewHolder(parent: ViewGroup): CouponViewHolder<SavingsCenterCouponView> {
        val couponView = SavingsCenterCouponView(parent.context)

        // Each card sizes its width to its content and fills the parent's height.
        couponView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        return CouponViewHolder(couponView)
    }

    /**
     * Every placeholder inflates the Savings Center loading card layout.
     */
    override fun onCreateLoadingViewHoler(parent: ViewGroup): SavingsCenterLoadingStateViewHolder {
        return SavingsCenterLoadingStateViewHolder(
            parent.inflate(R.layout.savings_center_card_loading_view)
        )
    }

    override fun onCreateCouponZeroStateViewHolder(parent: ViewGroup): SavingsCenterZeroStateViewHolder {
        return SavingsCenterZeroStateViewHolder(parent)
    }

    /**
     * Only zero-state holders are bound here; every other holder type goes to the parent's
     * binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SavingsCenterZeroStateViewHolder -> {
                // With filters applied, the holder shows the "loaded all coupons" message;
                // otherwise it shows the carousel zero-state template filled with the lower-case
                // word for coupons.
                if (couponList.filtersApplied) {
                    holder.bind(holder.itemView.context.getString(R.string.loaded_all_coupons))
                } else {
                    holder.bind(
                        holder.itemView.context.getString(
                            R.string.savings_center_carousel_zero_state_text_template,
                            holder.itemView.context.getString(R.string.coupons_lower_case)
                        )
                    )
                }
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }
}

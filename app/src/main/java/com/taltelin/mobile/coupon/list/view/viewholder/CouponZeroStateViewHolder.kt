package com.taltelin.mobile.coupon.list.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.taltelin.mobile.R
import com.taltelin.mobile.components.view.viewholder.AbstractFullSpanViewHolder

/**
 * View holder for coupons zero state for filters
 */
class CouponZeroStateViewHolder(view: View) : AbstractFullSpanViewHolder(view) {

    /**
     * binds the zero state to the holder
     * @param zeroStateText text to display
     * @param icon icon, hidden when null
     */
    fun bind(zeroStateText: String, @DrawableRes icon: Int? = R.drawable.kds_icons_coupons) {
        super.bind()

        itemView.findViewById<TextView>(R.id.coupons_list_empty_text).apply {
            text = zeroStateText
        }

        itemView.findViewById<ImageView>(R.id.coupons_list_empty_image).apply {
            // Holders are recycled, so visibility is set on every bind; a null icon must hide an
            // image left by an earlier bind.
            visibility = when(icon) {
                null -> View.GONE
                else -> View.VISIBLE
            }
            // With a null icon the old drawable stays, but the view is already GONE.
            icon?.let {
                setImageResource(it)
            }
        }
    }

    /**
     * binds a [StringRes] to the holder
     */
    fun bind(@StringRes zeroStateText: Int = R.string.coupons_no_all_filter_results, @DrawableRes icon: Int? = R.drawable.kds_icons_coupons) {
        // The resource is resolved here so both overloads share one binding path.
        val zeroState = itemView.context.getString(zeroStateText)
        bind(zeroState, icon)
    }
}

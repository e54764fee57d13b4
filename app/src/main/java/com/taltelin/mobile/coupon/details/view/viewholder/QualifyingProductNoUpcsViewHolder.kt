package com.taltelin.mobile.coupon.details.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.taltelin.design.extensions.inflate
import com.taltelin.mobile.R
import com.taltelin.mobile.components.view.viewholder.AbstractFullSpanViewHolder

/**
 * A Simple view holder with specific text so it could be bound to any string.
 *
 * @param view The given view this will bind to in order to update the view.
 */
internal class QualifyingProductNoUpcsViewHolder(view: View) : AbstractFullSpanViewHolder(view) {
    constructor(
        parent: ViewGroup,
        @LayoutRes layoutId: Int = R.layout.coupon_detail_qfp_zero_state,
    ) : this(parent.inflate(layoutId))

    /**
     * Binds the text to the zero state that says we have no products.
     *  @param text the string resource ID for the text view to bind the view to
     *
     */
    fun bind(@StringRes text: Int) {
        // Runs the base bind before setting the text so its setup still applies to this holder.
        super.bind()

        // Any layout used must contain coupon_detail_empty as a TextView. Without it the lookup
        // yields null and this call fails.
        itemView.findViewById<TextView>(R.id.coupon_detail_empty).setText(text)
    }
}

package com.taltelin.mobile.coupon.list.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.setText
import com.taltelin.mobile.components.view.viewholder.AbstractFullSpanViewHolder

/**
 * Loading view holder
 */
class LoadingViewHolder(view: View) : AbstractFullSpanViewHolder(view) {

    /**
     * binds the string to the template message
     */
    fun bind(@StringRes displayRes: Int) {
        super.bind()

        itemView.findViewById<TextView>(R.id.txt_loading).apply {
            // The display name is resolved first and inserted into the loading template.
            setText(R.string.common_loading_template, itemView.context.getString(displayRes))
        }
    }

    /**
     * binds the view with the default display name
     */
    override fun bind() {
        // Callers of the base no-arg bind get the default coupons name through this override.
        bind(R.string.coupons)
    }
}

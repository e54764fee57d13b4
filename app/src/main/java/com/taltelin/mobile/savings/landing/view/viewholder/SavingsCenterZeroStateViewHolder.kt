/*
 * Shows a single text message when the Savings Center carousel has nothing to list. The secondary
 * constructor inflates the layout, and bind only sets the message.
 */
package com.taltelin.mobile.savings.landing.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.ui.extensions.inflate

/**
 * ViewHolder for the zero state of the Savings Center carousel.
 */
class SavingsCenterZeroStateViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Defaults to the carousel zero-state layout. Any other layout passed here must contain
     * savings_center_zero_state_text, or the lookup in bind fails.
     */
    constructor(
        parent: ViewGroup,
        @LayoutRes layout: Int = R.layout.savings_center_carousel_zero_state
    ) : this(parent.inflate(layout))

    fun bind(carouselText: String) {
        itemView.findViewById<TextView>(R.id.savings_center_zero_state_text)
            .text = carouselText
    }
}

package com.taltelin.mobile.savings.common.view.viewholder

import android.view.View
import android.view.ViewGroup
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.mobile.R
import com.taltelin.mobile.components.view.viewholder.AbstractFullSpanViewHolder
import com.taltelin.mobile.ui.extensions.inflate

/**
 * The view holder used to display errors for the related savings views.
 */
class SavingsErrorViewHolder(view: View) : AbstractFullSpanViewHolder(view) {

    /**
     * The refresh button to be displayed.
     */
    private val refreshButton: KdsStatefulButton = itemView.findViewById(R.id.coupon_button_refresh)

    /**
     * The listener for actions taken by the user on a particular error.
     */
    interface SavingsErrorActionListener {
        /**
         * Called when the refresh button is clicked.
         */
        fun onRefreshClicked(position: Int) {
            // do nothing
        }
    }

    /**
     * Constructs a savings error view holder.
     */
    constructor(
        parent: ViewGroup,
        layout: Int = R.layout.savings_center_carousel_error_state
    ) :
        this(parent.inflate(layout)) {
    }

    /**
     * Binds the savings error to the view.
     */
    fun bind(actionListener: SavingsErrorActionListener, isLoading: Boolean = false) {
        // The base bind runs first, before this holder adds its own state.
        super.bind()
        refreshButton.setOnClickListener {
            // The position is read at click time, not bind time, so the refresh reports where the
            // item currently sits.
            actionListener.onRefreshClicked(adapterPosition)
        }
        // The default is false, so a rebind without a flag clears any earlier loading state.
        refreshButton.isLoading = isLoading
    }
}

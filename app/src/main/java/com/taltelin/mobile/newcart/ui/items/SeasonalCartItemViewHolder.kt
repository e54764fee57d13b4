/*
 * Shows a seasonal cart line with its title and a remove button that hands the line and its
 * current list position to a listener.
 */
package com.taltelin.mobile.newcart.ui.items

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.domain.CartItem

/**
 * A seasonal line of the cart that can only be removed.
 */
class SeasonalCartItemViewHolder(
    view: View,
    private val listener: RemoveSeasonItemListener
) : RecyclerView.ViewHolder(view) {

    /**
     * Implemented by whoever owns the list, which does the actual removal.
     */
    interface RemoveSeasonItemListener {
        fun onRemoveButtonClicked(cartItem: CartItem, position: Int)
    }

    private val name: TextView = view.findViewById(R.id.seasonal_item_name)
    private val remove: ImageButton = view.findViewById(R.id.seasonal_item_remove)

    fun bind(cartItem: CartItem) {
        name.text = cartItem.title
        // adapterPosition is read when the button is clicked, not when the row is bound, so it
        // reflects any moves since bind.
        remove.setOnClickListener { listener.onRemoveButtonClicked(cartItem, adapterPosition) }
    }
}

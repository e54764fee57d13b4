package com.taltelin.mobile.home.search.products.adapter

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R

/**
 * Handles the click event of the see more items button
 * and passes the search term to the handler
 */
class SeeMoreItemsViewHolder(
    itemView: View,
    private val seeMoreItemsHandler: SeeMoreItemsHandler,
    private val searchterm: String
) : RecyclerView.ViewHolder(itemView) {

    /**
     * attach the click listener to the see more items button
     */
    fun attachClickEvent() {
        // The search term was fixed when the holder was built; calling this again replaces the
        // earlier listener.
        itemView.findViewById<Button>(R.id.view_more_items).setOnClickListener {
            seeMoreItemsHandler.onSeeMoreItemClick(searchterm)
        }
    }
}

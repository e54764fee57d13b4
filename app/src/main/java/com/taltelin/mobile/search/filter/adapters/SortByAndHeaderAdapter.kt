/*
 * Wraps the search-term header and sort choice as a one-row list: it inflates the sort header
 * layout, hands the click callback to the holder and binds the stored term and sort item.
 */
package com.taltelin.mobile.search.filter.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.home.search.filter.model.SortItem
import com.taltelin.mobile.ui.extensions.inflate

/**
 * Adapter to expose the SortByAndHeaderViewHolder as a single list item.
 */
class SortByAndHeaderAdapter(
    private val searchTerm: String,
    private val itemClickListener: (Int) -> Unit,
    private var sortItem: SortItem
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortByAndHeaderViewHolder {
        return SortByAndHeaderViewHolder(
            parent.inflate(
                R.layout.item_sort_by_header
            ),
            itemClickListener
        )
    }

    override fun getItemCount(): Int {
        return 1
    }

    /**
     * The type check is needed because the signature accepts any holder; binding reads sortItem as
     * it is at that moment.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SortByAndHeaderViewHolder) {
            holder.bind(searchTerm, sortItem)
        }
    }

    /**
     * Only stores the value, which reaches the row on its next bind.
     */
    fun setSortItem(sortItem: SortItem) {
        this.sortItem = sortItem
    }
}

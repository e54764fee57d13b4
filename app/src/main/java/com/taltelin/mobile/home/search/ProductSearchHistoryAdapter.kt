/*
 * Shows previous search strings in a RecyclerView, with one header row at adapter position 0
 * followed by one row per string. getItemViewType picks the header or item layout by position,
 * onCreateViewHolder inflates it, and onBindViewHolder fills it from previousSearches, offset by
 * one for the header. Tapping a row passes its string to onItemClick, and updatePreviousSearchData
 * swaps in a new list and redraws every row.
 */
package com.taltelin.mobile.home.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.gone
import com.taltelin.mobile.R

class ProductSearchHistoryAdapter(
    private var previousSearches: List<String>,
    private val onItemClick: (String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view =
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.two_line_list_header, viewGroup, false)
                ProductSearchHistoryAdapter.HeaderViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.product_search_history_item, viewGroup, false)
                ProductSearchHistoryAdapter.ItemViewHolder(view)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val context = viewHolder.itemView.context
        if (viewHolder is HeaderViewHolder) {
            val header = viewHolder.headerTextView.context.getString(
                R.string.home_search_previous_searches_title,
            )
            viewHolder.headerTextView.text = header
            viewHolder.subHeaderTextView.gone()
            // The header row exists even when there are no searches, because the count is always
            // at least one, so it is hidden here instead of being left out.
            val visibility = if (previousSearches.isEmpty()) View.GONE else View.VISIBLE
            viewHolder.headerTextView.visibility = visibility
            viewHolder.headerTextView.contentDescription = viewHolder.headerTextView.context
                .getString(R.string.search_items_list_heading_accessibility, header)
        } else if (viewHolder is ItemViewHolder) {
            // Subtracting one skips the header, so adapter position 3 reads previousSearches[2].
            val previousSearch = previousSearches[position - 1]
            viewHolder.searchTerm.text = previousSearch

            // set accessibility description
            viewHolder.searchTerm.contentDescription =
                context.resources.getQuantityString(
                    R.plurals.search_items_list_item_accessibility,
                    position,
                    previousSearch,
                    position,
                    previousSearches.size,
                )
            viewHolder.itemView.setOnClickListener {
                onItemClick.invoke(previousSearch)
            }
        }
    }

    override fun getItemCount() = previousSearches.size + 1 // account for header

    fun updatePreviousSearchData(previousSearches: List<String>) {
        this.previousSearches = previousSearches
        // notifyDataSetChanged rebinds all rows, including the header, so the header's visibility
        // follows whether the new list is empty.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val searchTerm: TextView = view.findViewById(R.id.previous_search_query)
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(
        view,
    ) {
        val headerTextView: TextView = view.findViewById(R.id.headerView)
        val subHeaderTextView: TextView = view.findViewById(R.id.subheaderView)
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }
}

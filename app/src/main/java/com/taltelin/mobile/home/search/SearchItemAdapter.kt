/*
 * Shows search suggestions in a RecyclerView, with a header at position 0 and one row per
 * SearchItem after it. Each item's type code of 0, 1 or 2 chooses the row's icon, the analytics
 * predictive option, and how its reported position is computed. updateData replaces the items, the
 * header text and the current search term, and that term is used both to format each row and in
 * the click event. Clicks reach the caller as an EmpathyClickEvent through onItemClick.
 */
package com.taltelin.mobile.home.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visibleIf
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.PredictiveOption
import com.taltelin.mobile.home.search.model.EmpathyClickEvent
import com.taltelin.mobile.home.search.model.SearchItem
import com.taltelin.mobile.home.search.view.toBoldSuggestion

class SearchItemAdapter(
    private var searchItems: List<SearchItem>,
    private var headerTextRes: Int = R.string.empathy_trending_header,
    private val onItemClick: (EmpathyClickEvent) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Text the user has typed, empty until updateData sets it.
     */
    private var searchTerm: String = ""

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE_HEADER -> {
                HeaderViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.two_line_list_header, viewGroup, false),
                )
            }
            else -> {
                ItemViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.product_search_item, viewGroup, false),
                )
            }
        }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is HeaderViewHolder -> {
                viewHolder.headerTextView.text =
                    viewHolder.headerTextView.context.getString(headerTextRes)
                viewHolder.subHeaderTextView.gone()
                viewHolder.headerTextView.visibleIf(searchItems.isNotEmpty())
            }
            is ItemViewHolder -> {
                // Rows outside 1..searchItems.size are skipped, so such a recycled row keeps
                // whatever text, icon and listener it was last given.
                if (position in 1..searchItems.size) {
                    val item = searchItems[position - 1]
                    viewHolder.searchTerm.text = item.toBoldSuggestion(searchTerm)
                    viewHolder.itemView.setOnClickListener {
                        onItemClick.invoke(
                            EmpathyClickEvent(
                                searchKeyword = item.term,
                                predictiveOption = item.type.toPredictiveOption(),
                                position = getGroupedItemPosition(position, item.type),
                                searchText = searchTerm,
                            ),
                        )
                    }
                    // The icon is set on every bind because a recycled row may have shown a
                    // different item type.
                    viewHolder.setIconDrawable(drawable = item.type.toDrawable())
                }
            }
        }
    }

    /**
     * With no items the header is dropped too, so an empty list shows nothing at all. Otherwise
     * the count has one extra row for the header.
     */
    override fun getItemCount(): Int = when {
        searchItems.isEmpty() -> 0
        else -> searchItems.size + 1
    }

    /**
     * Unlike the constructor value, headerTextRes here is a code and not a string resource.
     * toStringRes turns 0 into the suggestions header and any other value, including the default
     * 1, into the trending header.
     */
    fun updateData(
        searchItems: List<SearchItem>,
        headerTextRes: Int = VIEW_TYPE_ITEM,
        searchTerm: String = "",
    ) {
        this.searchItems = searchItems
        this.headerTextRes = headerTextRes.toStringRes()
        this.searchTerm = searchTerm
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int =
        if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM

    // Item types: 0 = historical, 1 = trending, 2 = autocomplete
    private fun Int.toPredictiveOption(): PredictiveOption {
        // Unknown codes fall back to Autocomplete, the same as 2.
        return when (this) {
            0 -> PredictiveOption.Historical
            1 -> PredictiveOption.Trending
            2 -> PredictiveOption.Autocomplete
            else -> PredictiveOption.Autocomplete
        }
    }

    // Autocomplete items are positioned after the trending ones
    private fun getGroupedItemPosition(position: Int, itemType: Int): Int =
        when (itemType) {
            // Historical and trending items keep the adapter position, which is 1-based because
            // the header sits at 0.
            0, 1 -> position
            // The count of trending items is subtracted. With items [trending, trending,
            // autocomplete], the autocomplete row at position 3 reports 3 - 2 = 1. Types other
            // than 0, 1 and 2 report 0.
            2 -> position - searchItems.count { it.type == 1 }
            else -> 0
        }

    /**
     * Codes other than 0 and 1, autocomplete included, get the search icon.
     */
    @DrawableRes
    private fun Int.toDrawable() =
        when (this) {
            0 -> R.drawable.kds_icons_history
            1 -> R.drawable.kds_icons_trending
            else -> R.drawable.kds_icons_search
        }

    class ItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val searchTerm: TextView = view.findViewById(R.id.searchItemTerm)

        /**
         * The icon view is looked up on each call instead of being held in a field like
         * searchTerm.
         */
        fun setIconDrawable(@DrawableRes drawable: Int) {
            view.findViewById<ImageView>(R.id.searchItemIcon).setImageResource(drawable)
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headerTextView: TextView = view.findViewById(R.id.headerView)
        val subHeaderTextView: TextView = view.findViewById(R.id.subheaderView)
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    @StringRes
    private fun Int.toStringRes(): Int =
        when (this) {
            0 -> R.string.empathy_suggestions_header
            else -> R.string.empathy_trending_header
        }
}

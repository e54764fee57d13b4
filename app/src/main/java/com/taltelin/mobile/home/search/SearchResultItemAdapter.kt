/*
 * Feeds a RecyclerView a search list of header rows and term rows, all read by position from one
 * SearchItemAdapterData object. That object supplies the list size, each row's view type, header
 * ids, items and analytics positions, so it must answer consistently for the same position. The
 * three update methods either replace the object or overwrite its search term, suggestion or
 * history lists, then redraw the whole list. A tap on a term row passes its text, its
 * PredictiveOption and a position back through the constructor callback.
 */
package com.taltelin.mobile.home.search

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dynatrace.android.callback.Callback
import com.taltelin.design.extensions.gone
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.PredictiveOption
import com.taltelin.mobile.home.search.model.EmpathyPredictiveSearchData
import com.taltelin.mobile.home.search.model.SearchItem
import com.taltelin.mobile.home.search.model.SearchItemAdapterData
import com.taltelin.mobile.home.search.view.toBoldSuggestion

class SearchResultItemAdapter(
    private val onItemClick: (searchText: String, type: PredictiveOption, position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_ITEM = 1
    }

    private var searchItemAdapterData: SearchItemAdapterData = SearchItemAdapterData()

    /**
     * Only VIEW_TYPE_HEADER gets the two-line header layout; every other view type inflates the
     * search item row.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.two_line_list_header, viewGroup, false)
            )
            else -> ItemViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.product_search_item, viewGroup, false)
            )
        }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(searchItemAdapterData: SearchItemAdapterData) {
        this.searchItemAdapterData = searchItemAdapterData
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is HeaderViewHolder -> {
                // Headers are tagged 3, while term rows carry their item type as the tag.
                viewHolder.itemView.tag = 3
                // When no header id exists for this position, a recycled view keeps whatever text
                // it showed before.
                searchItemAdapterData.getHeaders(position)?.let { searchOptionHeader ->
                    viewHolder.headerTextView.apply {
                        val headerText = context.getString(searchOptionHeader.toStringRes())
                        setText(headerText)
                        contentDescription =
                            context.getString(
                                R.string.search_items_list_heading_accessibility,
                                headerText
                            )
                    }
                    // Search headers use a single line, so the second line of the shared header
                    // layout is hidden.
                    viewHolder.subHeaderTextView.gone()
                }
            }
            is ItemViewHolder -> {
                val context = viewHolder.searchTerm.context
                val searchItem = searchItemAdapterData.getSearchItem(position)
                viewHolder.itemView.tag = searchItem.type

                val index: Int
                val size: Int

                // Type 0 marks a history item, shown as stored; any other type is a suggestion
                // styled by toBoldSuggestion against the current search term.
                if (searchItem.type == 0) {
                    // The 1-based number counts within the item's own section; indexOf returns the
                    // first equal entry, so equal items share a number, and an item missing from
                    // the list gets 0.
                    index = searchItemAdapterData.historyItems.indexOf(searchItem) + 1
                    viewHolder.searchTerm.text = searchItem.term
                    size = searchItemAdapterData.historyItems.size
                } else {
                    index = searchItemAdapterData.suggestionItems.indexOf(searchItem) + 1
                    viewHolder.searchTerm.text =
                        searchItem.toBoldSuggestion(searchItemAdapterData.searchTerm)
                    size = searchItemAdapterData.suggestionItems.size
                }

                with(viewHolder.searchTerm) {
                    // The position number is also the plural quantity; for the third of five
                    // history items the description is built from the term, 3 and 5.
                    contentDescription =
                        context.resources.getQuantityString(
                            R.plurals.search_items_list_item_accessibility,
                            index,
                            searchItem.term,
                            index,
                            size
                        )
                }

                // The listener captures this bind's item and position, so rebinding a recycled
                // view replaces it with the new row's values.
                viewHolder.itemView.setOnClickListener {
                    onItemClick.invoke(
                        searchItem.term,
                        searchItem.type.toPredictiveOption(),
                        searchItemAdapterData.getPositionForAnalytics(position, searchItem.type) ?: position
                    )
                }
                viewHolder.setIconDrawable(searchItem.type.toDrawable())
            }
        }
    }

    override fun getItemCount() = searchItemAdapterData.getItemCount()

    override fun getItemViewType(position: Int): Int = searchItemAdapterData.getItemViewType(position)

    /**
     * Type 2 and any unknown type both report Autocomplete.
     */
    private fun Int.toPredictiveOption() =
        when (this) {
            0 -> PredictiveOption.Historical
            1 -> PredictiveOption.Trending
            2 -> PredictiveOption.Autocomplete
            else -> PredictiveOption.Autocomplete
        }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSuggestions(suggestionData: EmpathyPredictiveSearchData) {
        searchItemAdapterData.apply {
            searchTerm = suggestionData.searchTerm
            suggestionItems = suggestionData.suggestions
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateHistoryData(historyData: List<SearchItem>) {
        // Replaces only the history list; the suggestions and search term stay as they were.
        searchItemAdapterData.historyItems = historyData
        notifyDataSetChanged()
    }

    class ItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val searchTerm: TextView = view.findViewById(R.id.searchItemTerm)
        /**
         * Looks the icon view up on every call instead of holding it like searchTerm.
         */
        fun setIconDrawable(resId: Int) {
            val icon: ImageView = view.findViewById(R.id.searchItemIcon)
            icon.setImageResource(resId)
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headerTextView: TextView = view.findViewById(R.id.headerView)
        val subHeaderTextView: TextView = view.findViewById(R.id.subheaderView)
    }

    /**
     * Type 0 shows the history icon and 1 the trending icon; 2 and any other type fall back to the
     * search icon.
     */
    private fun Int.toDrawable(): Int {
        return when (this) {
            1 -> R.drawable.kds_icons_trending
            0 -> R.drawable.kds_icons_history
            else -> R.drawable.kds_icons_search
        }
    }

    // Header ids: 0 = suggestions, 1 = trending, 2 = previous searches
    private fun Int.toStringRes(): Int {
        // Any unknown header id falls back to the trending title, the same as 1.
        return when (this) {
            2 -> R.string.home_search_previous_searches_title
            0 -> R.string.empathy_suggestions_header
            1 -> R.string.empathy_trending_header
            else -> R.string.empathy_trending_header
        }
    }
}

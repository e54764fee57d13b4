package com.taltelin.mobile.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.home.search.SearchType

/**
 * The loading row of the search lists: tells what is being searched for.
 */
class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** The loading text of a deep search for [searchString]. */
    fun setSearchString(searchString: String) {
        setSearchString(SearchType.DEEP_SEARCH.toCficEventSearchType(), searchString)
    }

    /** Category and filter searches have their own texts; the others name [searchString]. */
    fun setSearchString(searchType: Int, searchString: String?) {
        val context = itemView.context
        itemView.findViewById<TextView>(R.id.txt_loading).text = when (searchType) {
            SearchType.CATEGORY_SEARCH.toCficEventSearchType() -> context.getString(R.string.category_search_loading_text)
            SearchType.FILTER_SEARCH.toCficEventSearchType() -> context.getString(R.string.sort_and_filter_loading_results)
            else -> String.format(context.getString(R.string.home_deep_loading_text), searchString.orEmpty())
        }
    }
}

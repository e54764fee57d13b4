package com.taltelin.mobile.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R

/**
 * The row that introduces the results related to the searched term.
 */
class MoreResultsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setMoreResultText(searchString: String?) {
        itemView.findViewById<TextView>(R.id.more_results_text).text =
            itemView.context.getString(R.string.search_more_results_text, searchString.orEmpty())
    }
}

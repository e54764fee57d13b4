package com.taltelin.mobile.circular.view.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R

/**
 * The heading above the weekly ad items that match the search.
 */
class WeeklyAdSearchResultsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind() {
        itemView.findViewById<TextView>(R.id.search_results_header).setText(R.string.weekly_ad_search_results)
    }
}

/*
 * Fills the empty-results row of a RecyclerView with a message about the search that found
 * nothing. setSearchString and setSearchStringDepartment write the main message into the
 * R.id.empty view from a format string. The department variant also hides the additional and
 * action message views. setAdditionalMessageString shows the additional message and shows or hides
 * a clear-filters link that calls onClearFilters. Views are looked up on every call rather than
 * cached, and all text comes from the item view's context.
 */
package com.taltelin.mobile.search

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.home.search.view.addLink

class EmptyViewHolder(
    itemView: View,
    private val onClearFilters: () -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    fun setSearchString(searchString: String?) {

        // A null searchString leaves the earlier text in place, so a recycled holder keeps its
        // previous message.
        searchString?.let {
            itemView.findViewById<TextView>(R.id.empty).apply {
                text = String.format(
                    getString(R.string.home_no_deep_results),
                    searchString,
                )
            }
        }
    }

    fun setAdditionalMessageString(
        emptySpecialText: String?,
        showClearingFiltersText: Boolean = false,
    ) {
        itemView.findViewById<TextView>(R.id.empty_additional_message).apply {
            text = emptySpecialText
        }

        val additionalMessageTextView = itemView.findViewById<TextView>(R.id.empty_additional_message)
        // Made visible on every call, which undoes the gone() that setSearchStringDepartment may
        // have set on a recycled holder.
        additionalMessageTextView.visible()

        val clearMessageTextView = itemView.findViewById<TextView>(R.id.empty_action_message)
        clearMessageTextView.apply {
            if (showClearingFiltersText) {
                visible()
            } else {
                gone()
            }
        }
        // The link is attached whether or not the view is shown, and its click action forwards to
        // onClearFilters.
        clearMessageTextView.addLink(
            getString(R.string.clear_filters_link),
        ) {
            onClearFilters.invoke()
        }
    }

    fun setSearchStringDepartment(query: String, departmentString: String?) {

        // An empty query picks the format that takes only the department; otherwise the format
        // takes the query and then the department, in that order. A null departmentString is
        // rendered by String.format as the text "null".
        if (query.isEmpty()) {
            itemView.findViewById<TextView>(R.id.empty).apply {
                text = String.format(
                    getString(R.string.department_search_no_deep_results),
                    departmentString,
                )
            }
        } else {
            itemView.findViewById<TextView>(R.id.empty).apply {
                text = String.format(
                    getString(R.string.department_search_no_deep_results_with_query),
                    query,
                    departmentString,
                )
            }
        }

        // Hides both secondary views so a holder earlier filled by setAdditionalMessageString
        // shows no stale text.
        itemView.findViewById<TextView>(R.id.empty_additional_message).gone()
        itemView.findViewById<TextView>(R.id.empty_action_message).gone()
    }

    private fun getString(resId: Int) = itemView.context.getString(resId)
}

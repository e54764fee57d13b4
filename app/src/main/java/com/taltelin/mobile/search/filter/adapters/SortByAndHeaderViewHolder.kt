/*
 * Shows a header with the search term in bold and a radio group for the sort order. The group's
 * checked-change listener, attached once in init, passes the checked button's view id to the click
 * callback. Bind then formats the header and checks the button that matches the given sort item.
 */
package com.taltelin.mobile.search.filter.adapters

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.home.search.filter.model.SortItem

class SortByAndHeaderViewHolder(
    itemView: View,
    private val itemClickListener: (Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    init {
        itemView.findViewById<RadioGroup>(R.id.sort_radio_group).setOnCheckedChangeListener { _, checkId ->
            itemClickListener(checkId)
        }
    }

    fun bind(searchTerm: String, sortItem: SortItem) {

        val filteredResultText = itemView.context.getString(
            R.string.search_filtering_result_for_text,
            searchTerm
        )

        // Bold everything from the last occurrence of the search term to the end
        val boldStartIndex = filteredResultText.lastIndexOf(searchTerm)
        val filteredResultBold = SpannableStringBuilder(filteredResultText)
        // For formatted text "Results for cat" and term "cat", the span runs from index 12 to 15;
        // an empty term gives an index equal to the length, so the span is empty.
        filteredResultBold.setSpan(
            StyleSpan(Typeface.BOLD),
            boldStartIndex,
            filteredResultText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        itemView.findViewById<TextView>(R.id.filteringHeaderTextView).text = filteredResultBold

        // Items are matched by displayName; if neither matches, the buttons keep the state the
        // view already had. Checking a button here also fires the group listener set in init.
        if (sortItem.displayName == SortItem.relevance.displayName) {
            itemView.findViewById<RadioButton>(R.id.relevance).isChecked = true
            itemView.findViewById<RadioButton>(R.id.relevance).enable()
        } else if (sortItem.displayName == SortItem.alphabetic.displayName) {
            itemView.findViewById<RadioButton>(R.id.alphabetical).isChecked = true
            itemView.findViewById<RadioButton>(R.id.alphabetical).enable()
        }
    }
}

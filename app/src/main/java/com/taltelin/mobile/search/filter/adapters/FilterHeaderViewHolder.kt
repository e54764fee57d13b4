/*
 * Binds one collapsible filter section header: it sets the title, picks a chevron for the
 * collapsed state, forwards row clicks to the caller's callback and fills the applied-filter
 * summary, which it shows only while the section is collapsed.
 */
package com.taltelin.mobile.search.filter.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.components.MultiValueTextView

class FilterHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each call looks every view up again and replaces the click listener, so a recycled holder
     * keeps no callback from the item it showed before.
     */
    fun bind(data: FilterHeaderData, isCollapsed: Boolean, itemClick: () -> Unit) {

        itemView.findViewById<TextView>(R.id.headerTextView).text = data.headerTitle

        // Collapsed shows a down chevron, expanded shows an up chevron.
        val iconRes = if (isCollapsed) {
            R.drawable.kds_icons_chevron_down
        } else {
            R.drawable.kds_icons_chevron_up
        }

        itemView.findViewById<ImageView>(R.id.headerArrowView).setImageResource(iconRes)

        itemView.setOnClickListener { itemClick() }

        itemView.findViewById<MultiValueTextView>(R.id.appliedFilterList).setDefaultText(itemView.context.getText(R.string.filter_value_all))
        itemView.findViewById<MultiValueTextView>(R.id.appliedFilterList).setDefaultContentDescription(itemView.context.getText(R.string.filter_facet_none_selected))
        itemView.findViewById<MultiValueTextView>(R.id.appliedFilterList).setValues(data.appliedFilters)
        // The applied-filter summary is only shown while the section is collapsed
        itemView.findViewById<MultiValueTextView>(R.id.appliedFilterList).visibility = if (!isCollapsed) View.GONE else View.VISIBLE
    }
}

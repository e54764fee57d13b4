/*
 * Fills one facet row: the label shows the name and count, and the checkbox shows whether the
 * facet is in the selected list. Clicks on the row or the checkbox report the holder's current
 * adapter position to the callback passed at construction.
 */
package com.taltelin.mobile.home.search.filter.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.service.FilterFacet
import java.util.Locale

class FilterOptionViewHolder(
    itemView: View,
    private val handleItemClick: (position: Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    fun configure(currentOption: FilterFacet, selectedOptions: List<FilterFacet>) {
        // Membership uses FilterFacet equality, not identity.
        val isSelectedFacet = currentOption in selectedOptions
        val accessibilityText =
            if (isSelectedFacet) {
                itemView.context.getString(R.string.search_name_selected_hint, currentOption.facetName)
            } else {
                currentOption.facetName
            }

        itemView.findViewById<TextView>(R.id.option_name)
            .contentDescription = accessibilityText

        // A facet named Red with a display count of 12 shows as "Red (12)".
        itemView.findViewById<TextView>(R.id.option_name).text =
            String.format(
                Locale.getDefault(),
                "%s (%s)",
                currentOption.facetName,
                currentOption.displayCount
            )

        itemView.findViewById<CheckBox>(R.id.filter_checkbox).isChecked = isSelectedFacet
        // Each configure call replaces the listeners of the recycled holder. Clicking does not
        // change the checked state here; it only reports the position.
        itemView.findViewById<CheckBox>(R.id.filter_checkbox).setOnClickListener { onItemClick(it) }
        itemView.setOnClickListener { onItemClick(it) }
    }

    /**
     * On clicked calls back with adapter position to handle application logic
     */
    private fun onItemClick(v: View) {
        // The position is read at click time, so it stays correct after rows shift. NO_POSITION,
        // seen during removal or pending layout, drops the click.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            handleItemClick(adapterPosition)
        }
    }
}

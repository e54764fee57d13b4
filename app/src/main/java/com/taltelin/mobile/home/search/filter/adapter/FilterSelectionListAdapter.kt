/*
 * Lists filter facet options under an expandable header and marks those in the current selection.
 * Callers push data through updateData or updateSelectionData, which replace the held selection
 * and redraw every row. The sortAndFilterRevamp flag decides whether the parent or this class
 * builds the rows, and binding then configures any FilterOptionViewHolder.
 */
package com.taltelin.mobile.home.search.filter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.service.FilterFacet

public class FilterSelectionListAdapter<T : FilterFacet>(
    private val handleItemClick: (Int) -> Unit,
    private val sortAndFilterRevamp: Boolean = false,
    headerTitle: String = "",
    onSectionExpanded: (ExpandableFilterHeaderAdapter<T>) -> Unit = {},
    onSectionCollapsed: () -> Unit = {}
) : ExpandableFilterHeaderAdapter<T>(headerTitle, onSectionExpanded, onSectionCollapsed) {

    // The adapter's own copy of the chosen options, refilled in place by both update methods and
    // handed to each option row on bind.
    private val selectedOptions = mutableListOf<T>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // With the flag on, the parent builds the holder; otherwise a filter_option row wired to
        // handleItemClick.
        return if (sortAndFilterRevamp) {
            super.onCreateViewHolder(parent, viewType)
        } else {
            onCreateCustomViewHolder(parent, viewType)
        }
    }

    fun updateData(availableOptions: List<T>, selectedOptions: List<T>) {
        this.selectedOptions.clear()
        this.selectedOptions.addAll(selectedOptions)
        expandableFiltersWithHeader.setFilters(availableOptions, sortAndFilterRevamp)
        notifyDataSetChanged()
    }

    // Leaves the option list as it is and swaps only the selection.
    fun updateSelectionData(selectedOptions: List<T>) {
        this.selectedOptions.clear()
        this.selectedOptions.addAll(selectedOptions)

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (sortAndFilterRevamp) {
            super.onBindViewHolder(holder, position)
        }
        // A position with no filter yields null and is skipped; holders of any other type are not
        // configured here.
        expandableFiltersWithHeader.getOrNull(position)?.let {
            when (holder) {
                is FilterOptionViewHolder -> holder.configure(it, selectedOptions)
            }
        }
    }

    override fun getItemCount(): Int {
        return expandableFiltersWithHeader.count
    }

    fun getFilterOptionAt(position: Int) = expandableFiltersWithHeader.getOrNull(position)

    override fun onCreateCustomViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return FilterOptionViewHolder(
            inflater.inflate(R.layout.filter_option, parent, false),
            handleItemClick
        )
    }

    // All custom rows report the same type, so they share one holder kind.
    override fun getCustomItemViewType(position: Int) = 1

}

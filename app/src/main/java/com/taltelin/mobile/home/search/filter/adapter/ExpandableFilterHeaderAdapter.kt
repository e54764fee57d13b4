package com.taltelin.mobile.home.search.filter.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.taltelin.mobile.R
import com.taltelin.mobile.home.search.filter.model.ExpandableFiltersWithHeader
import com.taltelin.mobile.search.filter.adapters.FilterHeaderData
import com.taltelin.mobile.search.filter.adapters.FilterHeaderViewHolder
import com.taltelin.mobile.ui.extensions.inflate

/**
 * Uses [com.taltelin.mobile.search.filter.adapters.FilterHeaderData]
 * A single adapter to render a filter section header and support expand/collapse behavior
 */
abstract class ExpandableFilterHeaderAdapter<T>(
    headerTitle: String,
    private val onSectionExpanded: (ExpandableFilterHeaderAdapter<T>) -> Unit,
    private val onSectionCollapsed: () -> Unit
) : RecyclerView.Adapter<ViewHolder>() {
    private val filterHeaderData: FilterHeaderData = FilterHeaderData(headerTitle)

    protected val expandableFiltersWithHeader =
        ExpandableFiltersWithHeader<T>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return when (viewType) {
            // view type 0 is the header row
            0 -> FilterHeaderViewHolder(parent.inflate(R.layout.search_filter_header))
            else -> onCreateCustomViewHolder(parent, viewType)
        }
    }

    /**
     * Position 0 is always the header, so subclasses must never return view type 0 for other rows
     * or they get a header holder.
     */
    override fun getItemViewType(position: Int) = if (position == 0) 0 else getCustomItemViewType(
        position
    )

    abstract fun onCreateCustomViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder

    abstract fun getCustomItemViewType(position: Int): Int

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is FilterHeaderViewHolder ->
                holder.bind(
                    filterHeaderData,
                    expandableFiltersWithHeader.isCollapsed
                ) {
                    // Row is clicked. Expand or collapse based on isCollapsed flag.
                    toggleExpandCollapse()
                    // Checked after the toggle, so onSectionExpanded fires only when the tap
                    // expanded the section.
                    if (!expandableFiltersWithHeader.isCollapsed) {
                        onSectionExpanded(this)
                    }
                }
        }
    }

    fun isCollapsed() = expandableFiltersWithHeader.isCollapsed

    /**
     * Collapse section and notify the collapse callback
     */
    fun collapseSectionWithApply() {
        // State is collapsed before the callback runs, so the callback sees isCollapsed() as true.
        collapseSection()
        onSectionCollapsed()
    }

    /**
     * Collapse section without notifying the collapse callback
     */
    fun collapseSection() {
        // we set first isCollapsed, then notify the changes
        expandableFiltersWithHeader.collapseFilters()
        // Rebinds the header so its indicator reflects the new collapsed state.
        notifyItemChanged(0)
        notifyItemRangeRemoved(1, expandableFiltersWithHeader.countWithoutHeader)
    }

    /**
     * A tap that collapses goes through collapseSectionWithApply, so onSectionCollapsed fires;
     * collapseSection alone does not fire it.
     */
    private fun toggleExpandCollapse() {
        if (expandableFiltersWithHeader.isCollapsed) {
            // expand
            expandSection()
        } else {
            //collapse
            collapseSectionWithApply()
        }
    }

    private fun expandSection() {
        // we set first isCollapsed, then notify the changes
        expandableFiltersWithHeader.expandFilters()
        notifyItemChanged(0)
        notifyItemRangeInserted(1, expandableFiltersWithHeader.countWithoutHeader)
    }

    /**
     * Updates the applied filters shown in [FilterHeaderData] and refreshes the header
     */
    fun setAppliedFilters(appliedFilters: List<String>) {
        filterHeaderData.appliedFilters = appliedFilters
        // Only the header row shows applied filters, so only position 0 is refreshed.
        notifyItemChanged(0)
    }
}

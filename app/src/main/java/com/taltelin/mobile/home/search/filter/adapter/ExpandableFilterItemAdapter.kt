/*
 * Extends the header adapter with rows that form a tree, where each item can show or hide its
 * sub-items, and keeps the RecyclerView in step by sending change, insert and remove notifications
 * at the item's position in expandableFiltersWithHeader. With sortAndFilterRevamp set, the parent
 * builds and binds the header row at position 0. Without it, subclasses build every view holder
 * and pick every view type. Expanding an item first collapses the items returned by
 * getOtherExpandedFilters. Subclasses supply view holder creation and item binding.
 */
package com.taltelin.mobile.home.search.filter.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.taltelin.mobile.home.search.filter.model.ExpandableItem
import com.taltelin.mobile.home.search.filter.model.collapseFilter
import com.taltelin.mobile.home.search.filter.model.expandFilter
import com.taltelin.mobile.home.search.filter.model.getExpandedFilters
import com.taltelin.mobile.home.search.filter.model.getOtherExpandedFilters

/**
 * Name/display count items should implement ExpandableItem type & these adapters should inherit this to show sub facets
 */
abstract class ExpandableFilterItemAdapter<T>(
    private val sortAndFilterRevamp: Boolean,
    headerTitle: String,
    onSectionExpanded: (ExpandableFilterHeaderAdapter<ExpandableItem<T>>) -> Unit = {},
    onSectionCollapsed: () -> Unit = {}
) : ExpandableFilterHeaderAdapter<ExpandableItem<T>>(
    headerTitle, onSectionExpanded, onSectionCollapsed
) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // With the flag off, view type 0 gets no header handling, and getViewHolder receives the
        // raw view type as its level argument.
        return if (sortAndFilterRevamp) {
            super.onCreateViewHolder(parent, viewType)
        } else {
            getViewHolder(parent, viewType)
        }
    }

    override fun getItemCount() = expandableFiltersWithHeader.count

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The parent only binds a FilterHeaderViewHolder, yet bindDataToViewHolder below still
        // runs for every position whose getOrNull result is non-null, header position included.
        if (sortAndFilterRevamp) {
            super.onBindViewHolder(holder, position)
        }
        expandableFiltersWithHeader.getOrNull(position)?.let {
            bindDataToViewHolder(holder, it)
        }
    }

    override fun getItemViewType(position: Int) = if (sortAndFilterRevamp) super.getItemViewType(
        position
    ) else getCustomItemViewType(position)

    // Each other expanded item is collapsed before this one expands, so its rows are removed first
    // and getPositionOf later reads the shortened list.
    protected fun onExpand(item: ExpandableItem<T>) {
        // close other level1 filters in accordion mode
        val otherExpandedFilters =
            getOtherExpandedFilters(
                expandableFiltersWithHeader,
                item
            )
        otherExpandedFilters.forEach {
            if (it.expanded) onCollapse(it)
        }

        expandItem(item)
    }

    // Children are collapsed depth-first, before their parent. For example, an item with 3
    // sub-items, one of them showing 2 rows, removes those 2 rows first and then removes 3 rows
    // below the item.
    protected fun onCollapse(item: ExpandableItem<T>) {
        item.subExpandableItems?.forEach {
            onCollapse(it)
        }
        if (item.expanded) collapseItem(item)
    }

    protected fun collapseAll() {
        getExpandedFilters(expandableFiltersWithHeader).forEach {
            onCollapse(it)
        }
    }

    private fun expandItem(item: ExpandableItem<T>) {
        expandFilter(
            expandableFiltersWithHeader,
            item
        )
        val position =
            expandableFiltersWithHeader.getPositionOf(item)
        // -1 means the item is not in the list: the model state has already changed, but no
        // notification is sent.
        if (position == -1) return
        notifyItemChanged(position)
        item.subExpandableItems?.let {
            // Only direct sub-items are counted. An item at position 4 with 3 sub-items announces
            // rows 5 to 7 as inserted.
            notifyItemRangeInserted(position + 1, it.size)
        }
    }

    // Recursion reaches the root first, so ancestors expand top-down and each position is looked
    // up after its parent's rows exist. Unlike onExpand, other expanded items are left open.
    protected fun expandHierarchy(item: ExpandableItem<T>) {
        item.parent?.let {
            expandHierarchy(it)
        }
        expandItem(item)
    }

    private fun collapseItem(item: ExpandableItem<T>) {
        collapseFilter(
            expandableFiltersWithHeader,
            item
        )
        val position =
            expandableFiltersWithHeader.getPositionOf(item)
        if (position == -1) return
        notifyItemChanged(position)
        item.subExpandableItems?.let {
            notifyItemRangeRemoved(position + 1, it.size)
        }

    }

    abstract fun getViewHolder(
        parent: ViewGroup,
        level: Int
    ): ViewHolder

    abstract fun bindDataToViewHolder(
        holder: ViewHolder,
        expandableItem: ExpandableItem<T>
    )
}

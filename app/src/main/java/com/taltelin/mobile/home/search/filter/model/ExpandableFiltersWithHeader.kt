package com.taltelin.mobile.home.search.filter.model

import com.taltelin.mobile.home.search.util.clearAndAdd

/**
 * Manages expandable filter items along with optional header depending on the
 * [ExpandableFiltersWithHeader.sortAndFilterRevamp] flag.
 */
class ExpandableFiltersWithHeader<T> {

    private val filterItems = mutableListOf<T>()

    private var sortAndFilterRevamp = false

    var isCollapsed = true
        private set

    /**
     * Add new set of filter items replacing any previously existing items, if present.
     *
     * @param filters the filter items to add
     * @param sortAndFilterRevamp if true, a header item is also added above list of filter items
     */
    fun setFilters(filters: List<T> = emptyList(), sortAndFilterRevamp: Boolean = false) {
        // Calling with no arguments clears all items and turns header mode off; isCollapsed keeps
        // its current value.
        this.sortAndFilterRevamp = sortAndFilterRevamp
        filterItems.clearAndAdd(filters)
    }

    /**
     * Expand the filter item UI
     */
    fun expandFilters() {
        isCollapsed = false
    }

    /**
     * Collapse the filter item UI
     */
    fun collapseFilters() {
        isCollapsed = true
    }

    /**
     * Returns the number of filter items including header item dependent on
     * [ExpandableFiltersWithHeader.sortAndFilterRevamp] flag
     */
    val count: Int get() =
        if (sortAndFilterRevamp) {
            // In header mode an empty list shows nothing, not even the header. When collapsed only
            // the header row counts. Otherwise, 3 items expanded count as 4.
            when {
                filterItems.isEmpty() -> 0
                isCollapsed -> 1
                else -> filterItems.size + 1
            }
        } else {
            filterItems.size
        }

    /**
     * Get the position of the specified filter item in the list of all filter items.
     * This will return position of the specified filter item depending on the
     * [ExpandableFiltersWithHeader.sortAndFilterRevamp] flag.
     */
    fun getPositionOf(item: T) =
        if (sortAndFilterRevamp) {
            // The header takes position 0, so index 2 maps to position 3. A missing item stays -1
            // instead of becoming 0. getOrNull reverses this, so position 0 gives null.
            if (filterItems.contains(item)) filterItems.indexOf(item) + 1 else -1
        } else {
            filterItems.indexOf(item)
        }

    /**
     * Get the filter item at the specified position. This will return filter item at the
     * specified position depending on the [ExpandableFiltersWithHeader.sortAndFilterRevamp] flag.
     */
    fun getOrNull(position: Int) = filterItems.getOrNull(
        if (sortAndFilterRevamp) position - 1 else position
    )

    /**
     * Get the total count of filter items. This will return count of filter items
     * irrespective of whether header should be added or not.
     */
    val countWithoutHeader get() = filterItems.size

    /**
     * Get the position of the specified filter in the list of all filter items.
     * @param filter the filter whose position to return
     * @return position of the specified filter
     */
    fun indexOf(filter: T) = filterItems.indexOf(filter)

    /**
     * Insert the specified children after specified parent.
     */
    fun insertFiltersAfter(parent: T, children: List<T>) {
        // If the parent is not listed, nothing is inserted. Children go directly after the parent,
        // in their given order.
        val positionOfParent = indexOf(parent).takeIf { it >= 0 } ?: return
        filterItems.addAll(positionOfParent + 1, children)
    }

    /**
     * Remove the specified children after specified parent.
     */
    fun removeFiltersAfter(parent: T, children: List<T>) {
        if (filterItems.contains(parent)) {
            // This removes every occurrence of each child wherever it sits. Nothing is removed if
            // the parent is not listed.
            filterItems.removeAll(children)
        }
    }

    /**
     * Get the filter items matching the specified [predicate].
     */
    fun selectFilters(predicate: (T) -> Boolean): List<T> = filterItems.filter(predicate)
}

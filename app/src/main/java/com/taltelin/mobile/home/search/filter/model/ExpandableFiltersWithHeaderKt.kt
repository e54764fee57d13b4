@file:JvmName("ExpandableFiltersWithHeaderKt")

package com.taltelin.mobile.home.search.filter.model

/**
 * Expand the specified [ExpandableItem] in the list of filter items and show its sub-filters.
 * @param filter the [ExpandableItem] to expand
 */
internal fun <T> ExpandableFiltersWithHeader<ExpandableItem<T>>.expandFilter(
    filter: ExpandableItem<T>
) {
    // The state is set before inserting, so it changes even if the filter is not in the list. Null
    // sub-items count as empty.
    filter.setExpanded()
    insertFiltersAfter(filter, filter.getSubExpandableItems().orEmpty())
}

/**
 * Collapse the specified [ExpandableItem] in the list of filter items and hide its sub-filters.
 * @param filter the [ExpandableItem] to collapse
 */
internal fun <T> ExpandableFiltersWithHeader<ExpandableItem<T>>.collapseFilter(
    filter: ExpandableItem<T>
) {
    // The item is marked collapsed even when it is not listed and nothing is removed.
    filter.setCollapsed()
    removeFiltersAfter(filter, filter.getSubExpandableItems().orEmpty())
}

/**
 * Get list of all the expanded filters.
 */
internal fun <T> ExpandableFiltersWithHeader<ExpandableItem<T>>.getExpandedFilters(): List<ExpandableItem<T>> =
    selectFilters { it.getExpanded() }

/**
 * Get list of all expanded filters except filters in the hierarchy of the specified selected filter.
 * @param selectedFilter the filter whose hierarchy filter items to exclude
 * @return list of all expanded filters except filters in the hierarchy of the selected filter
 */
internal fun <T> ExpandableFiltersWithHeader<ExpandableItem<T>>.getOtherExpandedFilters(
    selectedFilter: ExpandableItem<T>
): List<ExpandableItem<T>> =
    selectFilters {
        // The selected filter, its parent and its grandparent are left out of the result even when
        // expanded.
        it.getExpanded() && it.isNotInHierarchyOf(selectedFilter)
    }

/*
 * The same operations in the static form (filters passed first) the filter adapters call them in.
 */

@JvmName("expandFilterIn")
internal fun <T> expandFilter(
    filters: ExpandableFiltersWithHeader<ExpandableItem<T>>,
    filter: ExpandableItem<T>
) = filters.expandFilter(filter)

@JvmName("collapseFilterIn")
internal fun <T> collapseFilter(
    filters: ExpandableFiltersWithHeader<ExpandableItem<T>>,
    filter: ExpandableItem<T>
) = filters.collapseFilter(filter)

@JvmName("getExpandedFiltersIn")
internal fun <T> getExpandedFilters(
    filters: ExpandableFiltersWithHeader<ExpandableItem<T>>
): List<ExpandableItem<T>> = filters.getExpandedFilters()

@JvmName("getOtherExpandedFiltersIn")
internal fun <T> getOtherExpandedFilters(
    filters: ExpandableFiltersWithHeader<ExpandableItem<T>>,
    selectedFilter: ExpandableItem<T>
): List<ExpandableItem<T>> = filters.getOtherExpandedFilters(selectedFilter)

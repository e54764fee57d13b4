package com.taltelin.mobile.search

import com.taltelin.mobile.commons.domains.SearchFilter
import com.taltelin.mobile.commons.service.FilterFacet
import com.taltelin.mobile.commons.service.ProductJsonWrapper
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy
import com.taltelin.mobile.home.search.filter.model.SortItem

/**
 * [FilterDataCreator] responsible for creating and setting data in [FilterData]
 */
object FilterDataCreator {

    /**
     * Creates [FilterData] from [ProductJsonWrapper.MetaData], [searchQuery], [itemHierarchy], [SortItem].
     * Also takes a [SearchFilter] instance which can be null
     */
    fun createFilterData(
        metaData: ProductJsonWrapper.MetaData,
        searchQuery: String,
        itemHierarchy: List<ItemHierarchy>?,
        sortItem: SortItem?,
        searchFilter: SearchFilter?,
    ): FilterData {
        // The fallback is passed to removeRedundantSearchFilters, which trims its brand and
        // nutrition lists in place.
        val effectiveSearchFilter = searchFilter ?: SearchFilter.getDefault()
        removeRedundantSearchFilters(effectiveSearchFilter, metaData)
        return FilterData(
            metaData = metaData,
            searchQuery = searchQuery,
            itemHierarchy = itemHierarchy ?: listOf(),
            sortItem = sortItem ?: SortItem.getBy(0) ?: SortItem.relevance,
            searchFilter = effectiveSearchFilter,
        )
    }

    /**
     * Removes the search filter facets that are not available in the product meta data facets
     */
    private fun removeRedundantSearchFilters(
        searchFilter: SearchFilter,
        metaData: ProductJsonWrapper.MetaData,
    ) {
        // When the metadata has no facets, the selected filters are kept unchanged.
        metaData.facets?.let { facets ->
            removeRedundantFilterFacets(searchFilter.brands, facets.brands)
            removeRedundantFilterFacets(searchFilter.nutritions, facets.nutritions)
        }
    }

    /**
     * Removes redundant filter facets from the already searched filtered list using the available list.
     * Removes every filter from the source list whose facet is not in the available list,
     * or clears the source list when the available list is null or empty
     */
    private fun removeRedundantFilterFacets(
        searchedList: MutableList<out FilterFacet>?,
        availableList: List<FilterFacet>?,
    ) {
        searchedList?.run {
            // With no available facets of this kind, every selected facet of that kind is dropped.
            if (availableList.isNullOrEmpty()) {
                clear()
            } else {
                // An explicit iterator is used so entries can be removed during the walk without a
                // ConcurrentModificationException.
                val it = iterator()
                while (it.hasNext()) {
                    val next = it.next()
                    var match = false
                    // Facets are matched by facetName only; a selected facet survives if any
                    // available facet shares its name.
                    availableList.forEach { facet ->
                        if (facet.facetName == next.facetName) {
                            match = true
                        }
                    }
                    if (!match) {
                        it.remove()
                    }
                }
            }
        }
    }
}

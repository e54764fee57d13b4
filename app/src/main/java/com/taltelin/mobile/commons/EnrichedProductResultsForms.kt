@file:JvmName("EnrichedProductResultsForms")

package com.taltelin.mobile.commons

import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.service.ProductJsonWrapper
import com.taltelin.mobile.espot.Espot

/**
 * [EnrichedProductResults] under the parameter names the search clients use: total count, the
 * count in this page, the page's start and size, the search term (none gives an empty one), the
 * products, the metadata, the search type, espots and quick filters.
 */
@Suppress("FunctionName", "LongParameterList")
fun EnrichedProductResults(
    totalCount: Int,
    currentItemCount: Int,
    startPosition: Int,
    numberOfResults: Int,
    searchTerm: String?,
    products: List<EnrichedProduct>,
    metaData: ProductJsonWrapper.MetaData?,
    searchTypeKeyword: Int,
    eSpots: List<Espot>?,
    quickFilters: List<ProductJsonWrapper.QuickFilter>?
): EnrichedProductResults = EnrichedProductResults(
    foundCount = totalCount,
    returnedCount = currentItemCount,
    offsetCount = startPosition,
    limitCount = numberOfResults,
    searchString = searchTerm.orEmpty(),
    items = products,
    metadata = metaData,
    searchType = searchTypeKeyword,
    espots = eSpots,
    quickFilters = quickFilters
)

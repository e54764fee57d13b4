package com.taltelin.mobile.home.search.filter.model

import com.taltelin.mobile.commons.service.Brand
import com.taltelin.mobile.commons.service.Department
import com.taltelin.mobile.commons.service.Nutrition

/**
 * Data class that holds available and selected filters performed on the products
 *
 * @param departments filter.
 * @param nutritions filter.
 * @param brands filter.
 */
data class RelevantFilters(
    val departments: List<Department> = emptyList(),
    val nutritions: List<Nutrition> = emptyList(),
    val brands: List<Brand> = emptyList(),
    val sortItems: List<SortItem> = listOf(SortItem.relevance, SortItem.alphabetic),
    val actionType: FilterActionType = FilterActionType.APPLY,
)

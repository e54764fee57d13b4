package com.taltelin.mobile.home.search.filter.adapter.department

import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy

/**
 * Told of the department, category and sub-category chosen, from the top down.
 */
interface DepartmentItemSelectionListener {
    fun onItemClick(selectedItems: List<ItemHierarchy>)
}

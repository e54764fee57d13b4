package com.taltelin.mobile.home.search.filter.model

import com.taltelin.mobile.digitalcoupons.domain.FilterGroup
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy
import java.util.LinkedList
import javax.inject.Inject

/**
 * Turns the coupon filter groups into the category tree of the filter screen: one department per
 * group, holding a select-all row (when the group allows it) and one category per option.
 */
class FilterGroupDataMapper @Inject constructor() {

    /**
     * @param filterGroups the groups to show, in order.
     * @param selectedOptions ids of the options that are checked.
     * @param expandedCategoryId id of the group shown expanded; empty for none.
     * @return the tree; call [FilterCategoryCollection.flatten] for the rows.
     */
    fun convertFromFilterGroup(
        filterGroups: List<FilterGroup>,
        selectedOptions: List<String>,
        expandedCategoryId: String
    ): FilterCategoryCollection {
        val departments = LinkedList<FilterCategory>()
        filterGroups.forEach { group ->
            val expanded = group.id == expandedCategoryId
            val parentHierarchy = listOf(ItemHierarchy(CategoryLevel.DEPARTMENT, group.id, group.name))
            val children = LinkedList<FilterCategory>()
            if (group.allowSelectAll) {
                children.add(
                    FilterCategory(
                        name = "",
                        level = CategoryLevel.CATEGORY,
                        productCount = null,
                        subCategories = null,
                        id = group.id + SELECT_ALL_ID_SUFFIX,
                        isChecked = false,
                        hierarchy = parentHierarchy,
                        isVisible = expanded,
                        expanded = false,
                        isLastChild = false,
                        color = "",
                        isSelectAll = true
                    )
                )
            }
            group.subCategories.forEachIndexed { index, option ->
                children.add(
                    FilterCategory(
                        name = option.name,
                        level = CategoryLevel.CATEGORY,
                        productCount = option.couponCount,
                        subCategories = null,
                        id = option.id,
                        isChecked = selectedOptions.contains(option.id),
                        hierarchy = parentHierarchy,
                        isVisible = expanded,
                        expanded = false,
                        isLastChild = index == group.subCategories.lastIndex,
                        color = option.color ?: "",
                        isSelectAll = false
                    )
                )
            }
            departments.add(
                FilterCategory(
                    name = group.name,
                    level = CategoryLevel.DEPARTMENT,
                    productCount = group.subCategories.sumOf { it.couponCount },
                    subCategories = FilterCategoryCollection(children),
                    id = group.id,
                    isChecked = false,
                    hierarchy = null,
                    isVisible = true,
                    expanded = expanded,
                    isLastChild = false,
                    color = "",
                    isSelectAll = false
                )
            )
        }
        return FilterCategoryCollection(departments)
    }

    private companion object {
        const val SELECT_ALL_ID_SUFFIX = "_select_all"
    }
}

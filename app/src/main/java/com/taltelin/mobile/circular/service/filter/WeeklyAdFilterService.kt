package com.taltelin.mobile.circular.service.filter

import com.taltelin.mobile.circular.model.ShoppingListWeeklyAdItem
import com.taltelin.mobile.circular.model.WeeklyAdAdapterItem
import com.taltelin.mobile.circular.model.WeeklyAdAdapterSection
import javax.inject.Inject

/**
 * Groups the items of a circular into its categories and filters them by the search term.
 */
class WeeklyAdFilterService @Inject constructor() {

    /**
     * A filter and the value it filters by.
     */
    class Filter(var param: String? = null)

    val titleFilter = Filter()

    private var items: List<ShoppingListWeeklyAdItem> = emptyList()
    private var isSearchOpen = false

    /**
     * Takes the items of a circular; while the search is open they are filtered by the current
     * term.
     */
    fun setItems(items: List<ShoppingListWeeklyAdItem>, isSearchOpen: Boolean): List<WeeklyAdAdapterSection> {
        this.items = items
        this.isSearchOpen = isSearchOpen
        return filter()
    }

    /**
     * Filters the items by a term; a null term clears the filter.
     */
    fun filterByTerm(term: String?): List<WeeklyAdAdapterSection> {
        titleFilter.param = term
        return filter()
    }

    private fun filter(): List<WeeklyAdAdapterSection> {
        val term = titleFilter.param?.trim().orEmpty()
        val shown = when {
            !isSearchOpen || term.isEmpty() -> items
            else -> items.filter { item ->
                listOfNotNull(item.weeklyAdItem.title, item.weeklyAdItem.description)
                    .any { it.contains(term, ignoreCase = true) }
            }
        }
        return shown.groupBy { it.weeklyAdItem.categoryId }.map { (categoryId, categoryItems) ->
            WeeklyAdAdapterSection(
                categoryId,
                categoryItems.first().weeklyAdItem.categoryName.orEmpty(),
                categoryItems.map { WeeklyAdAdapterItem(it.weeklyAdItem, it.shoppingListCount) }
            )
        }
    }
}

package com.taltelin.mobile.searchhistory

import com.taltelin.mobile.search.category.model.Category

/**
 * Contract of the search landing options: recent searches, the scan and favorites options, and
 * the primary categories of the store.
 */
interface SearchHistoryContract {

    interface View {
        fun tryLaunchingScan()

        fun launchFavorites()

        fun displayPrimarySearchCategories(categories: List<Category>)
    }

    interface Presenter {
        fun getSearchHistory(): List<String>

        fun getOptionItems(): List<OptionItem>

        fun onItemClick(item: OptionItem)

        fun getSearchCategories()

        fun setHasFavorites(hasFavorites: Boolean)

        fun setFromShoppingList(fromShoppingList: Boolean)

        fun setFromModifyOrderFlow(fromModifyOrderFlow: Boolean)

        fun setFromWeeklyCollection(fromWeeklyCollection: Boolean)

        fun setDivisionStoreNumber(divisionStoreNumber: String?)

        fun setSmallDevice(smallDevice: Boolean)
    }
}

/*
 * Holds the flags its setters receive and reads them each time the view asks for options, so
 * setters must run before getOptionItems. attachView stores the view and pushes the primary
 * categories at once, which needs setDivisionStoreNumber first; otherwise nothing is shown until
 * getSearchCategories is called again. Clicks and categories go to the view only while one is
 * attached.
 */
package com.taltelin.mobile.searchhistory.presenter

import com.taltelin.mobile.home.search.repository.PreviousSearchesRepository
import com.taltelin.mobile.search.category.cache.SearchCategoryCacheManager
import com.taltelin.mobile.searchhistory.OptionItem
import com.taltelin.mobile.searchhistory.SearchHistoryContract
import javax.inject.Inject

/**
 * Offers scanning on phones, and the favorites when the customer has some and is shopping for the
 * cart (not a list, the regulars or an order being changed). The primary categories come from the
 * store's cached categories.
 */
class SearchHistoryPresenterImpl @Inject constructor(
    private val previousSearchesRepository: PreviousSearchesRepository,
    private val searchCategoryCacheManager: SearchCategoryCacheManager
) : SearchHistoryContract.Presenter {

    private var view: SearchHistoryContract.View? = null
    private var hasFavorites = false
    private var fromShoppingList = false
    private var fromModifyOrderFlow = false
    private var fromWeeklyCollection = false
    /**
     * The default is true, so scanning is offered unless setSmallDevice(false) is called.
     */
    private var smallDevice = true
    private var divisionStoreNumber: String? = null

    fun attachView(view: SearchHistoryContract.View) {
        this.view = view
        getSearchCategories()
    }

    fun detachView() {
        view = null
    }

    override fun getSearchHistory(): List<String> = previousSearchesRepository.getAllPreviousSearches()

    /**
     * Example: smallDevice true, hasFavorites true and fromShoppingList true give only
     * [SCAN_OPTION]; with every flag false the list is empty.
     */
    override fun getOptionItems(): List<OptionItem> = listOfNotNull(
        OptionItem.SCAN_OPTION.takeIf { smallDevice },
        OptionItem.FAVORITES_OPTION.takeIf {
            hasFavorites && !fromShoppingList && !fromModifyOrderFlow && !fromWeeklyCollection
        }
    )

    override fun onItemClick(item: OptionItem) {
        when (item) {
            // After detachView the view is null, so the click is ignored.
            OptionItem.SCAN_OPTION -> view?.tryLaunchingScan()
            OptionItem.FAVORITES_OPTION -> view?.launchFavorites()
        }
    }

    override fun getSearchCategories() {
        // Without a store number nothing is displayed and the cache is not read.
        val store = divisionStoreNumber ?: return
        view?.displayPrimarySearchCategories(searchCategoryCacheManager.getCategoriesForStore(store).primaryCategories)
    }

    override fun setHasFavorites(hasFavorites: Boolean) {
        this.hasFavorites = hasFavorites
    }

    override fun setFromShoppingList(fromShoppingList: Boolean) {
        this.fromShoppingList = fromShoppingList
    }

    override fun setFromModifyOrderFlow(fromModifyOrderFlow: Boolean) {
        this.fromModifyOrderFlow = fromModifyOrderFlow
    }

    override fun setFromWeeklyCollection(fromWeeklyCollection: Boolean) {
        this.fromWeeklyCollection = fromWeeklyCollection
    }

    override fun setDivisionStoreNumber(divisionStoreNumber: String?) {
        this.divisionStoreNumber = divisionStoreNumber
    }

    override fun setSmallDevice(smallDevice: Boolean) {
        this.smallDevice = smallDevice
    }
}

/*
 * Backs the weekly ad screens by loading a store's circulars and their items through the weekly ad
 * repository, pairing each item with its shopping list count and publishing every stage as
 * LiveData. Filtered adapter sections come from a switchMap over the counted items and the
 * search-open flag, which hands both to the filter service. Shopping list edits go through one
 * ShoppingListItemEditor2, and analytics scenarios are sent for searches, product views, ad
 * selection and list additions. The shared searchOpen flag decides the filtering mode, the
 * add-to-list component name and the carousel scope. Items must be loaded before
 * reloadCurrentWeeklyAdDataCounts can recount them.
 */
package com.taltelin.mobile.circular.vm

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.AddToListInput
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ViewProductProductWeeklyAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListWeeklyAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchUsage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectAdScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductSearchType
import com.taltelin.mobile.circular.model.ShoppingListWeeklyAdItem
import com.taltelin.mobile.circular.model.WeeklyAdAdapterSection
import com.taltelin.mobile.circular.service.filter.WeeklyAdFilterService
import com.taltelin.mobile.circular.vm.interactors.ShoppingListRepositoryInteractor
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor
import com.taltelin.mobile.components.carousel.analytics.ProductCarouselPageScope
import com.taltelin.mobile.components.carousel.analytics.ProductCarouselScopeWithProductAnalytic
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemEditor2
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import com.taltelin.mobile.store.contract.StoreContract
import com.taltelin.mobile.storelocator.StoreRepo
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import com.taltelin.mobile.weeklyads.entity.WeeklyAd
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItemsNotFoundException
import com.taltelin.mobile.weeklyads.repo.WeeklyAdCircularsRepo

import java.util.concurrent.Executor

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONArray

/**
 * Results reach observers through postValue from coroutines in viewModelScope, so reading a
 * LiveData value right after a post can still return the previous value.
 */
@Suppress("LongParameterList")
class WeeklyAdCircularsViewModel @Inject constructor(
    private val weeklyAdCircularsRepo: WeeklyAdCircularsRepo,
    private val taltelinContext: TaltelinContext,
    private val shoppingListRepositoryInteractor: ShoppingListRepositoryInteractor,
    internal val weeklyAdFilterService: WeeklyAdFilterService,
    private val executor: Executor,
    private val storeRepo: StoreRepo,
    private val shoppingListRepository: ShoppingListRepository,
    private val analyticsManager: AnalyticsManager,
    private val userModalityManager: UserModalityManager,
    private val carouselInteractor: ProductCarouselInteractor,
    private val configurationComponent: ConfigurationComponent
) : ViewModel() {

    /**
     * Read from the modality manager on every access; no copy is kept here.
     */
    val currentModality: Modality?
        get() = userModalityManager.activeModality

    @VisibleForTesting
    internal var initialShoppingListItemEditor: ShoppingListItemEditor2? = null

    /**
     * Holds the flyer id of the last SelectAd event, so sendAdClickedAnalytics can skip repeats
     * for the same flyer.
     */
    private val mutableLastAdLoggedLiveData = MutableLiveData<Long>()
    private val mutableWeeklyAdLiveData = MutableLiveData<List<WeeklyAd>>()
    /**
     * A SingleLiveEvent, so the current ad is delivered as a one-shot event rather than replayed
     * state.
     */
    private val mutableCurrentWeeklyAdLiveData = SingleLiveEvent<WeeklyAd>()
    private val mutableCurrentWeeklyAdItemsLiveData = MutableLiveData<List<WeeklyAdItem>>()
    /**
     * Written by the private getWeeklyAdItemsWithCounts and by getWeeklyAdItemsForPrimaryCircular
     * (empty list when there is no primary ad); each new value restarts the filtering chain in
     * filteredWeeklyAdItemsLiveData.
     */
    val mutableCurrentWeeklyAdItemsWithCountsLiveData = MutableLiveData<List<ShoppingListWeeklyAdItem>>()

    val weeklyAdsLiveData: LiveData<List<WeeklyAd>> = mutableWeeklyAdLiveData
    val currentWeeklyAdLiveData: LiveData<WeeklyAd> = mutableCurrentWeeklyAdLiveData
    val currentWeeklyAdItemsLiveData: LiveData<List<WeeklyAdItem>> = mutableCurrentWeeklyAdItemsLiveData
    val currentWeeklyAdItemsWithCountsLiveData: LiveData<List<ShoppingListWeeklyAdItem>> =
        mutableCurrentWeeklyAdItemsWithCountsLiveData

    val weeklyAdFlyerLiveEvent: SingleLiveEvent<JSONArray> = SingleLiveEvent()
    val storeAddress: SingleLiveEvent<StoreContract?> = SingleLiveEvent()
    /**
     * Maps a found store to its street address; a null store, posted when the lookup fails,
     * becomes "N/A". Like any map, it only runs while observed.
     */
    val storeAddressLiveEvent: LiveData<String> = storeAddress.map {
        return@map it?.address?.streetAddress ?: "N/A"
    }

    private val mutableSearchOpenLiveData = MutableLiveData<Boolean>()
    val searchOpenLiveData: LiveData<Boolean> = mutableSearchOpenLiveData

    private val mutableItemIdsInShoppingListLiveData = MutableLiveData<List<Long>>()
    val itemIdsInShoppingListLiveData: LiveData<List<Long>> = mutableItemIdsInShoppingListLiveData

    private val mutablePrintSearchTermLiveData = MutableLiveData<String?>()
    val printSearchTermLiveData: LiveData<String?> = mutablePrintSearchTermLiveData

    /**
     * Written both by the filtering chain below and directly by filterWeeklyAdItems, so the latest
     * post wins.
     */
    internal val mutableFilteredWeeklyAdItemsLiveData = MutableLiveData<List<WeeklyAdAdapterSection>>()

    /**
     * Seeds values synchronously so the searchOpen getter reads false and the id list is empty
     * before any post arrives.
     */
    init {
        mutableSearchOpenLiveData.value = false
        mutableItemIdsInShoppingListLiveData.value = listOf()
    }

    /**
     * Built once during construction; updateShoppingListItemEditor swaps in a fresh editor.
     */
    private var shoppingListItemEditor = initialShoppingListItemEditor ?: createShoppingListItemEditor()

    /**
     * The setter posts asynchronously, so reading searchOpen right after setting it may still give
     * the old value.
     */
    var searchOpen: Boolean
        get() = mutableSearchOpenLiveData.value == true
        set(value) = mutableSearchOpenLiveData.postValue(value)

    /**
     * Reads the current value, but writes through postValue, so a new term shows up only after the
     * main thread handles the post.
     */
    var printViewSearchTerm: String?
        get() = printSearchTermLiveData.value
        set(value) {
            mutablePrintSearchTermLiveData.postValue(value)
        }

    /**
     * Comes from the filter service's title filter, not from printViewSearchTerm.
     */
    val searchTerm: String?
        get() = weeklyAdFilterService.titleFilter.param

    /**
     * Each new counted list, and each change of the search flag inside it, launches a coroutine
     * that posts the filter service's sections. The same mutable LiveData is returned every time,
     * so switchMap keeps one source. A null list is filtered as empty.
     */
    val filteredWeeklyAdItemsLiveData: LiveData<List<WeeklyAdAdapterSection>> = currentWeeklyAdItemsWithCountsLiveData.switchMap { items ->
        searchOpenLiveData.switchMap { isSearchOpen ->
            mutableFilteredWeeklyAdItemsLiveData.apply {
                viewModelScope.launch {
                    mutableFilteredWeeklyAdItemsLiveData.postValue(weeklyAdFilterService.setItems(items ?: listOf(), isSearchOpen))
                }
            }
        }
    }

    /**
     * Replaces the editor used by later add and decrement actions; calls already running keep the
     * old one.
     */
    fun updateShoppingListItemEditor() {
        shoppingListItemEditor = createShoppingListItemEditor()
    }

    /**
     * The callback methods do nothing, so the editor's finish and refresh signals are ignored
     * here.
     */
    private fun createShoppingListItemEditor(): ShoppingListItemEditor2 =
        ShoppingListItemEditor2(
            taltelinContext = taltelinContext,
            callback = object : ShoppingListItemEditor2.ShoppingListItemEditorCallback2 {
                override fun onFinish() {
                }
                override fun refreshData() {
                }
            },
            executor = executor,
            shoppingListRepository = shoppingListRepository
        )

    /**
     * True only when the title filter has visible text: null, "" and "  " all give false.
     */
    fun isFilteredByTerm() = (!weeklyAdFilterService.titleFilter.param.isNullOrBlank())

    /**
     * Posts only when the circularId differs from the current value, unless force is set. The
     * check reads the last delivered value, so two quick calls with the same new id can both post.
     */
    fun setCurrentWeeklyAd(weeklyAd: WeeklyAd, force: Boolean = false) {
        if (force || weeklyAd.circularId != mutableCurrentWeeklyAdLiveData.value?.circularId) {
            mutableCurrentWeeklyAdLiveData.postValue(weeklyAd)
        }
    }

    /**
     * filterByTerm runs for every term, including null, but its sections are posted only for a
     * non-null term. An InternalSearch event follows only for terms of three or more characters:
     * "eg" updates the list without an event, while "e,ggs" sends "eggs" with the result count as
     * this.size.
     */
    fun filterWeeklyAdItems(term: String?): Job =
        viewModelScope.launch {
            weeklyAdFilterService.filterByTerm(term).apply {
                if (term != null) {
                    mutableFilteredWeeklyAdItemsLiveData.postValue(this)
                    if (term.length >= 3) {
                        taltelinContext.getComponent(AnalyticsManager::class.java).sendScenarioAnalytics(
                            InternalSearchScenario(
                                InternalSearchComponent.WeeklyAdSearch(0),
                                InternalSearchUsage.Search,
                                AnalyticsPageName.Search.WeeklyAdSearch,
                                this.size,
                                term.replace(",", ""),
                                InternalSearchType.Natural
                            )
                        )
                    }
                }
            }
        }
    /**
     * The search term has its commas stripped and defaults to "". listPosition is sent unchanged,
     * while sendAdClickedAnalytics and addWeeklyAdItemToList add one to their positions.
     */
    fun sendViewProductScenarioAnalytics(
        listPosition: Int,
        item: WeeklyAdItem,
        searchTerm: String? = null
    ) {
        analyticsManager.sendScenarioAnalytics(
            ViewProductScenario(
                AnalyticsPageName.Search.WeeklyAdSearch,
                ViewProductComponent.WeeklyAdSearch(
                    ViewProductAd(
                        item.circularId.toString(),
                        item.circularItemId.toString(),
                        AnalyticsObject.WeeklyAdView.ListView
                    ),
                    ViewProductSearch(
                        "",
                        ViewProductSearchType.Natural(searchTerm?.replace(",","") ?: "")
                    ),
                    listPosition
                ),
                listOf(
                    ProductValueBuilder.ViewProductProduct(
                        categoryCode = listOf(item.categoryId.toInt()),
                        categoryDescription = listOf(item.categoryName),
                        name = item.title.orEmpty(),
                        isFromWeeklyAd = ViewProductProductWeeklyAd.IsFromWeeklyAd,
                        isRecipe = ProductRecipe.IsNotRecipe
                    )
                )
            )
        )
    }

    fun isQualifyingProductsEnabled(): Boolean {
        return configurationComponent.isFeatureToggleEnabled(
            FeatureSet.FeatureToggle.FEATURE_TOGGLE_WEEKLY_ADS_QUALIFYING_PRODUCTS
        )
    }

    /**
     * Recounts the last posted item list; if no items were loaded yet, it passes null to the
     * interactor.
     */
    fun reloadCurrentWeeklyAdDataCounts() = getWeeklyAdItemsWithCounts(mutableCurrentWeeklyAdItemsLiveData.value)

    /**
     * A null modality posts nothing, and the job simply completes.
     */
    fun getWeeklyAds(modality: Modality?, force: Boolean = false): Job =
        viewModelScope.launch {
            modality?.let { mod ->
                mutableWeeklyAdLiveData.postValue(weeklyAdCircularsRepo.getWeeklyAds(modality = mod, force = force))
            }
        }

    /**
     * A null modality posts and returns null. WeeklyAdItemsNotFoundException forces a reload of
     * the ad list and waits for it, then returns an empty list without updating the items
     * LiveData. Any other exception propagates to the caller's coroutine.
     */
    private suspend fun getWeeklyAdItems(circularId: Long, modality: Modality?): List<WeeklyAdItem>? {
        return try {
            val weeklyAdItems = modality?.let { weeklyAdCircularsRepo.getWeeklyAdItems(modality = it, circularId = circularId) }
            mutableCurrentWeeklyAdItemsLiveData.postValue(weeklyAdItems)
            weeklyAdItems
        } catch (e: WeeklyAdItemsNotFoundException) {
            getWeeklyAds(modality, force = true).join()
            emptyList()
        }
    }

    /**
     * Wraps the interactor call in its own job so callers can join until the counts are posted.
     */
    private fun getWeeklyAdItemsWithCounts(preloadedAds: List<WeeklyAdItem>?) =
        viewModelScope.launch {
            mutableCurrentWeeklyAdItemsWithCountsLiveData.postValue(shoppingListRepositoryInteractor.getWeeklyAdItemCounts(preloadedAds))
        }

    /**
     * Collects the circularItemIds whose shopping list count is above zero. For example, counts 2,
     * 0 and 1 give the ids of the first and third items. A null list posts an empty list.
     */
    fun getItemsIdsForItemsInShoppingList(items: List<ShoppingListWeeklyAdItem>?): Job {
        return viewModelScope.launch {
            val itemIdsInShoppingList = mutableListOf<Long>()
            items?.forEach {
                if (it.shoppingListCount > 0) {
                    itemIdsInShoppingList.add(it.weeklyAdItem.circularItemId)
                }
            }
            mutableItemIdsInShoppingListLiveData.postValue(itemIdsInShoppingList)
        }
    }

    /**
     * Loads items first, which also posts them, then computes counts. Joining the inner job means
     * the returned job completes only after the counts are posted.
     */
    fun getWeeklyAdItemsWithCounts(circularId: Long, modality: Modality?): Job {
        return viewModelScope.launch {
            val items = getWeeklyAdItems(circularId, modality)
            getWeeklyAdItemsWithCounts(items).join()
        }
    }

    /**
     * A null flyer from the repository becomes an empty JSONArray, so callers never get null.
     */
    suspend fun getWeeklyAdFlyer(
        flyerId: Int,
        accessToken: String,
        displayPage: String
    ) = weeklyAdCircularsRepo.getWeeklyAdFlyer(flyerId, accessToken, displayPage) ?: JSONArray()


    /**
     * When the modality is null or no primary ad is found, an empty counted list is posted.
     * Otherwise the also block returns the ad, so the elvis branch is skipped and the primary
     * circular's items and counts are loaded.
     */
    fun getWeeklyAdItemsForPrimaryCircular(modality: Modality?): Job =
        viewModelScope.launch {
            modality?.let {
                weeklyAdCircularsRepo.getPrimaryWeeklyAd(it)
            }?.also {
                getWeeklyAdItemsWithCounts(it.circularId, modality).join()
            } ?: mutableCurrentWeeklyAdItemsWithCountsLiveData.postValue(listOf())
        }

    suspend fun getWeeklyAdItemById(modality: Modality, weeklyAdId: Long?, itemId: Long) =
        weeklyAdCircularsRepo.getWeeklyAdItem(modality, weeklyAdId, itemId)

    /**
     * Returns the mapped address LiveData at once, and the lookup result arrives later. A missing
     * modality sends empty division and store numbers. A success without a street address posts
     * nothing, a failure posts null (shown as "N/A"), and other results are ignored.
     */
    fun findStore(): LiveData<String> {
        viewModelScope.launch {
            var storeNumber = ""
            val result = storeRepo.storeLookup(
                banner = taltelinContext.banner.bannerKey,
                divisionNumber = userModalityManager.getActiveModality()?.divisionNumber ?: "",
                storeNumber = userModalityManager.getActiveModality()?.storeNumber ?: storeNumber
            )

            when (result) {
                is StoreRepo.StoreLookupResult.Success -> {
                    if (result.storeContract.address?.streetAddress != null) {
                        storeAddress.postValue(result.storeContract)
                    }
                }
                is StoreRepo.StoreLookupResult.StoreLookupFailed -> {
                    storeAddress.postValue(null)
                }
                else -> {
                    // no-op
                }
            }
        }
        return storeAddressLiveEvent
    }

    /**
     * Increments go through addWeeklyAdItemToList, which edits the list and sends analytics.
     * Decrements set the item's quantity to qtyOnList with null notes and send no event. Every
     * other action is ignored.
     */
    fun onWeeklyAdItemAction(
        position: Int,
        item: WeeklyAdItem,
        itemAction: ItemAction,
        qtyOnList: Int,
        pageName: AnalyticsPageName = AnalyticsPageName.HomePages.Home
    ) {
        when (itemAction) {
            ItemAction.LIST_INCREMENT -> {
                addWeeklyAdItemToList(item, position, pageName)
            }
            ItemAction.LIST_DECREMENT -> {
                shoppingListItemEditor.updateWeeklyAdListItemQuantityAndNotes(item, qtyOnList, null)
            }
            else -> {}
        }
    }

    /**
     * Sends SelectAd only when the flyer differs from the last logged one. itemIndex is one-based,
     * so position 0 is sent as 1. The stored id is posted, so a second tap before delivery can
     * still send twice.
     */
    fun sendAdClickedAnalytics(position: Int, flyerId: Long) {
        if (mutableLastAdLoggedLiveData.value == null || mutableLastAdLoggedLiveData.value != flyerId) {
            mutableLastAdLoggedLiveData.postValue(flyerId)
            val scenario = SelectAdScenario(
                pageName = AnalyticsPageName.WeeklyAd.WeeklyAdsList,
                itemIndex = position + 1,
                flyerId = flyerId.toString()
            )
            analyticsManager.sendScenarioAnalytics(scenario)
        }
    }

    fun sendInitAppAnalytics(pageName: AnalyticsPageName) {
        val scenario = InitAppScenario(pageName = pageName)
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    /**
     * The list edit is started before the analytics scenario is built. Search attribution needs
     * both an open search and a non-blank term, with commas removed.
     */
    fun addWeeklyAdItemToList(
        weeklyAdItem: WeeklyAdItem,
        itemIndex: Int?,
        pageName: AnalyticsPageName,
        searchTerm: String? = null
    ) = viewModelScope.launch {
        shoppingListItemEditor.addWeeklyAdItemToList(weeklyAdItem)
        val isAddFromSearch = if (searchOpen && !searchTerm.isNullOrBlank()) {
            AddToListSearch.IsFromSearch(
                AddToListSearchType.Predictive(
                    searchTerm?.replace(",", "") ?: "",
                    null
                )
            )
        } else {
            AddToListSearch.IsNotFromSearch
        }
        // Search wins except on the print view, then details, else WeeklyAd. For example, the
        // print view with an open search and a term gives WeeklyAd as the component, yet the
        // search field still says IsFromSearch.
        val componentName = if (pageName != AnalyticsPageName.WeeklyAd.WeeklyAdPrintView && searchOpen && !searchTerm.isNullOrBlank()) {
            AddToListComponentName.WeeklyAdSearch
        } else if (pageName == AnalyticsPageName.WeeklyAd.WeeklyAdsDetails) {
            AddToListComponentName.WeeklyAdDetails
        } else {
            AddToListComponentName.WeeklyAd
        }
        val scenario = AddToListScenario(
            event = AddToListEvent.AddToList,
            componentName = componentName,
            pageName = pageName,
            products = listOf(
                ProductValueBuilder.AddToListProduct(
                    name = weeklyAdItem.title.orEmpty(),
                    listInput = AddToListInput.WeeklyAd(
                        categoryCode = listOf(weeklyAdItem.categoryId.toInt()),
                        categoryDescription = listOfNotNull(weeklyAdItem.categoryName)
                    ),
                    isRecipe = ProductRecipe.IsNotRecipe,
                )
            ),
            search = isAddFromSearch,
            filter = AddToListFilter.IsNotFromFilter,
            postOrder = AddToListPostOrder.IsNotFromPostOrder,
            weeklyAd = AddToListWeeklyAd.IsFromWeeklyAd(
                flyerId = weeklyAdItem.circularId.toString(),
                flyerItemID = weeklyAdItem.circularItemId.toString(),
                weeklyAdView = if (pageName == AnalyticsPageName.WeeklyAd.WeeklyAdPrintView) {
                    // Print view maps to PrintView, the list and search pages to ListView, and any
                    // other page sends no view.
                    AnalyticsObject.WeeklyAdView.PrintView
                } else if (pageName == AnalyticsPageName.WeeklyAd.WeeklyAdsList || pageName == AnalyticsPageName.Search.WeeklyAdSearch) {
                    AnalyticsObject.WeeklyAdView.ListView
                } else null
            ),
            itemIndex = itemIndex?.let {
                // Sent one-based, so index 0 becomes 1; a null index sends no index.
                AnalyticsObject.Index.Value(index = itemIndex + 1)
            }
        )
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    /**
     * Sends view-product analytics through the carousel interactor, scoped by whether search is
     * open.
     */
    fun handleQualifyingProductClick(
            position: Int,
            cartProduct: CartProduct,
            weeklyAdItem: WeeklyAdItem,
            fromWaysToBuy: Boolean
    ) {
        carouselInteractor.sendViewProductAnalytics(
            product = cartProduct,
            position = position,
            fromWaysToBuy = fromWaysToBuy,
            scope = getCarouselScope(weeklyAdItem)
        )
    }
    /**
     * The cast throws ClassCastException if the chosen scope does not implement
     * ProductCarouselScopeWithProductAnalytic.
     */
    fun getProductAnalytic(
        position: Int,
        cartProduct: CartProduct,
        weeklyAdItem: WeeklyAdItem,
    ): ProductAnalytic = (getCarouselScope(weeklyAdItem) as ProductCarouselScopeWithProductAnalytic).buildProductAnalytic(
            position = position,
            product = cartProduct
        )
    /**
     * The current searchOpen value picks the scope, so the same item reports under search or list
     * depending on the screen state.
     */
    private fun getCarouselScope(
        weeklyAdItem: WeeklyAdItem
    ): ProductCarouselPageScope = if (searchOpen) {
        weeklyAdsSearchQualifyingProductsScope(weeklyAdItem)
    } else {
        weeklyAdsListQualifyingProductsScope(weeklyAdItem)
    }
    /**
     * Ids are passed as strings.
     */
    private fun weeklyAdsSearchQualifyingProductsScope(
        weeklyAdItem: WeeklyAdItem
    ) = ProductCarouselPageScope.WeeklyAdsSearchQualifyingProductsScope(
        circularId = weeklyAdItem.circularId.toString(),
        circularItemId = weeklyAdItem.circularItemId.toString(),
    )
    private fun weeklyAdsListQualifyingProductsScope(
        weeklyAdItem: WeeklyAdItem
    ) = ProductCarouselPageScope.WeeklyAdsListQualifyingProductsScope(
        circularId = weeklyAdItem.circularId.toString(),
        circularItemId = weeklyAdItem.circularItemId.toString(),
    )
    /**
     * Runs the carousel quantity update in viewModelScope, using the same scope choice as the
     * analytics methods.
     */
    fun handleItemAction(
        position: Int,
        product: CartProduct,
        itemAction: ItemAction,
        qty: Int,
        weeklyAdItem: WeeklyAdItem
    ) = viewModelScope.launch {
        carouselInteractor.updateProductData(
            product = product,
            position = position,
            itemAction = itemAction,
            qty = qty,
            scope = getCarouselScope(weeklyAdItem)
        )
    }
}

package com.taltelin.mobile.regulars.service

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MediatorLiveData
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.analyticsmanager.shoppingList.AddAllItemsToListAnalytics
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.data.ProductRequest
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.regulars.data.model.RegularsItem
import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository
import com.taltelin.mobile.shoppinglist.domain.ProductShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import java.util.HashMap
import java.util.concurrent.Executor
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Adds all the items as a whole to the shopping list
 */
class RepurchaseRegularsToListTaskExecutor @Inject constructor(
    val regularsRepository: RepurchaseRegularsRepository,
    val shoppingListRepo: ShoppingListRepository,
    val configurationComponent: ConfigurationComponent,
    val productFetcher: EnrichedProductFetcher,
    val productRepository: ProductRepository,
    val taltelinContext: TaltelinContext,
    val executor: Executor,
    val userModalityManager: UserModalityManager,
    val addAllItemsToListAnalytics: AddAllItemsToListAnalytics
) {
    val liveRegularsItems = MediatorLiveData<List<RegularsItem>>()

    fun setLiveWeeklyCollection() {
        // postValue lets the source emit off the main thread. Each emission replaces the whole
        // list.
        liveRegularsItems.addSource(
            regularsRepository.getSyncedRegularItems()
        ) { syncRepurchaseRegularItems ->

            liveRegularsItems.postValue(
                syncRepurchaseRegularItems.map {
                    it.regularsItem
                }
            )
        }
    }

    /**
     * A null or empty list gives 0. Quantities 2 and 3 give 5.
     */
    fun getWeeklyItemsQuantity(weeklyItemsList: List<RegularsItem>?): Int {
        var itemsQuantity = 0
        weeklyItemsList?.forEach {
            itemsQuantity += it.quantityOnCollection
        }

        return itemsQuantity
    }

    fun addAllWeeklyItemsToList(weeklyItemsList: List<RegularsItem>?) {
        // Returns at once. The copy runs later on the injected executor, so callers cannot tell
        // when it finishes.
        executor.execute {
            copyItemsToList(weeklyItemsList)
        }
    }

    suspend fun addAllWeeklyItemsToListSuspended(weeklyItemsList: List<RegularsItem>?) {
        // Repository and product lookups block, so they run on the IO dispatcher and the caller
        // resumes after the insert.
        withContext(Dispatchers.IO) {
            copyItemsToList(weeklyItemsList)
        }
    }

    @VisibleForTesting
    fun copyItemsToList(weeklyItems: List<RegularsItem>?) {
        val activeList = shoppingListRepo.getActiveList()
        weeklyItems?.let {
            val products = fetchProducts(it)

            // Analytics is sent before the insert and counts only products that were found for the
            // regulars.
            logAddAllToListAnalytics(weeklyItems, products)

            val items = it.map { item ->
                getShoppingListItem(item, products, activeList)
            }.filterNotNull()

            shoppingListRepo.insertOrUpdateItems(
                activeList,
                items
            )
        }
    }

    private fun logAddAllToListAnalytics(weeklyItems: List<RegularsItem>, products: List<EnrichedProduct>) {
        val activeModality = userModalityManager.activeModality
        val productQuantityMap: HashMap<EnrichedProduct, Int> =
            getProductQuantityMap(weeklyItems, products)
        // Falls back to the default modality type when none is active.
        val modalityType = activeModality?.modalityType ?: ModalityType.defaultModalityType

        addAllItemsToListAnalytics.sendAddAllItemsToListAnalytics(
            existingUpcs = null,
            productQuantityMap = productQuantityMap,
            currentModality = modalityType,
            componentName = AddToListComponentName.AddAllRegulars,
            pageName = AnalyticsPageName.CartAndList.List
        )
    }

    private fun fetchProducts(weeklyItemsList: List<RegularsItem>): List<EnrichedProduct> {
        // With no active modality no products are fetched, so nothing is added to the list and
        // analytics gets an empty map.
        return userModalityManager.activeModality?.let {
            // The toggle only picks the product source. Both paths query the same UPCs for the
            // active store and banner.
            if (configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION)) {
                productRepository.getProducts(
                    productRequest = ProductRequest(
                        upcList = weeklyItemsList.map { weeklyItem -> weeklyItem.upc },
                        divisionCode = it.divisionNumber,
                        storeNumber = it.storeNumber,
                        bannerKey = taltelinContext.banner.bannerKey,
                        imageSizes = listOf("mostRelevantCoupon")
                    )
                )
            } else {
                productFetcher.getProductsForUpcs(
                    taltelinContext,
                    it.divisionNumber,
                    it.storeNumber,
                    taltelinContext.banner.bannerKey,
                    weeklyItemsList.map { weeklyItem -> weeklyItem.upc }
                )
            }
        } ?: listOf()
    }

    /**
     * A regular whose UPC matched no fetched product yields null and is dropped, so only
     * resolvable items reach the list.
     */
    private fun getShoppingListItem(
        weeklyItem: RegularsItem,
        products: List<EnrichedProduct>,
        activeList: ShoppingList
    ): ShoppingListItem? =
        products.firstOrNull { it.upc == weeklyItem.upc }?.let {
            ProductShoppingListItem(
                it,
                listId = activeList.rowId,
                quantity = weeklyItem.quantityOnCollection,
                syncAction = ShoppingListItemSyncAction.ADD,
                specialInstructions = null
            )
        }

    private fun getProductQuantityMap(
        weeklyItems: List<RegularsItem>,
        products: List<EnrichedProduct>
    ): HashMap<EnrichedProduct, Int> {
        val productQuantityMap = HashMap<EnrichedProduct, Int>()
        for (weeklyItem in weeklyItems) {
            val product = products.firstOrNull {
                it.upc == weeklyItem.upc
            }

            if (product != null) {
                // If two regulars share a UPC, the later quantity replaces the earlier one here,
                // though both still become list items.
                productQuantityMap[product] = weeklyItem.quantityOnCollection
            }
        }
        return productQuantityMap
    }
}

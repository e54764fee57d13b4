/*
 * Bridges the regulars sync DAO, a product lookup interactor and the regulars add/update and
 * selection interactors for the rest of the app. Product lookups pass this repository to
 * ProductInteractor as the receiver; answers come back through the two update callbacks and are
 * posted to productLiveData or regularsProductItemLiveData. Lookups silently do nothing when there
 * is no active modality. Quantity changes go through RepurchaseRegularsInteractor, and
 * add-to-regulars analytics are sent only when the interactor reports ADDED.
 */
package com.taltelin.mobile.regulars.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.regulars.analytics.AddToRegularsAnalyticsWrapper
import com.taltelin.mobile.regulars.data.dao.RegularsItemSyncDao
import com.taltelin.mobile.regulars.data.model.AddToRegularsAnalytic
import com.taltelin.mobile.regulars.data.model.RegularsItem
import com.taltelin.mobile.regulars.data.model.RegularsProductItem
import com.taltelin.mobile.regulars.data.model.RepurchaseRegularItem
import com.taltelin.mobile.regulars.interactor.ProductInteractor
import com.taltelin.mobile.regulars.interactor.RepurchaseRegularsInteractor
import com.taltelin.mobile.regulars.interactor.RepurchaseRegularsSelectedStateInteractor
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import java.util.concurrent.Executor
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.apache.commons.lang3.StringUtils

@Suppress("TooManyFunctions")
open class RepurchaseRegularsRepository @Inject constructor(
    private val regularsItemSyncDao: RegularsItemSyncDao,
    private val productInteractor: ProductInteractor,
    private val userModalityManager: UserModalityManager,
    internal val repurchaseRegularsInteractor: RepurchaseRegularsInteractor,
    private val repurchaseRegularsSelectedStateInteractor: RepurchaseRegularsSelectedStateInteractor,
    private val addToRegularsAnalyticsWrapper: AddToRegularsAnalyticsWrapper,
    private val executor: Executor
) : ProductInteractor.Receiver {

    /**
     * Obtained once at construction, so every caller of getSyncedRegularItems observes the same
     * LiveData instance.
     */
    private val syncedRegularItems: LiveData<List<RepurchaseRegularItem>> = regularsItemSyncDao.getRepurchaseRegulars()

    /**
     * Filled by update(products) with postValue, so results may arrive from a background thread.
     */
    val productLiveData = MutableLiveData<List<EnrichedProduct>>()
    /**
     * Filled by update(product, regularsItem) after a single-item fetch.
     */
    val regularsProductItemLiveData = MutableLiveData<RegularsProductItem?>()

    /**
     * Keeps input order and duplicates, with the list pre-sized to the input; an empty input
     * yields an empty list.
     */
    private fun populateUpcs(inputList: List<RegularsItem>): List<String> {
        val list = ArrayList<String>(inputList.size)
        inputList.mapTo(list) {
            it.upc
        }
        return list
    }

    /**
     * Only the action's value is passed to the DAO query.
     */
    fun getRegularsToBeSynced(syncAction: ShoppingListItemSyncAction): List<RepurchaseRegularItem> =
        regularsItemSyncDao.getRegularsToSync(syncAction.value)

    fun removeAllItems() {
        regularsItemSyncDao.clear()
    }

    /**
     * The clear runs first so earlier rows do not remain; an empty list leaves the table empty.
     */
    fun overWriteSyncedList(repurchaseRegularItem: List<RepurchaseRegularItem>) {
        regularsItemSyncDao.clear()
        for (item in repurchaseRegularItem) {
            regularsItemSyncDao.insert(item)
        }
    }

    /**
     * The UPCs are taken from the items in order, and the items themselves are not sent on.
     */
    fun fetchProducts(weeklyItems: List<RegularsItem>) {
        fetchProductsForUpc(populateUpcs(weeklyItems))
    }

    /**
     * With no active modality nothing is requested and neither LiveData is posted. The null fourth
     * argument marks a list lookup, whose answer arrives through update(products).
     */
    fun fetchProductsForUpc(upcs: List<String>) {
        userModalityManager.activeModality?.let {
            productInteractor.execute(this, it, upcs, null)
        }
    }

    /**
     * Passing the item lets the interactor hand it back through update(product, regularsItem)
     * alongside the looked-up product.
     */
    fun fetchProduct(weeklyItems: RegularsItem) {
        userModalityManager.activeModality?.let {
            productInteractor.execute(this, it, listOf(weeklyItems.upc), weeklyItems)
        }
    }

    /**
     * The category name is the first entry's name, or an empty string when the list is null or
     * empty.
     */
    override fun update(product: EnrichedProduct, regularsItem: RegularsItem) {
        regularsProductItemLiveData.postValue(
            RegularsProductItem(
                product,
                regularsItem,
                product.categoryList?.firstOrNull()?.categoryName ?: ""
            )
        )
    }

    override fun update(products: List<EnrichedProduct>) {
        productLiveData.postValue(products)
    }

    @Deprecated(
        "Don't pass in analytics values, fire analytics at the call-site",
        replaceWith = ReplaceWith("updateRegularsItem(product, amount)")
    )
    /**
     * The executor thread is held by runBlocking until the suspend call returns, and then
     * processResult decides on analytics.
     */
    fun updateRegularsItem(product: EnrichedProduct, amount: Int, analytic: AddToRegularsAnalytic?) {
        executor.execute {
            runBlocking {
                val result = repurchaseRegularsInteractor.execute(product.upc, amount)
                processResult(product, analytic, result)
            }
        }
    }

    /**
     * Returns the DAO result directly, so the caller decides whether to fire analytics.
     */
    suspend fun updateRegularsItem(product: EnrichedProduct, amount: Int): RegularsItemSyncDao.Result? =
        repurchaseRegularsInteractor.execute(product.upc, amount)

    internal fun processResult(
        product: EnrichedProduct,
        addToRegularsAnalytic: AddToRegularsAnalytic?,
        result: RegularsItemSyncDao.Result?
    ) {
        // Nothing is sent for other results or when no analytic is given; isFromSearch chooses the
        // search event over the suggestions event.
        if (result == RegularsItemSyncDao.Result.ADDED && addToRegularsAnalytic != null) {
            if (addToRegularsAnalytic.isFromSearch) {
                addToRegularsAnalyticsWrapper.sendAddToRegularsAnalyticsFromSearch(product, addToRegularsAnalytic)
            } else {
                addToRegularsAnalyticsWrapper.sendAddToRegularsAnalyticsFromSuggestions(
                    product,
                    addToRegularsAnalytic
                )
            }
        }
    }

    /**
     * The listener sends a suggestions event with a fixed analytic value, and only when the result
     * is ADDED; isSelected is handed to the interactor along with the insert.
     */
    fun insertWeeklyItemWithSelection(product: EnrichedProduct, amount: Int, isSelected: Boolean) {
        repurchaseRegularsInteractor.executeInsertWithSelection(
            product.upc,
            amount,
            object : RegularsItemSyncDao.ResultListener {
                override fun onResult(result: RegularsItemSyncDao.Result?) {
                    if (result == RegularsItemSyncDao.Result.ADDED) {
                        addToRegularsAnalyticsWrapper.sendAddToRegularsAnalyticsFromSuggestions(
                            product,
                            AddToRegularsAnalytic(false, false, -1)
                        )
                    }
                }
            },
            isSelected
        )
    }

    open fun getWeeklySyncedItemByUpc(upc: String): LiveData<RepurchaseRegularItem?> {
        return regularsItemSyncDao.getRepurchaseRegularByUpc(upc)
    }

    fun getWeeklyItemsByUpcs(upcs: List<String>): LiveData<List<RepurchaseRegularItem>> {
        return regularsItemSyncDao.getRepurchaseRegularsLiveDataByUpcs(upcs)
    }

    /**
     * The regulars that are not marked deleted, updated whenever the table changes.
     */
    fun getSyncedRegularItems(): LiveData<List<RepurchaseRegularItem>> = syncedRegularItems

    /**
     * An empty UPC is ignored rather than passed to the selection interactor.
     */
    open fun updateWeeklyItemSelectedState(upc: String, isSelected: Boolean) {
        if (StringUtils.isNotEmpty(upc)) {
            repurchaseRegularsSelectedStateInteractor.selectSingle(upc, isSelected)
        }
    }

    open fun updateAllWeeklyItemsSelectedState(isSelected: Boolean) {
        repurchaseRegularsSelectedStateInteractor.selectAll(isSelected)
    }

    /**
     * Unlike removeAllItems, which clears on the caller's thread, this clear is queued on the
     * executor and returns before it runs.
     */
    fun clear() {
        executor.execute(Runnable { regularsItemSyncDao.clear() })
    }
}

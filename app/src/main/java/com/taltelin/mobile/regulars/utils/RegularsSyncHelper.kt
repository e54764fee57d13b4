package com.taltelin.mobile.regulars.utils

import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.data.ProductRequest
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.regulars.data.model.RegularsItem
import com.taltelin.mobile.regulars.data.model.RepurchaseRegularItem
import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository
import com.taltelin.mobile.shoppinglist.domain.ProductShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.service.ShoppinglistWebServiceAdapter
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.app.ValidIdButNotConfirmedException
import java.util.concurrent.Executor
import javax.inject.Inject

/**
 * Helper class to provide regular list sync logic
 * */
class RegularsSyncHelper @Inject constructor(
    private val repurchaseRegularsRepo: RepurchaseRegularsRepository,
    private val shoppingListWebServiceAdapter: ShoppinglistWebServiceAdapter,
    private val shoppingListRepository: ShoppingListRepository,
    private val executor: Executor,
    private val taltelinContext: TaltelinContext,
    private val taltelinBanner: TaltelinBanner,
    private val userModalityManager: UserModalityManager,
    private val configurationComponent: ConfigurationComponent,
    private val productFetcher: EnrichedProductFetcher,
    private val productRepository: ProductRepository
) {

    companion object {
        // list name, used to find currently synced regulars list
        private const val REGULARS_LIST_NAME = "My_Regulars_List"

        // error message handling
        private const val ERROR_MESSAGE = "Shopping context not available for regulars sync."

        // list not found message
        var LIST_NOT_FOUND_MESSAGE: String =
            "The list could not be found. It may have been removed by another user or on another device."
    }

    /**
     * Syncs the regulars list on the executor, then reloads the
     * regulars from repurchase through the call back
     * @param regularsCallBack a call back to load regulars from repository to present to user
     * */
    fun syncRegulars(regularsCallBack: CallBack?) {
        // Everything below runs on the executor, so the callback fires on the executor's thread,
        // not the caller's.
        executor.execute {
            val regularList = shoppingListRepository.regularsList
            if (regularList != null) {
                try {
                    syncLogic(regularList, regularsCallBack)
                } catch (invalidException: ValidIdButNotConfirmedException) {
                    invalidException.printStackTrace()
                } catch (exception: ApplicationException) {
                    // Removal of the list on the server is detected only by this text appearing in
                    // the exception message. The stale local list is dropped, a list with the
                    // regulars name is re-fetched and cached if the server still has one, and then
                    // local repurchase items are cleared.
                    if (exception.message!!.contains(LIST_NOT_FOUND_MESSAGE)) {
                        shoppingListRepository.removeList(regularList, null)
                        getAllShoppingList()
                        repurchaseRegularsRepo.removeAllItems()
                    }
                    // Any other ApplicationException, including the missing-modality error from
                    // fetchProducts, is not rethrown; only the callback runs.
                    regularsCallBack?.loadRegularItems()
                }
            } else {
                // With no cached regulars list, nothing is synced; one is looked up on the server
                // and cached before the callback reloads.
                getAllShoppingList()
                regularsCallBack?.loadRegularItems()
            }
        }
    }

    /**
     * Gets all shopping lists and stores the regulars list into the cache
     */
    @VisibleForTesting
    fun getAllShoppingList() {
        try {
            // Only the first list whose name matches exactly is cached. If none matches, nothing
            // is stored. Fetch errors are logged, never thrown.
            shoppingListWebServiceAdapter.shoppingLists
                .find { it.name == REGULARS_LIST_NAME }
                ?.let { shoppingListRepository.addShoppingList(it) }
        } catch (e: ApplicationException) {
            e.printStackTrace()
        }
    }

    /**
     * Helper function for sync regulars
     * */
    private fun syncLogic(
        regularList: ShoppingList,
        regularsCallBack: CallBack?
    ) {
        // With no server id, or a null sync result, no sync happens and the callback is not
        // invoked.
        regularList.shoppingListId?.run {
            val regularsSync = shoppingListWebServiceAdapter.syncShoppingListItems(
                regularList.rowId,
                this,
                getRegularsAsList(regularList)
            )
            regularsSync?.run {
                handleSyncResponse(regularsSync.items, regularsCallBack)
            }
        }
    }

    /**
     * Helper function to turn all repurchase items to be synced into shoppinglist items to
     * be sent to the API to sync with server
     * @param regularList the ShoppingList that is regulars list
     * @return list of ShoppingListItem that should be sent to the API
     * */
    @VisibleForTesting
    fun getRegularsAsList(regularList: ShoppingList): List<ShoppingListItem> {
        return getShoppingListItems(
            repurchaseRegularsRepo.getRegularsToBeSynced(ShoppingListItemSyncAction.SYNCED),
            regularList
        )
    }

    /**
     * Converts the repurchaseRegularitems into shoppinglistitem
     * @param regularItemRepurchases list of repurchase regulars to be turned into shopping list items
     * @param regularList the ShoppingList that is regulars list
     * @return a list of ShoppingListItem objects corresponding to the list of repurchase items
     * */
    private fun getShoppingListItems(
        regularItemRepurchases: List<RepurchaseRegularItem>,
        regularList: ShoppingList
    ): List<ShoppingListItem> {
        val upcs = regularItemRepurchases.map { regularsItemRepurchase ->
            regularsItemRepurchase.regularsItem.upc
        }
        val products = fetchProducts(upcs)

        // Repurchase items whose UPC has no fetched product are dropped, so the sync request can
        // hold fewer items than the repository returned.
        return regularItemRepurchases.mapNotNull { regularsItemRepurchase ->
            products.find { it.upc == regularsItemRepurchase.regularsItem.upc }
                ?.let {
                    ProductShoppingListItem(
                        it,
                        0,
                        regularList.rowId,
                        null,
                        regularsItemRepurchase.regularsItem.quantityOnCollection,
                        regularsItemRepurchase.regularsItem.isSelected,
                        regularsItemRepurchase.syncAction,
                        regularsItemRepurchase.itemId
                    )
                }
        }
    }

    /**
     * Fetches the products associated with a list of UPCs and the current modality set
     * by user.
     * @param upcs a list of upcs to be fetched
     * @return  list of EnrichedProduct fetched by upcs
     * */
    private fun fetchProducts(upcs: List<String>): List<EnrichedProduct> {
        // Without an active modality this throws ApplicationException with ERROR_MESSAGE, which
        // aborts the sync before any request is sent.
        return userModalityManager.activeModality?.let { modality ->
            if (configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION)) {
                val productRequest = ProductRequest(
                    upcs = upcs,
                    division = modality.divisionNumber,
                    store = modality.storeNumber,
                    banner = taltelinBanner.bannerKey,
                    additionalInclusions = listOf("mostRelevantCoupon")
                )

                productRepository.getProducts(productRequest)
            } else {
                productFetcher.getProductsForUpcs(
                    taltelinContext,
                    modality.divisionNumber,
                    modality.storeNumber,
                    taltelinBanner.bannerKey,
                    upcs
                )
            }
        } ?: throw ApplicationException(
            ERROR_MESSAGE
        )
    }

    /**
     * Handles the response that comes from sync request
     * @param items the items from sync responses
     * @param regularsCallBack the call back to load regular items to present to user
     */
    fun handleSyncResponse(items: List<ShoppingListItem>, regularsCallBack: CallBack?) {
        // Items with a null or blank UPC are skipped. When UPCs repeat, associateBy keeps the last
        // one, so UPC "1" with quantity 2 and then 3 is stored with quantity 3.
        val itemMap = items.filter { it.upc.isNullOrBlank().not() }.associateBy(
            { it.upc.orEmpty() },
            { regularsItem ->
                RepurchaseRegularItem(
                    RegularsItem(
                        regularsItem.upc.orEmpty(),
                        regularsItem.quantity,
                        regularsItem.isChecked
                    ),
                    regularsItem.syncAction,
                    regularsItem.listItemId
                )
            })
        // Products for the kept UPCs are fetched first, then the synced list is overwritten with
        // exactly the server's items, then the callback reloads.
        repurchaseRegularsRepo.fetchProductsForUpc(itemMap.keys.toList())
        repurchaseRegularsRepo.overWriteSyncedList(itemMap.values.toList())
        regularsCallBack?.loadRegularItems()
    }

    /**
     * Interface for the call back that loads regular items to present to the user
     * as they could changed from the sync step
     * */
    interface CallBack {
        fun loadRegularItems()
    }
}

package com.taltelin.mobile.shoppinglist.service

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.shoppinglist.R
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListSync
import com.taltelin.mobile.shoppinglist.domain.ShoppingListWrapperV2
import com.taltelin.mobile.shoppinglist.service.json.AllShoppingListsJsonParser
import com.taltelin.mobile.shoppinglist.service.json.ShoppingListJsonEncoder
import com.taltelin.mobile.shoppinglist.service.json.ShoppingListSyncJsonParser
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.app.DetailErrorResponse
import com.taltelin.mobile.util.app.ValidIdButNotConfirmedException
import com.taltelin.mobile.util.ws.ExceptionHandlerUtil
import java.io.IOException
import java.util.UUID
import javax.inject.Inject

/**
 * Adapter to abstract the Shopping list web service implementation details from the Shopping List
 * controller.
 */
class ShoppinglistWebServiceAdapter @Inject constructor(
    context: Context,
    private val taltelinBanner: TaltelinBanner,
    private val shoppingListApi: ShoppingListApi,
    private val shoppingListApiV2: ShoppingListApiV2,
    private val configurationComponent: ConfigurationComponent
) {

    /**
     * Resolved once at construction; the Context is not kept after this.
     */
    private val genericErrorMessage = context.getString(R.string.http_response_error)

    @Throws(ValidIdButNotConfirmedException::class)
    private fun <T> executeResponse(response: Response<T, DetailErrorResponse>) {
        // Runs before the success check, so an unconfirmed account raises
        // ValidIdButNotConfirmedException instead of a generic ApplicationException.
        if (ExceptionHandlerUtil.responseIsUnconfirmedAccount(response)) {
            throw ValidIdButNotConfirmedException()
        }
        if (!response.isSuccessful) {
            // Uses the server's detail message when an error body exists, otherwise
            // genericErrorMessage.
            throw ApplicationException(response.error()?.getDetailMessage(genericErrorMessage)
                    ?: genericErrorMessage)
        }
    }

    /**
     * Read from configuration on every access, so the V1/V2 choice can change between calls.
     */
    val toggle: Boolean
        get() = configurationComponent.isFeatureToggleEnabled(
            FeatureSet.FeatureToggle.FEATURE_TOGGLE_A_LAYER_SHOPPING_LIST_API)

    /**
     * Retrieve all shopping lists for current user.
     *
     * @return List of shopping lists as [ShoppingList]; throws [ApplicationException] if the
     * request is not successful.
     */
    @get:Throws(ApplicationException::class)
    val shoppingLists: List<ShoppingList> get() {
        // The V2 branch checks only isSuccessful, not executeResponse, so an unconfirmed account
        // surfaces here as an ApplicationException.
        if (toggle) {
            try {
                val response = shoppingListApiV2.getAllLists().execute()
                if (!response.isSuccessful) {
                    throw ApplicationException(response.error()
                            ?.getDetailMessage(genericErrorMessage) ?: genericErrorMessage)
                } else {
                    val shoppingListWrapper = response.body()
                    val shoppingLists = shoppingListWrapper.shoppingListsData.shoppingLists
                    // Sorts in place by name, so the list returned is the one held by the response
                    // body. Lists of zero or one item skip the sort.
                    if (shoppingLists.size > 1) {
                        shoppingLists.sortBy {
                            it.name
                        }
                    }
                    return shoppingLists
                }
            } catch (e: IOException) {
                // A network or read failure is rethrown as ApplicationException, so callers handle
                // one exception type.
                throw ApplicationException(e.message, genericErrorMessage)
            }
        } else {
            try {
                val shoppingListsResponse = shoppingListApi.getAllLists(taltelinBanner.bannerKey, true).execute()
                if (!shoppingListsResponse.isSuccessful) {
                    throw ApplicationException(shoppingListsResponse.error()
                            ?.getDetailMessage(genericErrorMessage) ?: genericErrorMessage)
                }
                // The V1 body is raw JSON, parsed from its byte stream here; the V2 body is
                // already typed.
                return AllShoppingListsJsonParser.parseJsonInputStream(shoppingListsResponse
                        .body().byteStream())
            } catch (e: IOException) {
                throw ApplicationException(e.message, genericErrorMessage)
            }
        }
    }

    /**
     * Sends a list of [ShoppingListItem] to the API to synchronized with the server. The sync is
     * required to make sure the added/updated/deleted items are persisted on the server.
     *
     * @param shoppingListRowId Database id of the list
     * @param shoppingListId Web service id of the list
     * @param changedItems List of [ShoppingListItem] that were changed.
     * @return response from the server [ShoppingListSync]
     */
    @Throws(ApplicationException::class, ValidIdButNotConfirmedException::class)
    fun syncShoppingListItems(
        shoppingListRowId: Long,
        shoppingListId: String,
        changedItems: List<ShoppingListItem>
    ): ShoppingListSync? {
        val itemsModification = ShoppingListJsonEncoder.formatJsonData(changedItems)

        // Call web service to update items
        try {
            val response = shoppingListApi
                .syncListItems(itemsModification, taltelinBanner.bannerKey, shoppingListId)
                .execute()

            executeResponse(response)

            // Synced items successfully
            return ShoppingListSyncJsonParser.parseJsonInputStream(
                response.body().byteStream(), shoppingListRowId, shoppingListId)
        } catch (e: IOException) {
            // Unlike the other methods, only genericErrorMessage is passed; the IOException
            // message is dropped.
            throw ApplicationException(genericErrorMessage)
        }
    }

    /**
     * Deletes the shopping list with the specified shopping list identifier.
     *
     * @param shoppingListId Shopping List identifier.
     */
    @Throws(ApplicationException::class, ValidIdButNotConfirmedException::class)
    fun deleteShoppingList(shoppingListId: String) {
        try {
            // The toggle is read once here, so a single delete never mixes the V1 and V2 APIs.
            val deleteShoppingListResponse = toggle.let {
                if (it) {
                    shoppingListApiV2.deleteListItems(shoppingListId).execute()
                } else {
                    shoppingListApi.deleteListItems(taltelinBanner.bannerKey, shoppingListId).execute()
                }
            }
            executeResponse(deleteShoppingListResponse)
        } catch (e: IOException) {
            throw ApplicationException(e.message, genericErrorMessage)
        }
    }

    /**
     * Updates the name of the given shopping list
     *
     * @param shoppingListId Shopping List identifier
     * @param name Name of the new shopping list
     */
    @Throws(ApplicationException::class, ValidIdButNotConfirmedException::class)
    fun updateShoppingList(shoppingListId: String, name: String) {
        try {
            // This always calls the V1 API, whatever the toggle says; updateShoppingListV2 is the
            // V2 route.
            val updateShoppingListResponse = shoppingListApi.updateListItems(
                    ShoppingListWrapper(name), taltelinBanner.bannerKey, shoppingListId).execute()
            executeResponse(updateShoppingListResponse)
        } catch (e: IOException) {
            throw ApplicationException(e.message, genericErrorMessage)
        }
    }

    /**
     * Updates the name of the given shopping list through the V2 API and returns the updated list.
     */
    @Throws(ApplicationException::class, ValidIdButNotConfirmedException::class)
    fun updateShoppingListV2(shoppingListId: String, name: String, versionKey: String): ShoppingList {
        try {
            // The V2 update sends versionKey with the new name and returns the updated list from
            // the response.
            val updateShoppingListResponse = shoppingListApiV2.updateListItems(
                    ShoppingListWrapperV2.UpdateShoppingList(name, versionKey), shoppingListId).execute()
            executeResponse(updateShoppingListResponse)
            return updateShoppingListResponse.body().shoppingListCreateData.shoppingLists
        } catch (e: IOException) {
            throw ApplicationException(e.message, genericErrorMessage)
        }
    }

    /**
     * Creates a new empty shopping list with the given name
     *
     * @param name Name of the shopping list.
     * @return the created [ShoppingList]
     */
    @Throws(ApplicationException::class, ValidIdButNotConfirmedException::class)
    fun createShoppingList(name: String): ShoppingList {
        try {
            // The toggle is read once, so the request and its result handling come from the same
            // API version.
            val shoppingList: ShoppingList = toggle.let {
                if (it) {
                    val createShoppingListRequest = ShoppingListWrapperV2.CreateShoppingList(name,
                            true)
                    // A new random id is made on every call, so a retried create sends a different
                    // request id.
                    val requestId = UUID.randomUUID().toString()
                    val createShoppingListResponse = shoppingListApiV2.createList(
                            createShoppingListRequest, requestId).execute()
                    executeResponse(createShoppingListResponse)
                    // The V2 create response nests the new list under shoppingListCreateData,
                    // while the V1 body is the list itself.
                    createShoppingListResponse.body().shoppingListCreateData.shoppingLists
                } else {
                    val createShoppingListResponse = shoppingListApi
                            .createList(ShoppingListWrapper(name), taltelinBanner.bannerKey)
                            .execute()
                    executeResponse(createShoppingListResponse)
                    createShoppingListResponse.body()
                }
            }
            return shoppingList
        } catch (e: IOException) {
            throw ApplicationException(e.message, genericErrorMessage)
        }
    }

    /**
     * Wrapper class for the json request of an updating a list name.
     *
     * @property ListName Shopping list name
     */
    @VisibleForTesting
    internal class ShoppingListWrapper(val ListName: String)
}

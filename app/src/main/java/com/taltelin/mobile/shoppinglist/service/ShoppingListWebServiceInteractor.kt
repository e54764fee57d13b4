package com.taltelin.mobile.shoppinglist.service

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShoppingListWebServiceInteractor @Inject constructor(
    private val shoppingListWebServiceAdapter: ShoppinglistWebServiceAdapter
) {

    /**
     * Rename an existing shopping list. If [versionKey] is null or blank we will not be doing any
     * conflictResolution, if [versionKey] is not blank, we will use v2 endpoint of rename.
     *
     * @param shoppingListId - The id of shopping list to name. Unique for a shopping list.
     * @param name - The new name.
     * @param versionKey - the version key is used to preform any version checking on the web service side.
     *
     * @return A ShoppingListWebServiceResult Object: Success or error.
     */
    suspend fun renameShoppingList(
        shoppingListId: String,
        name: String,
        versionKey: String? = null
    ) = withContext(Dispatchers.IO) {
        try {
            when {
                // With no usable version key, the v1 call makes no version check. The result
                // echoes the given name and id rather than anything the server returns.
                versionKey.isNullOrBlank() -> {
                    shoppingListWebServiceAdapter.updateShoppingList(shoppingListId, name)
                    ShoppingListWebServiceResult.Success(
                        ShoppingListNameIdData(
                            listName = name, shoppingListID = shoppingListId))
                }
                else -> {
                    // The v2 result comes from the service response, which the version check may
                    // affect.
                    return@withContext ShoppingListWebServiceResult.Success(
                        data = shoppingListWebServiceAdapter.updateShoppingListV2(shoppingListId, name, versionKey))
                }
            }
        } catch (ex: Exception) {
            // Keeps the exception text for diagnosis and pairs it with the fixed genericError
            // text.
            return@withContext ShoppingListWebServiceResult.Error(
                errorMessage = ex.message, errorTitle = genericError)
        }
    }

    /**
     * Creates a new Shopping list with provided [name]
     */
    suspend fun createNewShoppingList(
        name: String
    ) = withContext(Dispatchers.IO) {
        try {
            ShoppingListWebServiceResult.Success(
                data = shoppingListWebServiceAdapter.createShoppingList(name))
        } catch (ex: Exception) {
            return@withContext ShoppingListWebServiceResult.Error(
                errorMessage = ex.message, errorTitle = genericError)
        }
    }

    /**
     * Deletes the shopping list with [shoppingListId]
     */
    suspend fun deleteShoppingList(
        shoppingListId: String
    ) = withContext(Dispatchers.IO) {
        try {
            shoppingListWebServiceAdapter.deleteShoppingList(shoppingListId)
             // On success the result carries only the id that was deleted.
             ShoppingListWebServiceResult.Success(shoppingListId)
        } catch (ex: Exception) {
            return@withContext ShoppingListWebServiceResult.Error(
                errorMessage = ex.message, errorTitle = genericError)
        }
    }

    companion object {
        /**
         * The same text is shared by every Error this interactor returns.
         */
        const val genericError = "We are experiencing technical difficulties."
    }
}

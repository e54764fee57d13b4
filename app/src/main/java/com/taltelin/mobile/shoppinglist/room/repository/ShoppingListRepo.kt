package com.taltelin.mobile.shoppinglist.room.repository

import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.util.app.Optional

/**
 * Repository to interact with the local shopping list table
 */
interface ShoppingListRepo {
    /**
     * Fetches all shopping lists from the database
     *
     * @return List of all shopping lists, or an empty list if no shopping lists could be found
     */
    fun getAllShoppingLists(): List<ShoppingList>

    /**
     * Fetches the shopping list from the database that has been marked as active
     *
     * @return The active shopping list
     */
    suspend fun getActiveShoppingList(): ShoppingList?

    /**
     * Fetches the regulars shopping list from the database
     *
     * @return The regulars shopping list, or null if there is none
     */
    fun getRegulars(): ShoppingList?

    /**
     * Fetches a shopping list from the database with the given shopping list ID
     *
     * @param shoppingListId The shopping list to find in the database
     *
     * @return Optional of the found shopping list
     */
    fun getOptionalShoppingList(shoppingListId: String): Optional<ShoppingList>

    /**
     * Fetches a shopping list from the database with the given row ID
     *
     * @param rowId The row ID of the shopping list to find in the database
     *
     * @return Optional of the found shopping list
     */
    fun getOptionalShoppingList(rowId: Long): Optional<ShoppingList>

    /**
     * Marks the given shopping list as the active list
     *
     * @param shoppingListId The shopping list to set as active
     */
    @Deprecated(
        "This method is only for old java classes. " +
            "Use #setActiveShoppingList() instead in kotlin files"
    )
    /**
     * Java cannot easily call a suspend function, so this blocking form stays beside
     * setActiveShoppingList. Changes to how a list becomes active have to be made in both.
     */
    fun setActiveList(shoppingListId: String)

    /**
     * Marks the given shopping list as the active list
     *
     * @param shoppingListId The shopping list to set as active
     */
    suspend fun setActiveShoppingList(shoppingListId: String)

    /**
     * Updates the shopping list currently marked as active in the local database
     */
    @Deprecated(
        "This method is only for old java classes. " +
        "Use #updateActiveShoppingList() instead in kotlin files"
    )
    /**
     * Blocking form of updateActiveShoppingList for Java callers. Unlike the suspend version, it
     * runs on whatever thread calls it.
     */
    fun updateActiveList()

    /**
     * Updates the shopping list currently marked as active in the local database
     */
    suspend fun updateActiveShoppingList()

    /**
     * Renames the given shopping list with the given name
     *
     * @param name New name for the shopping list
     * @param shoppingListId Shopping list to rename
     */
    @Deprecated(
        "This method is only for old java classes. " +
        "Use #updateShoppingListName() instead in kotlin files"
    )
    /**
     * Blocking form of updateShoppingListName. The name comes first and the ID second, so two
     * String arguments swapped by a caller still compile.
     */
    fun updateName(name: String, shoppingListId: String)

    /**
     * Renames the given shopping list with the given name
     *
     * @param name New name for the shopping list
     * @param shoppingListId Shopping list to rename
     */
    suspend fun updateShoppingListName(name: String, shoppingListId: String)

    /**
     * Adds a shopping list to the local database
     *
     * @param shoppingList Shopping list to add
     */
    @Deprecated(
        "This method is only for old java classes. " +
        "Use #addShoppingList() instead in kotlin files"
    )
    /**
     * Blocking form of addShoppingList for Java callers. Use addActiveList instead when the new
     * list should also become active.
     */
    fun addList(shoppingList: ShoppingList)

    /**
     * Adds a shopping list to the local database
     *
     * @param shoppingList Shopping list to add
     */
    suspend fun addShoppingList(shoppingList: ShoppingList)

    /**
     * Adds a shopping list, which will also be set as the active shopping list
     *
     * @param shoppingList Shopping list to add
     */
    @Deprecated(
        "This method is only for old java classes. " +
        "Use #addActiveShoppingList() instead in kotlin files"
    )
    /**
     * Blocking form of addActiveShoppingList. It combines the add with marking the list active, so
     * callers need no separate setActiveList.
     */
    fun addActiveList(shoppingList: ShoppingList)

    /**
     * Adds a shopping list, which will also be set as the active shopping list
     *
     * @param shoppingList Shopping list to add
     */
    suspend fun addActiveShoppingList(shoppingList: ShoppingList)

    /**
     * Updates an existing shopping list in the local database
     *
     * @param shoppingList Shopping list with updated information
     */
    @Deprecated(
        "This method is only for old java classes. " +
        "Use #updateShoppingList() instead in kotlin files"
    )
    /**
     * Blocking form of updateShoppingList. It is meant for a list that already exists locally,
     * while addList covers new ones.
     */
    fun updateList(shoppingList: ShoppingList)

    /**
     * Updates an existing shopping list in the local database
     *
     * @param shoppingList Shopping list with updated information
     */
    suspend fun updateShoppingList(shoppingList: ShoppingList)

    /**
     * Removes a shopping list from the local database
     *
     * @param shoppingList Shopping list to remove
     */
    @Deprecated(
        "This method is only for old java classes. " +
        "Use #removeShoppingList() instead in kotlin files"
    )
    /**
     * Blocking form of removeShoppingList. It takes the whole list rather than an ID, unlike the
     * rename and set-active calls.
     */
    fun removeList(shoppingList: ShoppingList)

    /**
     * Removes a shopping list from the local database
     *
     * @param shoppingList Shopping list to remove
     */
    suspend fun removeShoppingList(shoppingList: ShoppingList)

    /**
     * Fetches the active shopping list from the local database
     *
     * @return ShoppingList object that has a list that was set as active
     */
    @Deprecated(
        "This method is only for old java classes. " +
        "Use #getActiveShoppingList() instead in kotlin files"
    )
    /**
     * The declared return type is non-null, unlike getActiveShoppingList, so this method cannot
     * report a missing active list by returning null.
     */
    fun getActiveList(): ShoppingList

    /**
     * Removes all of the user's lists from local storage
     */
    fun removeAllLists()

    /**
     * Removes the regulars shopping list from local storage
     */
    fun deleteRegulars()
}

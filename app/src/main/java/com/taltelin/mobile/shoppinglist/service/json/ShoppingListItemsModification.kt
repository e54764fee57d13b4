package com.taltelin.mobile.shoppinglist.service.json

import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemRequest

/**
 * The data shoppingList item that we expect the SRS update call to include
 *
 */
data class ShoppingListItemsModification(
    /** All additions to a Shopping List */
    @SerializedName("Adds")
    val adds: List<ShoppingListItemRequest>,

    /** All updates to a Shopping List */
    @SerializedName("Updates")
    val updates: List<ShoppingListItemRequest>,

    /** All deletions from a Shopping List */
    @SerializedName("Deletes")
    val deletes: List<ShoppingListItemRequest>
)

/*
 * Wraps one ShoppingList under the JSON key "shoppingLists" for Gson mapping.
 */
package com.taltelin.mobile.shoppinglist.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ShoppingListCreateData(
    @Expose
    @SerializedName("shoppingLists")
    var shoppingLists: ShoppingList
)

/*
 * Top-level response holding the JSON "data" object as ShoppingListCreateData.
 */
package com.taltelin.mobile.shoppinglist.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ShoppingListResponse(
    @Expose
    @SerializedName("data")
    var shoppingListCreateData: ShoppingListCreateData
)

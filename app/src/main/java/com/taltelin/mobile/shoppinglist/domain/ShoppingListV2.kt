/*
 * Gson maps the response's "data" object into ShoppingListsData and its "meta" object into Meta;
 * both stay reassignable after parsing.
 */
package com.taltelin.mobile.shoppinglist.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ShoppingListV2(@SerializedName("data")
                          @Expose
                          var shoppingListsData: ShoppingListsData,
                          @SerializedName("meta")
                          @Expose
                          var meta: Meta)

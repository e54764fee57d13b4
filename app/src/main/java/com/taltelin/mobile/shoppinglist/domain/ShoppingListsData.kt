/*
 * Gson fills this mutable collection of shopping lists from the "shoppingLists" JSON key.
 */
package com.taltelin.mobile.shoppinglist.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ShoppingListsData(@SerializedName("shoppingLists")
                        @Expose
                        var shoppingLists: MutableList<ShoppingList>)

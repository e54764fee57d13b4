/*
 * Gson model holding shopping-list metadata under the exposed shoppingLists field.
 */
package com.taltelin.mobile.shoppinglist.domain

import com.google.gson.annotations.Expose

data class Meta(
    @Expose var shoppingLists: MetaShoppingList
)

/*
 * Gson model that wraps the Page describing shopping-list paging.
 */
package com.taltelin.mobile.shoppinglist.domain

import com.google.gson.annotations.Expose

data class MetaShoppingList(@Expose var page: Page)

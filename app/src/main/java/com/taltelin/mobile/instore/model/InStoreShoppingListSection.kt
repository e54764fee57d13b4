package com.taltelin.mobile.instore.model

import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem

/**
 * Model providing detail and state of shopping list sections to the view.
 */
data class InStoreShoppingListSection(
  val items: List<ShoppingListItem>,
  val isChecked: Boolean,
  val isEspot: Boolean = false
)

package com.taltelin.mobile.home.search

/**
 * Where a search was started, as the product service is told it.
 */
enum class SearchSource(val source: String) {
    HOME("home"),
    CART("cart"),
    SHOPPING_LIST("shoppinglist"),
    DEPARTMENT("department"),
    MODIFY("modify"),
    REGULARS("regulars"),
    SUBSTITUTION("substitution")
}

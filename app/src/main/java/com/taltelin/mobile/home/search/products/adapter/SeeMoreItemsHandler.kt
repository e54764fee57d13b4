package com.taltelin.mobile.home.search.products.adapter

/**
 * Told when the customer asks for all the products of a term.
 */
interface SeeMoreItemsHandler {
    fun onSeeMoreItemClick(searchTerm: String)
}

/*
 * Marks whether an add-to-cart came from search, carrying its id and type.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

sealed class AddToCartSearch {
    object IsNotFromSearch : AddToCartSearch()
    data class IsFromSearch(
        val productSearchId: String? = null,
        val searchType: AddToCartSearchType
    ) : AddToCartSearch()
}

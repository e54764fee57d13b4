package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

/**
 * Sealed class to represent if there is a search term for a product that is added to lists
 */
sealed class AddToRegularsSearch {

    /**
     * Represents if there is not search term for a product that is added to list
     */
    object IsNotSearch : AddToRegularsSearch()

    /**
     * Represents if there is a search term for the product being added to list
     *
     * @param searchTerm - actual term that initiated the search
     * @param searchType - listed in AnalyticsObject.SearchType
     * @param favoriteProduct - if product added to list is a favorite product
     */
    data class IsSearch (
        val favoriteProduct: Boolean,
        val searchTerm: String,
        val searchType: AnalyticsObject.SearchType
    ) : AddToRegularsSearch()
}

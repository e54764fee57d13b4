/*
 * Records whether an item was added from search, and with which search type.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

sealed class AddToListSearch {

    data class IsFromSearch(val searchType: AddToListSearchType) : AddToListSearch()

    object IsNotFromSearch : AddToListSearch()
}

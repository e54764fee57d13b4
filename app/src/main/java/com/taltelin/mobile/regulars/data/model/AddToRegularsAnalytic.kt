package com.taltelin.mobile.regulars.data.model

import com.taltelin.mobile.home.search.SearchType

/**
 * Holds analytics related to 'add to regulars' workflow
 */
data class AddToRegularsAnalytic(
    val isFromSearch: Boolean,
    val isFromPdp: Boolean,
    val itemIndex: Int,
    val searchTerm: String? = null,
    val searchType: SearchType? = null,
    val productSearchId: String? = null,
    val selectedCategory: String? = null,
)

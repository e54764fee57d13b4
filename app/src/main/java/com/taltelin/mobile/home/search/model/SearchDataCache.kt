package com.taltelin.mobile.home.search.model

import com.taltelin.mobile.modality.domain.Modality

/**
 * What the search screen searched last, kept so that pages, filters and modality changes can
 * search again the same way.
 */
class SearchDataCache {
    var deepSearchRequest: DeepSearchRequest? = null
    var categoryId: String? = null
    var categoryName: String? = null
    var activeFilter: String? = null
    var modality: Modality? = null
    var espotParameters: Map<String, String> = emptyMap()

    val searchTerm: String
        get() = deepSearchRequest?.searchTerm.orEmpty()

    val isCategorySearch: Boolean
        get() = !categoryId.isNullOrEmpty()

    val isSearchWithSearchTerm: Boolean
        get() = searchTerm.isNotBlank()

    fun clear() {
        deepSearchRequest = null
        categoryId = null
        categoryName = null
        activeFilter = null
        modality = null
        espotParameters = emptyMap()
    }
}

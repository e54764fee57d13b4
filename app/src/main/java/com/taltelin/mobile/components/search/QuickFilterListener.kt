package com.taltelin.mobile.components.search

import com.taltelin.mobile.commons.service.ProductJsonWrapper

/**
 * Told when a quick filter of the search results is tapped.
 */
interface QuickFilterListener {
    fun onFilterClicked(filter: ProductJsonWrapper.QuickFilter)
}

package com.taltelin.mobile.home.search.filter.model

/**
 * The broader category search parameter of a search within a category: the first batch starts
 * it, the next batches continue it.
 */
enum class BroaderCategorySearchStatus(val searchQuery: String) {
    START("start"),
    CONTINUE("continue")
}

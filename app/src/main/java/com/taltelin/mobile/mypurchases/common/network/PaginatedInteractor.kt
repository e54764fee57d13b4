package com.taltelin.mobile.mypurchases.common.network

import com.taltelin.mobile.mypurchases.common.network.dto.PaginatedDTO

/**
 * Walks a paginated endpoint page by page: [nextPageNumber] is the page to ask for, and nothing is
 * fetched once the last page came back until [reset].
 */
abstract class PaginatedInteractor<DTO : PaginatedDTO<T>, T> {

    var nextPageNumber: Int = FIRST_PAGE
        private set

    var shouldFetchFromEndpoint: Boolean = true
        private set

    fun reset() {
        nextPageNumber = FIRST_PAGE
        shouldFetchFromEndpoint = true
    }

    protected fun paginateResult(page: DTO): List<T> {
        nextPageNumber = page.pageNo + 1
        shouldFetchFromEndpoint = !page.isLastPage
        return page.data
    }

    companion object {
        const val FIRST_PAGE = 1
    }
}

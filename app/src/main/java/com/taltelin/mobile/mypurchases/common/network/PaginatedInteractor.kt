package com.taltelin.mobile.mypurchases.common.network

import com.taltelin.mobile.components.extensions.callWithRetry
import com.taltelin.mobile.http.error.NetworkFailureException
import com.taltelin.mobile.mypurchases.common.network.dto.PaginatedDTO

import retrofit2.Call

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

    /**
     * Fetches a page and moves on to the next one.
     */
    @Throws(NetworkFailureException::class)
    protected suspend fun paginateResult(call: Call<DTO>): List<T> {
        val page = call.callWithRetry({})
        nextPageNumber = page.pageNo + 1
        shouldFetchFromEndpoint = !page.isLastPage
        return page.data
    }

    companion object {
        const val FIRST_PAGE = 1
    }
}

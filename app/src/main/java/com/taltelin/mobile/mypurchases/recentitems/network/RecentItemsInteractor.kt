/*
 * Fetches one page of recent items per call, on the IO dispatcher, passing the Call to the
 * inherited paginateResult.
 */
package com.taltelin.mobile.mypurchases.recentitems.network

import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.http.error.NetworkFailureException
import com.taltelin.mobile.mypurchases.common.network.PaginatedInteractor
import com.taltelin.mobile.mypurchases.recentitems.model.RecentItemsDTO
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every request asks for this many items per page.
 */
private const val PAGE_SIZE = 20

/**
 * Makes a network call to get the current recent items, and returns them.
 */
class RecentItemsInteractor @Inject constructor(
    private val api: RecentItemsApi
) : PaginatedInteractor<RecentItemsDTO, EnrichedProduct>() {
    @Throws(NetworkFailureException::class)
    suspend fun getRecentItems(): List<EnrichedProduct> {
        // Runs the request off the caller's thread, so callers can invoke this from the main
        // thread.
        return withContext(Dispatchers.IO) {
            // The page requested comes from the inherited nextPageNumber, so which page each call
            // returns depends on how the base class advances it.
            paginateResult(
                api.getRecentItems(
                    pageNo = nextPageNumber,
                    pageSize = PAGE_SIZE
                )
            )
        }
    }
}

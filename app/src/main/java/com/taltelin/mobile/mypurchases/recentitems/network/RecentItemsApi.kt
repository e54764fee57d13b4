/*
 * Declares a Retrofit service with one paginated GET for recent items, returning an unexecuted
 * Call that the caller runs.
 */
package com.taltelin.mobile.mypurchases.recentitems.network

import com.taltelin.mobile.mypurchases.recentitems.model.RecentItemsDTO
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Service that calls the Recent Items Orders v1 API.
 */
interface RecentItemsApi {

    /**
     * These fixed headers go out with every call to this endpoint.
     */
    @Headers(
        "X-ApplicationAuthorizationToken: MobileOrderHistory",
        "AkamaiBotmanHeaderRequired: true"
    )
    /**
     * The leading slash makes Retrofit resolve the path from the base URL's host root.
     */
    @GET("/mobileorderhistory/api/v1/recent-items")
    fun getRecentItems(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Call<RecentItemsDTO>
}

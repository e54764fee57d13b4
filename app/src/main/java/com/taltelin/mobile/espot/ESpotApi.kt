/*
 * Declares one Retrofit GET request for the sponsored placements of a store page. Each parameter
 * becomes a query parameter of that request. The result comes back as a Call typed with
 * EspotApiWrapper and DetailErrorResponse.
 */
package com.taltelin.mobile.espot

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.DetailErrorResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * The sponsored placements (espots) of a page of a store.
 */
interface ESpotApi {

    /**
     * Retrofit leaves out a query parameter whose value is null, so queryTypes and upcs may be
     * dropped. Each entry of upcs becomes its own parameter, as in upcs=1&upcs=2.
     */
    @Headers("X-ApplicationAuthorizationToken: ProductCatalog")
    @GET("/mobileproduct/api/v2/espots")
    fun getESpots(
        @Query("displayLocation") displayLocation: String,
        @Query("store") storeNumber: String,
        @Query("division") divisionNumber: String,
        @Query("signalSource") signalSource: String,
        @Query("filterTarget") filterTarget: String,
        @Query("croppingType") croppingType: String,
        @Query("queryTypes") queryTypes: String?,
        @Query("upcs") upcs: List<String>?
    ): Call<EspotApiWrapper, DetailErrorResponse>
}

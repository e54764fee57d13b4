/*
 * Declares the Retrofit call that fetches search suggestions for an optional term at a location
 * id.
 */
package com.taltelin.mobile.commons.service

import com.taltelin.mobile.commons.domains.EmpathySuggestionResult
import com.taltelin.mobile.error.ALayerErrorResponse
import com.taltelin.mobile.http.Call

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface EmpathySearchApi {
    /**
     * Both static headers go on every request: a JSON Accept type and a fixed application token.
     */
    @GET("mobileatlas/v1/search/v1/suggestions")
    @Headers("Accept: application/json",
            "X-ApplicationAuthorizationToken: mobileatlas" )
    fun getEmpathySuggestion(
            @Query("filter.query") searchTerm: String?,
            @Query("filter.locationId") locationId: String

    ) : Call<EmpathySuggestionResult, ALayerErrorResponse>
}

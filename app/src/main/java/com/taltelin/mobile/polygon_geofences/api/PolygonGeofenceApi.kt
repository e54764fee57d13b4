/*
 * Retrofit interface that requests a division's polygon geofences for a banner, passing both as
 * query parameters on a GET with a fixed authorization header.
 */
package com.taltelin.mobile.polygon_geofences.api

import com.taltelin.mobile.polygon_geofences.domain.contracts.PolygonApiContract
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface PolygonGeofenceApi {

    @Headers("X-ApplicationAuthorizationToken: BootstrapV2")
    @GET("/mobile/polygeo")
    suspend fun getDivisionPolygons(
        @Query("banner") banner: String,
        @Query("division") division: String
    ): PolygonApiContract
}

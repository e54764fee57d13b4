package com.taltelin.mobile.bootstrap

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The bootstrap (feature configuration) service of the banner, for a store when one is given.
 */
interface BootstrapService {

    @GET("/mobilebootstrap/api/v1/features/{banner}")
    suspend fun getBootstrapFeaturesForStore(
        @Path("banner") banner: String,
        @Query("division") division: String?,
        @Query("store") store: String?
    ): Response<BootstrapFeaturesResponse>
}

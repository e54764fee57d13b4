/*
 * Declares the Retrofit contract for the community rewards service: reading and changing
 * enrollment, searching nonprofit organizations, and listing organization types. Every call takes
 * a banner string as a path segment and sends the same fixed authorization header. Each returns an
 * unexecuted Call, so the caller decides whether to run it synchronously or enqueue it.
 */
package com.taltelin.mobile.communityrewards.service

import com.taltelin.mobile.communityrewards.domain.request.CommunityRewardsEnrollRequest
import com.taltelin.mobile.communityrewards.domain.request.NpoSearchRequest
import com.taltelin.mobile.communityrewards.domain.response.CommunityRewardsResponse
import com.taltelin.mobile.communityrewards.domain.response.NposResponse
import com.taltelin.mobile.communityrewards.domain.response.OrgTypesResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Interface to define the service contracts for the Community Rewards API.
 */
interface CommunityRewardsApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * part of the base URL; the same holds for every endpoint here.
     */
    @GET("/mobilecommunityrewards/api/v1/enrollment/{banner}")
    @Headers(
        value = ["X-ApplicationAuthorizationToken: CommunityRewards"]
    )
    fun getEnrollmentDetails(
        @Path("banner") banner: String
    ): Call<CommunityRewardsResponse>

    @Headers(
        value = ["X-ApplicationAuthorizationToken: CommunityRewards"]
    )
    /**
     * Call<Void> means no response body is read, so success or failure comes only from the HTTP
     * status.
     */
    @POST("/mobilecommunityrewards/api/v1/enrollment/{banner}")
    fun enroll(
        @Path("banner") banner: String,
        @Body communityRewardsEnrollRequest: CommunityRewardsEnrollRequest
    ): Call<Void>

    @Headers(
        value = ["X-ApplicationAuthorizationToken: CommunityRewards"]
    )
    @POST("/mobilecommunityrewards/api/v1/unenroll/{banner}")
    fun unEnroll(
        @Path("banner") banner: String
    ): Call<Void>

    @Headers(
        value = ["X-ApplicationAuthorizationToken: CommunityRewards"]
    )
    @POST("/mobilecommunityrewards/api/v1/npo/search/{banner}")
    fun npoSearch(
        @Path("banner") banner: String,
        @Body npoSearchRequest: NpoSearchRequest
    ): Call<NposResponse>

    @GET("/mobilecommunityrewards/api/v1/npo/org-types/{banner}")
    @Headers(
        value = ["X-ApplicationAuthorizationToken: CommunityRewards"]
    )
    fun getOrgTypes(
        @Path("banner") banner: String
    ): Call<OrgTypesResponse>
}

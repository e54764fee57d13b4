/*
 * Declares the Retrofit endpoints that trade user credentials, a social subject token or a
 * caller-built body for an OAuth token response. Each call is typed with both a success body and
 * an error body. Two methods post to the same token path: one lets Retrofit encode named form
 * fields, and the other sends a body the caller has already built. Social linking posts to a
 * separate path, and its actor, pid and scope fields may be null.
 */
package com.taltelin.mobile.oauth.service

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.oauth.domain.OAuthErrorResponse
import com.taltelin.mobile.oauth.domain.OAuthTokenResponse

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * OAuth API definitions.
 */
interface OAuthApi {

    // Token requests are sent form-url-encoded.
    @FormUrlEncoded
    @Headers(
        "Content-Type: application/x-www-form-urlencoded",
        "Accept: application/json",
        "Authorization: GetOAuthTokenRequest",
        "X-ApplicationAuthorizationToken: OAuth",
        "AkamaiBotmanHeaderRequired: true",
        "LogOutExclusion: true"
    )
    /**
     * The pid travels as a URL query parameter while the credentials go in the form body; only
     * this endpoint adds the LogOutExclusion header.
     */
    @POST("/v1/connect/oauth2/token")
    fun getOAuthTokens(
        @Query("pid") userPid: String,
        @Field("grant_type") grantType: String,
        @Field("username") userName: String,
        @Field("password") password: String,
        @Field("banner") banner: String,
        @Field("channel") channel: String
    ): Call<OAuthTokenResponse, OAuthErrorResponse>

    @FormUrlEncoded
    @Headers(
        "Content-Type: application/x-www-form-urlencoded",
        "Accept: application/json",
        "Authorization: GetOAuthTokenRequest",
        "X-ApplicationAuthorizationToken: OAuth",
        "AkamaiBotmanHeaderRequired: true"
    )
    @POST("/v1/connect/social")
    fun linkSocialToken(
        @Field("banner") banner: String,
        @Field("channel") channel: String,
        @Field("subject_token_type") subjectTokenType: String,
        @Field("subject_token") subjectToken: String,
        @Field("grant_type") grantType: String,
        @Field("requested_token_type") requestedTokenType: String,
        @Field("actor_token") actorToken: String? = null,
        @Field("actor_token_type") actorTokenType: String? = null,
        @Field("pid") userPid: String? = null,
        @Field("scope") scope: String?
    ): Call<OAuthTokenResponse, OAuthErrorResponse>

    @Headers(
        "Content-Type:application/x-www-form-urlencoded",
        "Accept: application/json",
        "Authorization: GetOAuthTokenRequest",
        "X-ApplicationAuthorizationToken: OAuth",
        "AkamaiBotmanHeaderRequired: true"
    )
    /**
     * Same path as getOAuthTokens, so the server tells the two grants apart only by the fields
     * inside the body.
     */
    @POST("/v1/connect/oauth2/token")
    fun refreshOAuthTokens(
        @Body body: RequestBody
    ): Call<OAuthTokenResponse, OAuthErrorResponse>

}

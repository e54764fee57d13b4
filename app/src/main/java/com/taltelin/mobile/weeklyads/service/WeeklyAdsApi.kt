package com.taltelin.mobile.weeklyads.service

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.ErrorResponse
import com.taltelin.mobile.weeklyads.service.model.WeeklyAdItemsResponseContract
import com.taltelin.mobile.weeklyads.service.model.WeeklyAdsResponseContract
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The weekly ad service: the circulars of a store, their offers, and the items of a print flyer.
 */
interface WeeklyAdsApi {

    @Headers("Authorization: No-Authorization", "X-ApplicationAuthorizationToken: WeeklyAd")
    @GET("/mobileweeklyad/api/v1/circulars")
    fun getWeeklyAds(
        @Query("banner") banner: String,
        @Query("division") division: String,
        @Query("store") store: String
    ): Call<WeeklyAdsResponseContract, ErrorResponse>

    @Headers("Authorization: No-Authorization", "X-ApplicationAuthorizationToken: WeeklyAd")
    @GET("/mobileweeklyad/api/v1/circulars/{circularId}/items")
    fun getWeeklyAdItems(
        @Path("circularId") circularId: Long,
        @Query("division") division: String,
        @Query("store") store: String
    ): Call<WeeklyAdItemsResponseContract, ErrorResponse>

    /**
     * The items of a flyer's pages as a JSON array: position, name, type and the offer each item
     * stands for.
     */
    @Headers("Authorization: No-Authorization", "X-ApplicationAuthorizationToken: WeeklyAd")
    @GET("/mobileweeklyad/api/v1/flyers/{flyerId}/items")
    fun getWeeklyAdFlyer(
        @Path("flyerId") flyerId: Int,
        @Query("access_token") accessToken: String,
        @Query("display_pages") displayPages: String
    ): Call<ResponseBody, ErrorResponse>
}

package com.taltelin.mobile.yellowtag.service.ws

import com.taltelin.mobile.commons.service.ProductJsonWrapper
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.ErrorResponse

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Both calls hit the same endpoint with the same fixed headers. The inclusions list goes out as
 * one repeated "inclusions" query parameter per element.
 */
interface YellowTagApi {

    /**
     * Retrieves yellow tag items from the given division and store.
     *
     * @param banner The name of the banner of the store selected.
     * @param division  The division associated with the banner selected.
     * @param store The specific store selected.
     * @return a [Call] for the [ProductJsonWrapper]
     */
    @GET("/mobileproduct/api/v3/yellowtags")
    @Headers("X-ApplicationAuthorizationToken: ProductCatalog",
        "Authorization: No-Authorization")
    /**
     * The Authorization header is fixed here, so no caller-supplied credentials are sent with this
     * request.
     */
    fun getYellowTagsV3(@Query("banner") banner: String, @Query("division") division:
    String, @Query("store") store: String, @Query("inclusions") inclusions: List<String>): Call<ProductJsonWrapper, ErrorResponse>

    /**
     * Retrieves yellow tag items from the given division and store.
     *
     * @param banner The name of the banner of the store selected.
     * @param division  The division associated with the banner selected.
     * @param store The specific store selected.
     * @return a [Call] for the [ProductJsonWrapper]
     */
    @GET("/mobileproduct/api/v3/yellowtags")
    @Headers("X-ApplicationAuthorizationToken: ProductCatalog",
        "Authorization: No-Authorization")
    /**
     * This sends the same request as getYellowTagsV3, and each map entry is also sent as a request
     * header. An empty map adds no headers.
     */
    fun getYellowTagsV3WithModlaityId(@Query("banner") banner: String, @Query("division") division:
    String, @Query("store") store: String, @Query("inclusions") inclusions: List<String>, @HeaderMap modalityId: Map<String, String>): Call<ProductJsonWrapper, ErrorResponse>
}

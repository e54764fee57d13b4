package com.taltelin.mobile.search.category.service

import com.taltelin.mobile.search.category.model.SearchCategories
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * The product catalog's categories of a store: the primary ones shown first, and all of them.
 */
interface SearchCategoriesApi {

    @Headers("X-ApplicationAuthorizationToken: ProductCatalog")
    @GET("/mobileproduct/api/v1/search-categories")
    fun fetchSearchCategories(
        @Query("division") divisionNumber: String,
        @Query("store") storeNumber: String,
        @Query("banner") banner: String
    ): Call<SearchCategories>
}

package com.taltelin.mobile.commons.service

import com.taltelin.mobile.commons.domains.CouponUPCProductWrapper
import com.taltelin.mobile.commons.domains.ProductSubstituteRequest
import com.taltelin.mobile.commons.domains.SubstitutionsResponse
import com.taltelin.mobile.digitalcoupons.domain.CouponUPCRequest
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.DetailErrorResponse
import com.taltelin.mobile.util.app.DetailsErrorResponse
import com.taltelin.mobile.util.app.ErrorResponse
import com.taltelin.mobile.util.app.SearchErrorResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** 
 * Access point for catalog product api services
*/
interface ProductCatalogApi {

    /**
     * Returns matching products from the product catalog.
     *
     * @param parameters map of additional query parameters.
     * @param inclusions inclusions to request
     * @return response containing a set of products matching the query
     */
    @GET("/mobileproduct/api/v2/espot/search")
    @Headers(
        "X-ApplicationAuthorizationToken: ProductCatalog",
        "AkamaiBotmanHeaderRequired: true"
    )
    /**
     * Retrofit appends the map entries alongside the explicit start, count and inclusions
     * parameters. A map key such as "start" therefore sends that parameter twice rather than
     * replacing it. start is the result offset and count is the page size.
     */
    fun eSpotSearchV2(
        @QueryMap parameters: Map<String, @JvmSuppressWildcards String>,
        @Query("inclusions") inclusions: String,
        @Query("start") offset: Int,
        @Query("count") count: Int
    ): Call<ProductJsonWrapper, DetailsErrorResponse>

    /**
     * Returns a spel offer upc based on a given coupon id. This offer upc has a spel offer for the coupon and will
     * return back a list of upcs that are associated offers.
     *
     * @param body Object containing information necessary to query for an offer-upc
     * @return response containing a set of upcs associated to the offer of the given coupon
     */
    @Headers("X-ApplicationAuthorizationToken: ProductCatalog")
    @POST("/mobileproduct/api/v2/product/spel/offers/offer-upc")
    fun getUpcForCouponV2(@Body body: CouponUPCRequest): Call<CouponUPCProductWrapper, ErrorResponse>

    /**
     * Gets a list of 'favorite' products. Matching products from the product catalog.
     *
     * @param banner banner of location
     * @param division division number of location
     * @param store store number of location
     * @param inclusions List of inclusions for each category
     *
     */
    @Headers("X-ApplicationAuthorizationToken: ProductCatalog")
    @GET("/mobileproduct/api/v3/recommended-products")
    fun getFavorites(
        @Query("banner") banner: String,
        @Query("division") division: String,
        @Query("store") store: String,
        @Query("inclusions") inclusions: List<String>
    ): Call<ProductJsonWrapper, ErrorResponse>

    /**
     * Gets a list of 'YellowTag' products.
     *
     * @param banner banner of location
     * @param division division number of location
     * @param store store number of location
     * @param inclusions List of inclusions for each category
     *
     */
    @Headers("X-ApplicationAuthorizationToken: ProductCatalog",
    "Authorization: No-Authorization")
    /**
     * Unlike every other call in this interface, this one sends a fixed Authorization header
     * value. Each inclusion becomes its own inclusions= query parameter.
     */
    @GET("/mobileproduct/api/v3/yellowtags")
    fun getYellowTags(
        @Query("banner") banner: String,
        @Query("division") division: String,
        @Query("store") store: String,
        @Query("inclusions") inclusions: List<String>
    ): Call<ProductJsonWrapper, ErrorResponse>

    /**
     * Gets the detailed and enriched product info of products, sending the given modality headers.
     *
     * @param banner banner of location
     * @param division division number of location
     * @param store store number of location
     * @param upcs List of Upcs that the user needs data for
     * @param inclusions List of inclusions for each category
     * @param modalityId headers carrying the modality unique identifier
     *
     */
    @Headers("Content-Type: application/json",
            "Accept: application/json",
            "X-ApplicationAuthorizationToken: ProductCatalog"
        )
    /**
     * This hits the same endpoint as getEnrichedProductInfoV3 but also adds every modalityId entry
     * as a request header. The UPC list goes as a JSON array body, while location and inclusions
     * stay in the query. The raw ResponseBody is returned, so the caller does the parsing.
     */
    @POST("/mobileproduct/api/v3/product/info")
    fun getEnrichedProductInfoV3ForModalityId(
        @Query("banner") banner: String,
        @Query("division") division: String,
        @Query("store") store: String,
        @Body upcs: List<String>,
        @Query("inclusions") inclusions: List<String>,
        @Query("unverified") unverifiedItems: Boolean = false,
        @HeaderMap modalityId: Map<String, String>
    ): Call<ResponseBody, DetailErrorResponse>

    /**
     * Gets the detailed and enriched product info of a product.
     *
     * @param upcs List of Upcs that the user needs data for.
     * @param inclusions List of inclusions for each category
     *
     * @return response containing enriched product metadata
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json",
        "X-ApplicationAuthorizationToken: ProductCatalog"
    )
    /**
     * No modality headers are sent here. unverified defaults to false and is still sent as
     * unverified=false, since Retrofit drops only null query values.
     */
    @POST("/mobileproduct/api/v3/product/info")
    fun getEnrichedProductInfoV3(
        @Query("banner") banner: String,
        @Query("division") division: String,
        @Query("store") store: String,
        @Body upcs: List<String>,
        @Query("inclusions") inclusions: List<String>,
        @Query("unverified") unverifiedItems: Boolean = false
    ): Call<ResponseBody, DetailErrorResponse>

    /**
     * Gets the search predictions based on the given search term.
     *
     * @param banner Banner name.
     * @param divisionNumber Division number.
     * @param storeNumber Store number.
     * @param searchTerm Search string.
     *
     * @return Upcoming predicted search phrase.
     */
    @GET("/mobileproduct/api/v3/discovery/suggest")
    @Headers(
        "X-ApplicationAuthorizationToken: ProductCatalog",
        "AkamaiBotmanHeaderRequired: true"
    )
    /**
     * Retrofit URL-encodes searchTerm, so the caller does not need to escape spaces or symbols.
     */
    fun predictiveSuggestV3(
        @Query("banner") banner: String,
        @Query("division") divisionNumber: String,
        @Query("store") storeNumber: String,
        @Query("q") searchTerm: String
    ): Call<ProductJsonWrapper, SearchErrorResponse>

    /**
     * Searches products within the given category.
     *
     * @param store Selected store.
     * @param division Selected user division.
     * @param banner Selected banner.
     * @param start Starting point of the results.
     * @param count Number of items to return.
     * @param taxonomyId Unique identifier of the category we are querying data against.
     * @param searchSource Indicator of the search type.
     * @param modality Selected modality.
     * @param activeFilter Flag to limit the results to active filter.
     * @param inclusion Inclusions are used to expose more properties of an item.
     * @param sortType Custom user selectable sort.
     * @param brands Selected brands.
     * @param nutrition Selected nutritional details.
     *
     * @return Product response.
     */
    @GET("/mobileproduct/api/v2/discovery/category/search")
    @Headers(
        "X-ApplicationAuthorizationToken: ProductCatalog",
        "AkamaiBotmanHeaderRequired: true"
    )
    /**
     * Null optional values are left out of the query entirely, whereas an empty string still sends
     * the key. Each inclusion becomes a separate inclusions= parameter. The argument order starts
     * with store, not banner as in searchV3, so positional callers must follow it.
     */
    fun searchProductsByCategoryV2(
        @Query("store") storeNumber: String,
        @Query("division") divisionNumber: String,
        @Query("banner") banner: String,
        @Query("start") startingIndex: Int,
        @Query("count") resultsCount: Int,
        @Query("tax") categoryId: String,
        @Query("searchSource") searchSource: String? = null,
        @Query("fulfillment") searchFromFulfillment: String? = null,
        @Query("activeFilter") radialFilter: String? = null,
        @Query("inclusions") inclusions: List<String>,
        @Query("sort") sortType: String? = null,
        @Query("brand") brands: String? = null,
        @Query("nutrition") nutritions: String? = null,
        @Query("facets") facets: String? = null
    ): Call<ProductJsonWrapper, SearchErrorResponse>

    /**
     * Searches product catalog with the supplied query and certain criteria
     *
     * @param banner Banner name.
     * @param divisionNumber Division number.
     * @param storeNumber Store number.
     * @param searchTerm Search string.
     * @param offset Beginning index.
     * @param count Number of items to return.
     * @param taxonomy Category of search results.
     * @param savings List of savings associated with search results.
     * @param brands Brand of search results.
     * @param nutrition Nutritional facts of search results.
     * @param inclusions List of attributes.
     * @param facets Narrow search results by these.
     * @param searchSource Indicator of the search type.
     * @param sortType Custom user selectable sort.
     * @param broaderCategorySearch Flag to limit the result to a parent category instead of a
     * subcategory.
     *
     * @return Search response.
     */
    @GET("/mobileproduct/api/v3/discovery/search")
    @Headers(
            "X-ApplicationAuthorizationToken: ProductCatalog",
            "AkamaiBotmanHeaderRequired: true"
    )
    /**
     * Here inclusions is a single String, not a list as in the category search, so callers must
     * join the values into one parameter beforehand. Null optional filters are omitted from the
     * query.
     */
    fun searchV3(
        @Query("banner") banner: String,
        @Query("division") divisionNumber: String,
        @Query("store") storeNumber: String,
        @Query("q") searchTerm: String,
        @Query("start") offset: Int,
        @Query("count") count: Int,
        @Query("tax") taxonomy: String? = null,
        @Query("sort") sortType: String? = null,
        @Query("savings") savings: String? = null,
        @Query("brand") brands: String? = null,
        @Query("nutrition") nutrition: String? = null,
        @Query("inclusions") inclusions: String,
        @Query("facets") facets: String? = null,
        @Query("searchSource") searchSource: String? = null,
        @Query("fulfillment") modality: String? = null,
        @Query("activeFilter") activeFilter: String? = null,
        @Query("broaderCategorySearch") broaderCategorySearch: String? = null
    ): Call<ProductJsonWrapper, DetailsErrorResponse>

    /**
     * Gets quick filter relevant to current broader category
     *
     * @param url Request URL is required to get relevant quick filter parameters.
     * @param parameters UI required parameters are set to retrieve relevant quick filters.
     *
     * @return Search response containing quick filters.
     */
    @GET
    @Headers(
        "X-ApplicationAuthorizationToken: ProductCatalog",
        "AkamaiBotmanHeaderRequired: true"
    )
    fun searchV3QuickFilters(
        @Url url: String,
        @QueryMap parameters: Map<String, String>
    ): Call<ProductJsonWrapper, DetailsErrorResponse>

    /**
     * Gets substitutions for a product.
     *
     * @param body Request containing param info about the substitution request
     * @return response containing substitution products for the requested product
     */
    @Headers("X-ApplicationAuthorizationToken: ProductCatalog")
    @POST("/mobileproduct/api/v2/substitutes")
    fun findSubstitutionsV2(@Body body: ProductSubstituteRequest): Call<SubstitutionsResponse, ErrorResponse>
}

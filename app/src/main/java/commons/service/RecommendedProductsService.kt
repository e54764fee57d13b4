package commons.service

import com.taltelin.mobile.commons.service.ProductJsonWrapper
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.DetailErrorResponse

import java.util.HashMap

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Query

interface RecommendedProductsService {

    /**
     * Retrieve recommended products.
     *
     * @param banner The name of the banner of the store selected.
     * @param division The division associated with the banner selected.
     * @param store The specific store selected.
     * @param inclusions A list of all the desired inclusions.
     * @return a [Call] for the [ProductJsonWrapper]
     */
    @Headers(
        "X-ApplicationAuthorizationToken: ProductCatalog"
    )
    /**
     * Only the application token header is fixed here. No Authorization header is set, unlike the
     * yellow tag calls.
     */
    @GET("/mobileproduct/api/v3/recommended-products")
    fun recommendedProductsV3(
        @Query("banner") banner: String,
        @Query("division") division: String,
        @Query("store") store: String,
        @Query("inclusions") inclusions: List<String>
    ): Call<ProductJsonWrapper, DetailErrorResponse>

    /**
     * Retrieve recommended products, sending the given modality headers.
     */
    @Headers(
        "X-ApplicationAuthorizationToken: ProductCatalog"
    )
    /**
     * This is the same endpoint as recommendedProductsV3, and each map entry is added as a request
     * header. The parameter is typed HashMap, so callers must pass that type rather than any Map.
     */
    @GET("/mobileproduct/api/v3/recommended-products")
    fun recommendedProductsV3WithModalityId(
        @Query("banner") banner: String,
        @Query("division") division: String,
        @Query("store") store: String,
        @Query("inclusions") inclusions: List<String>,
        @HeaderMap modalityId: HashMap<String, String>
    ): Call<ProductJsonWrapper, DetailErrorResponse>
}

package com.taltelin.mobile.commons.validation

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The product validation service: checks whether the items may be ordered in the given
 * modalities and quantities.
 */
interface ProductValidationApi {

    @Headers("X-ApplicationAuthorizationToken: ProductCatalog")
    @POST("/mobileproduct/api/v1/product-validation")
    fun checkProductValidation(@Body request: ProductValidationRequest): Call<ProductValidationResponse, ErrorResponse>
}

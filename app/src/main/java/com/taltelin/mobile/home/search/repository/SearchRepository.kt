package com.taltelin.mobile.home.search.repository

import androidx.lifecycle.LiveData
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.data.model.SearchErrorData
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EmpathySuggestionResult
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.model.PredictiveSearchData
import com.taltelin.mobile.home.search.model.PredictiveSearchRequest
import com.taltelin.mobile.home.search.model.ProductSearchResultData
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.util.Either

/**
 * The product searches of the search screens. The store searched is the one of the given
 * modality, else of the request, else of the active modality.
 */
interface SearchRepository {

    fun getActiveModality(): LiveData<Modality>

    suspend fun performDeepSearch(
        deepSearchRequest: DeepSearchRequest,
        basketType: BasketType,
        modality: Modality? = null
    ): Either<SearchErrorData, ProductSearchResultData>

    suspend fun performCategorySearch(
        deepSearchRequest: DeepSearchRequest,
        basketType: BasketType,
        modality: Modality? = null
    ): Either<SearchErrorData, ProductSearchResultData>

    suspend fun performQuickFilterSearch(
        xMobileFilterQueryPath: String,
        searchTerm: String,
        xMobileFilterQueryParams: Map<String, String>,
        basketType: BasketType
    ): Either<SearchErrorData, ProductSearchResultData>

    suspend fun performEspotSearch(
        searchTerm: String,
        parameters: Map<String, String>,
        startingIndex: Int,
        count: Int,
        basketType: BasketType,
        modality: Modality? = null
    ): Either<SearchErrorData, ProductSearchResultData>

    suspend fun performSuggestiveSearch(
        request: PredictiveSearchRequest,
        modality: Modality? = null
    ): Either<String?, PredictiveSearchData>

    suspend fun performEmpathySuggestionSearch(
        searchTerm: String?,
        modality: Modality? = null
    ): Either<String?, EmpathySuggestionResult>

    /**
     * The searched term as an item of its own, to put on the list as it is; null when a product
     * found has that exact name.
     */
    fun createFreeFormItem(searchTerm: String): CartProduct?
}

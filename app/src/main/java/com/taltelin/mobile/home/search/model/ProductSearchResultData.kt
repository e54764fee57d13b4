package com.taltelin.mobile.home.search.model

import android.os.Parcelable
import com.taltelin.mobile.commons.EnrichedProductResults
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.service.Department
import com.taltelin.mobile.commons.service.ProductJsonWrapper
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.home.search.filter.model.FilterActionType
import com.taltelin.mobile.home.search.filter.model.RelevantFilters
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A page of search results as the search screens show it: the products with the customer's cart
 * and list quantities, the espots and quick filters, the facets to filter by, and where the next
 * page starts.
 */
@Parcelize
class ProductSearchResultData(
    val searchTerm: String,
    val searchType: Int,
    val suggestions: List<String>,
    var cartProducts: List<CartProduct>,
    var sortType: String,
    val dymMessage: Boolean,
    var errorData: Boolean,
    val espots: List<Espot>? = null,
    val quickFilters: List<ProductJsonWrapper.QuickFilter> = emptyList(),
    val productSearchId: String = "",
    val isBroaderCategorySearch: Boolean = false,
    var searchResultMessage: String = "",
    val resultsCount: Int = cartProducts.size,
    val startingIndexForNextBatch: Int = EnrichedProductResults.ALL_PRODUCT_ITEMS_HAVE_BEEN_RETURNED,
    private val metadata: ProductJsonWrapper.MetaData? = null
) : Parcelable {
    @IgnoredOnParcel
    var isFromSuggestions: Boolean = false

    @IgnoredOnParcel
    var isFiltered: Boolean = false

    @IgnoredOnParcel
    var actionType: FilterActionType = FilterActionType.APPLY

    val isErrorData: Boolean
        get() = errorData

    fun canFetchNextSetOfProducts(): Boolean =
        startingIndexForNextBatch != EnrichedProductResults.ALL_PRODUCT_ITEMS_HAVE_BEEN_RETURNED

    /**
     * Puts the products of the pages before this one ahead of its own.
     */
    fun prependPreviousSearchProducts(previousProducts: List<CartProduct>) {
        cartProducts = previousProducts + cartProducts
    }

    /**
     * Offers the searched term itself, as a free-form item, ahead of the products.
     */
    fun addFreeFormItem(freeFormItem: CartProduct) {
        cartProducts = listOf(freeFormItem) + cartProducts
    }

    /**
     * A broader category search that found nothing says so with the given title, and with the
     * subtitle when no message came with the results.
     */
    fun resetBroaderCategorySearchResult(noBroaderCategoryTitle: String, noBroaderCategorySubTitle: String) {
        if (isBroaderCategorySearch && cartProducts.isEmpty()) {
            searchResultMessage = if (searchResultMessage.isBlank()) {
                "$noBroaderCategoryTitle $noBroaderCategorySubTitle"
            } else {
                noBroaderCategoryTitle
            }
        }
    }

    /**
     * The facets of these results; within a category, the departments that hold it.
     */
    fun getRelevantFilters(categoryId: String?): RelevantFilters {
        val facets = metadata?.facets
        val departments = facets?.departments.orEmpty()
        val relevantDepartments = if (categoryId.isNullOrEmpty()) {
            departments
        } else {
            departments.filter { it.holds(categoryId) }.ifEmpty { departments }
        }
        return RelevantFilters(
            departments = relevantDepartments,
            nutritions = facets?.nutritions.orEmpty(),
            brands = facets?.brands.orEmpty(),
            actionType = actionType
        )
    }

    private fun Department.holds(categoryId: String): Boolean =
        id == categoryId || subCategories.orEmpty().any { commodity ->
            commodity.id == categoryId || commodity.subCommodities.orEmpty().any { it.id == categoryId }
        }
}

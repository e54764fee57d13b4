/*
 * Brings search-result products in line with cart and list quantities on the IO dispatcher, maps a
 * screen's fulfillment to a modality type, and adds a product through the product manager before
 * sending the matching add-to-cart or add-to-list analytics. The methods keep no state of their
 * own and read the modality manager each time they are called. The add-to-cart event needs the
 * result of the add, so it is sent only after addProduct returns.
 */
package com.taltelin.mobile.home.search.viewmodel.usecase

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.home.search.ProductConverterCoInteractor
import com.taltelin.mobile.home.search.analytics.SearchAnalyticsWrapper
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.home.search.SearchType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the products of the search results in step with the cart and the list, and adds products
 * to them from the results.
 */
class UseCaseUpdateSearchResults @Inject constructor(
    private val productManager: ProductManager,
    private val productConverterCoInteractor: ProductConverterCoInteractor,
    private val userModalityManager: UserModalityManager,
    private val searchAnalyticsWrapper: SearchAnalyticsWrapper
) {

    /**
     * Reads again the cart (when the modality has one) and list quantities of the products.
     */
    suspend fun updateCartAndListQuantities(
        products: List<CartProduct>,
        basketType: BasketType,
        modality: Modality?
    ): List<CartProduct> = withContext(Dispatchers.IO) {
        // Cart data is read only when isCartEnabled holds for the passed modality, or for the
        // active one when none is passed. The call's result is not kept, and the method returns
        // the same list it was given.
        productConverterCoInteractor.updateCartAndListData(
            products,
            userModalityManager.isCartEnabled(modality ?: userModalityManager.getActiveModality()),
            basketType
        )
        products
    }

    /**
     * The way of shopping the results are for: the fulfillment the screen was opened for, else the
     * active modality's.
     */
    internal fun getModalityType(sourceView: SourceView, fulfillmentType: FulfillmentType?): ModalityType =
        when (sourceView.getFulfillmentType(fulfillmentType)) {
            // Each known fulfillment maps to exactly one modality type, and both ship variants
            // give SHIP.
            FulfillmentType.ELVETRO -> ModalityType.PICKUP
            FulfillmentType.HOME_DELIVERY -> ModalityType.DELIVERY
            FulfillmentType.SHIP_TO_HOME, FulfillmentType.SHIP -> ModalityType.SHIP
            // When the source view yields no fulfillment, the active modality's type is used, and
            // with no active modality the default type is used.
            null -> userModalityManager.getActiveModality()?.modalityType ?: ModalityType.getDefaultModalityType()
        }

    /**
     * Adds the product to the cart or the list, or changes its quantity there, and reports the add.
     */
    suspend fun addProductAction(
        position: Int,
        product: CartProduct,
        action: ItemAction,
        fulfillmentType: FulfillmentType?,
        modality: Modality?,
        basketType: BasketType,
        isBroaderCategorySearch: Boolean?,
        productSearchId: String?,
        productAnalytic: ProductAnalytic,
        categoryName: String? = null
    ) {
        // The add runs first because the cart analytics below take result.initialAdd and
        // result.modalityType from it.
        val result = productManager.addProduct(product, action, basketType, fulfillmentType, modality)
        // A product analytic without a search type is reported as a deep search.
        val searchType = productAnalytic.searchType ?: SearchType.DEEP_SEARCH
        when (action) {
            // Only cart and list increments are reported, and any other action sends nothing. A
            // null isBroaderCategorySearch is sent as false, and a null search term is sent as an
            // empty string.
            ItemAction.CART_INCREMENT -> searchAnalyticsWrapper.sendAddToCartScenario(
                searchType = searchType,
                searchTerm = productAnalytic.searchTerm.orEmpty(),
                categoryName = categoryName,
                updateProduct = product,
                initialAdd = result.initialAdd,
                activeModality = result.modalityType,
                position = position,
                isBroaderCategorySearch = isBroaderCategorySearch ?: false,
                productSearchId = productSearchId,
                filterDataResult = productAnalytic.filterDataResult,
                empathyClickEvent = null
            )
            // The list event takes nothing from the add's result, so it is sent the same way for a
            // first add and a later one.
            ItemAction.LIST_INCREMENT -> searchAnalyticsWrapper.sendAddToListScenario(
                product = product,
                position = position,
                productSearchId = productSearchId,
                searchType = searchType,
                searchTerm = productAnalytic.searchTerm.orEmpty(),
                isBroaderCategorySearch = isBroaderCategorySearch ?: false,
                categoryName = categoryName,
                filterDataResult = productAnalytic.filterDataResult
            )
            else -> Unit
        }
    }
}

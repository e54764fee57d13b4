package com.taltelin.mobile.home.search.service

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.EnrichedProductResults
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.service.PredictiveSearchClient
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.search.ProductConverterInteractor
import com.taltelin.mobile.productcatalog.util.ProductConverter
import com.taltelin.mobile.search.PredictiveTextItemsFilter
import com.taltelin.mobile.util.Either

/**
 * The products predicted for what the customer types, as cart products. A search from the
 * shopping list also offers the typed term itself as a free-form item, first.
 */
class SuggestSearchHelper(
    private val context: TaltelinContext,
    private val productConverterInteractor: ProductConverterInteractor,
    private val predictiveSearchClient: PredictiveSearchClient,
    private val enrichedProductFetcher: EnrichedProductFetcher,
    private val configurationComponent: ConfigurationComponent,
    private val productRepository: ProductRepository
) {

    fun performSuggestSearch(
        basketType: BasketType,
        isFromShoppingList: Boolean,
        searchQuery: String,
        division: String,
        storeNumber: String,
        banner: String,
        filter: PredictiveTextItemsFilter?,
        callback: (Either<String, SuggestSearchResult>) -> Unit
    ) {
        predictiveSearchClient.fetchPredictiveSearchResults(banner, storeNumber, division, searchQuery) { result ->
            if (result is Either.Right) {
                val products = result.right()
                // the free-form item has no UPC, which the product conversion drops: it is converted as the list's own item
                val freeFormItem = filter?.takeIf { isFromShoppingList }?.generateFreeFormFilterResultItem(searchQuery)?.takeIf { it.isPresent }?.get()
                productConverterInteractor.execute(products.items, basketType) { cartProducts ->
                    callback(Either.ofRight(SuggestSearchResult(products, listOfNotNull(freeFormItem?.let { ProductConverter.convertFreeFormToCartProduct(it) }) + cartProducts)))
                }
            } else {
                callback(Either.ofLeft(result.leftOrNull().orEmpty()))
            }
        }
    }
}

/**
 * The products predicted for a term, and the same products as cart products to show.
 */
data class SuggestSearchResult(
    val products: EnrichedProductResults,
    val cartProducts: List<CartProduct>
)

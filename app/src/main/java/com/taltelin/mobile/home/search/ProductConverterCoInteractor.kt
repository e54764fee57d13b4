/*
 * Converts enriched products into cart products and fills in their list, cart and regulars-synced
 * quantities through ProductConverter. The full conversion in run happens on the IO dispatcher.
 * updateCartAndListData refreshes quantities on results that were already converted, on the
 * caller's thread.
 */
package com.taltelin.mobile.home.search

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.productcatalog.util.ProductConverter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductConverterCoInteractor @Inject constructor(
    val kontext: TaltelinContext,
    private val cartHelper: CartHelper
) {
    /**
     * Runs Product Conversion
     */
    suspend fun <T : EnrichedProduct> run(
        products: List<T>,
        basketType: BasketType
    ): List<CartProduct> =
        withContext(Dispatchers.IO) {
            // Empty input returns early without touching ProductConverter.
            if (products.isEmpty()) {
                return@withContext emptyList()
            }

            val cartProducts = ProductConverter.convertToCartProducts(kontext, products)

            // The return values of these three quantity calls are ignored, and the list from the
            // conversion is what gets returned.
            ProductConverter.getListQuantity(kontext, cartProducts)
            ProductConverter.getCartQuantity(kontext, cartProducts, basketType, cartHelper)
            ProductConverter.getRegularsSyncedQuantity(kontext, cartProducts)
            cartProducts
        }

    fun updateCartAndListData(
        searchResults: List<CartProduct>,
        isCartEnabled: Boolean,
        basketType: BasketType
    ) {
        // Cart quantities are refreshed only when the cart is enabled, while list quantities are
        // always refreshed.
        if (isCartEnabled) {
            ProductConverter.getCartQuantity(kontext, searchResults, basketType, cartHelper)
        }
        ProductConverter.getListQuantity(kontext, searchResults)
    }
}

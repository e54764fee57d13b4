/*
 * Converts enriched products into cart products on the IO dispatcher, then passes the converted
 * list to ProductConverter's quantity steps before returning it. The three steps each take the
 * same list and run one after another, and only the cart step uses the basket type and cart
 * helper.
 */
package com.taltelin.mobile.circular.vm.interactors

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.productcatalog.util.ProductConverter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProductConverterInteractor @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val cartHelper: CartHelper
) {
    /**
     * Map the products to CartProducts data class
     * @param products to map to CartProducts
     */
    suspend fun mapProductsToCart(
        products: List<EnrichedProduct>,
        basketType: BasketType
    ): List<CartProduct> = withContext(Dispatchers.IO) {
        val firstProduct = products.getOrNull(0)
        // getOrNull gives null only for an empty list, so any non-empty list goes to
        // convertToCartProducts and an empty one yields an empty result.
        val cartProducts = if (firstProduct is EnrichedProduct) {
            ProductConverter.convertToCartProducts(taltelinContext, products)
        } else if (products.isEmpty()) {
            listOf()
        } else {
            ProductConverter.convert(taltelinContext, products)
        }
        // fill in list, cart and regulars quantities on the converted products
        ProductConverter.getListQuantity(taltelinContext, cartProducts)
        // The basket type picks which basket's quantities are read through the cart helper.
        ProductConverter.getCartQuantity(taltelinContext, cartProducts, basketType, cartHelper)
        ProductConverter.getRegularsSyncedQuantity(taltelinContext, cartProducts)

        return@withContext cartProducts
    }
}

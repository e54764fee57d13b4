/*
 * Fetches the products for a list of UPCs at a given banner, division and store, and maps them to
 * cart products against the fulfillable basket. Only the fetch runs on the IO dispatcher. The
 * mapping then runs on the caller's dispatcher after the fetch returns. TEST_UPCS is a fixed list
 * of three UPCs held in the companion.
 */
package com.taltelin.mobile.circular.vm

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.circular.vm.interactors.ProductConverterInteractor
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.context.TaltelinContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the products of a weekly ad item, with their cart and list quantities.
 */
class ProductsViewModel @Inject internal constructor(
    private val enrichedProductFetcher: EnrichedProductFetcher,
    private val productConverterInteractor: ProductConverterInteractor
) : ViewModel() {

    suspend fun getCartProducts(
        upcs: List<String>,
        taltelinContext: TaltelinContext,
        banner: String,
        divisionNumber: String,
        storeNumber: String
    ): List<CartProduct> {
        val products = withContext(Dispatchers.IO) {
            enrichedProductFetcher.getProductsForUpcs(taltelinContext, divisionNumber, storeNumber, banner, upcs)
        }
        return productConverterInteractor.mapProductsToCart(products, BasketType.FULFILLABLE)
    }

    companion object {
        /**
         * The products shown as a weekly ad item's qualifying products.
         */
        val TEST_UPCS = listOf("0001111041700", "0001111060903", "0001111089308")
    }
}

package com.taltelin.mobile.saleitems.view.data

import androidx.lifecycle.LiveData
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.data.entity.YellowTagEntity
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.productcatalog.util.ProductConverter
import com.taltelin.mobile.productcatalog.util.ProductFilterUtil
import javax.inject.Inject

/**
 * This class has the responsibility to fetch sale items product list data.
 */
class UseCaseFetchSaleItems @Inject constructor(
    private val productRepository: ProductRepository,
    private val taltelinContext: TaltelinContext,
    private val cartHelper: CartHelper,
    private val productFilterUtil: ProductFilterUtil
) {
    /**
     * Returns [List] of [CartProduct] containing sale items
     * filtered by the supported fulfillments.
     *
     * @return [List] of [CartProduct].
     */
    suspend fun getSaleItems(): List<CartProduct> {
        val yellowTagProducts = productRepository.getYellowTagProducts()
        // Only products that pass the supported-fulfillment filter are converted, so the returned
        // list can be shorter than the yellow-tag list.
        val filteredSaleItemProducts = productFilterUtil.filterProductsBasedOnSupportedFulfillments(yellowTagProducts.orEmpty())
        return convertToCartProducts(filteredSaleItemProducts)
    }

    /**
     * Returns sale items [LiveData] that emits a [List] of [YellowTagEntity].
     *
     * @return [LiveData] of sale items.
     */
    fun getYellowTagsLiveData(): LiveData<List<YellowTagEntity>> {
        return productRepository.getYellowTagsLiveData()
    }

    /**
     * Returns [List] of [CartProduct] from the provided [List] of [EnrichedProduct]
     * with quantity of items in cart and in lists.
     *
     * @param products list of EnrichedProduct to be used for building [List] of [CartProduct].
     * @return [List] of [CartProduct].
     */
    private suspend fun convertToCartProducts(
        products: List<EnrichedProduct>
    ): List<CartProduct> {
        // The quantity calls below receive this same list, and the method returns it afterwards;
        // their return values are not used.
        val convertedProducts = ProductConverter.convertToCartProductsAsync(taltelinContext, products)

        // Add cart quantities, then list quantities
        ProductConverter.getCartQuantityAsync(taltelinContext, convertedProducts, BasketType.FULFILLABLE, cartHelper)
        // Cart quantities are read from the FULFILLABLE basket only.
        ProductConverter.getListQuantityAsync(taltelinContext, convertedProducts)

        return convertedProducts
    }
}

/*
 * Loads favorites in two ways: as an observable list of stored entries, and as a suspend call that
 * returns cart products. The suspend path reads favorite products from the repository, keeps those
 * that pass the supported-fulfillment filter, and converts them. It then runs the cart-quantity
 * and list-quantity lookups on that same converted list before returning it.
 */
package com.taltelin.mobile.favorites.view.data

import androidx.lifecycle.LiveData
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.data.entity.FavoritesEntity
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.productcatalog.util.ProductConverter
import com.taltelin.mobile.productcatalog.util.ProductFilterUtil
import javax.inject.Inject

/**
 * Use case for fetching favorite items.
 */
class UseCaseFetchFavoriteItems @Inject constructor(
    private val productRepository: ProductRepository,
    private val taltelinContext: TaltelinContext,
    private val cartHelper: CartHelper,
    private val productFilterUtil: ProductFilterUtil
) {

    /**
     * Each read calls the repository again, so no LiveData is cached here.
     */
    val favoritesLiveData: LiveData<List<FavoritesEntity>>
        get() = productRepository.getFavoritesLiveData()

    /**
     * Gets favorites, filters them by supported fulfillments and maps them to Cart Products.
     */
    suspend fun getFavorites(): List<CartProduct> {
        val products = productRepository.getFavoriteProducts()
        // A null repository result is treated as an empty list, which gives an empty return.
        val filteredProducts = productFilterUtil.filterProductsBasedOnSupportedFulfillments(products.orEmpty())
        return convertToCartProducts(filteredProducts)
    }

    internal suspend fun convertToCartProducts(products: List<EnrichedProduct>): List<CartProduct> {
        // Conversion must run first because both quantity lookups take the converted list.
        val cartProducts = ProductConverter.convertToCartProductsAsync(taltelinContext, products)
        // Cart quantities are looked up only against the fulfillable basket, and this call's
        // return value is not used.
        ProductConverter.getCartQuantityAsync(taltelinContext, cartProducts, BasketType.FULFILLABLE, cartHelper)
        ProductConverter.getListQuantityAsync(taltelinContext, cartProducts)
        return cartProducts
    }
}

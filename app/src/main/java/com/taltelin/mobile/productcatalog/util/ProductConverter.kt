package com.taltelin.mobile.productcatalog.util

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.cart.repository.setCartQuantitiesForProducts
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ProductQuantity
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.regulars.data.dao.RegularsItemSyncDao
import com.taltelin.mobile.regulars.data.model.RegularsItem
import com.taltelin.mobile.regulars.data.model.RepurchaseRegularItem
import com.taltelin.mobile.room.AppDatabase
import com.taltelin.mobile.shoppinglist.action.CouponActionExecutor
import com.taltelin.mobile.shoppinglist.dao.ShoppingListDAO
import com.taltelin.mobile.shoppinglist.dao.ShoppingListItemDAO
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepositoryImpl
import com.taltelin.mobile.shoppinglist.util.ShoppingListProductUtil
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Converting different product types to cart product types.
 *
 */
object ProductConverter {

    /**
     * Cap on UPCs per regulars query; 2,500 products mean three queries of 999, 999 and 502.
     */
    private const val MAX_SEARCH_LIMIT: Int = 999

    /**
     * Convert EnrichedProduct list to cart product. Invalid products are logged
     * and left out of the result.
     *
     * @param [taltelinContext]: Application context
     * @return List of [CartProduct] from [EnrichedProduct].
     */
    fun <T : EnrichedProduct> convert(taltelinContext: TaltelinContext, products: List<T>): List<CartProduct> {
        // Throws NullPointerException right away if a Java caller passes a null list.
        Objects.requireNonNull(products)
        return products.asSequence().filter {
            // The sequence is lazy, so rejected products are logged only when toList runs. Each is
            // logged once and dropped.
            if (it.productIsValid()) true else {
                MalformedProductRejectedEvent.logMalformedProduct(taltelinContext, it.getTitle(), it.getUpc())
                false
            }
        }.map { CartProduct(it) }.toList()
    }

    /**
     * Convert EnrichedProduct list to cart product asynchronously.
     *
     * @param [taltelinContext]: Application context
     * @return List of [CartProduct] from [EnrichedProduct].
     */
    suspend fun convertToCartProductsAsync(taltelinContext: TaltelinContext, products: List<EnrichedProduct>) =
        withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher so the caller's thread is not blocked while the products
            // are filtered and converted.
            convertToCartProducts(taltelinContext, products)
        }

    /**
     * Convert EnrichedProduct list to cart product
     *
     * @param [taltelinContext]: Application context
     * @return List of [CartProduct] from [EnrichedProduct].
     */
    fun convertToCartProducts(taltelinContext: TaltelinContext, products: List<EnrichedProduct>): List<CartProduct> {
        Objects.requireNonNull(products)
        return products.asSequence().filter {
            if (it.productIsValid()) true else {
                MalformedProductRejectedEvent.logMalformedProduct(taltelinContext, it.getTitle(), it.getUpc())
                false
            }
        }.map {
            // Unlike convert, this also copies coupon and monetization details onto each
            // CartProduct.
            CartProduct(it).apply {
                couponDetails = it.couponDetails
                monetizationDetails = it.monetizationDetails
            }
        }.toList()
    }

    /**
     * Fetch cart product cart quantities asynchronously.
     *
     * @param [taltelinContext]: Application context
     * @param [cartProducts]: cart products for which quantities are needed.
     * @param [basketType]: basket type
     * @param [cartHelper]: cart helper
     */
    suspend fun getCartQuantityAsync(
        taltelinContext: TaltelinContext,
        cartProducts: List<CartProduct>,
        basketType: BasketType,
        cartHelper: CartHelper
    ) = withContext(Dispatchers.IO) { getCartQuantity(taltelinContext, cartProducts, basketType, cartHelper) }

    /**
     * Fetch cart quantities for cart products.
     *
     * @param [taltelinContext]: Application context
     * @param [cartProducts]: cart products for which quantities are needed.
     * @param [basketType]: basket type
     * @param [cartHelper]: cart helper,
     */
    fun getCartQuantity(
        taltelinContext: TaltelinContext,
        cartProducts: List<CartProduct>,
        basketType: BasketType,
        cartHelper: CartHelper
    ) {
        // The cart cache is built synchronously and blocks the calling thread, so callers off the
        // main thread should use getCartQuantityAsync.
        setCartQuantitiesForProducts(cartProducts, cartHelper.buildCartCacheSynchronous(basketType))
    }

    /**
     * Update list quantity on products asynchronously
     *
     * @param [taltelinContext]: Application context
     * @param [cartProducts]: cart products for which shopping list quantities are needed.
     */
    suspend fun getListQuantityAsync(taltelinContext: TaltelinContext, cartProducts: List<CartProduct>) =
        withContext(Dispatchers.IO) {
            getListQuantity(taltelinContext, cartProducts)
        }

    /**
     * Update list quantity on products
     *
     * @param [taltelinContext]: Application context
     * @param [cartProducts]: cart products for which shopping list quantities are needed.
     */
    fun getListQuantity(
        taltelinContext: TaltelinContext,
        cartProducts: List<CartProduct>
    ) {
        // A fresh repository is built on every call, and only items in the active list are
        // counted.
        val shoppingListRepository: ShoppingListRepositoryImpl =
            ShoppingListRepositoryImpl(
                taltelinContext,
                ShoppingListDAO(taltelinContext), ShoppingListItemDAO(taltelinContext),
                CouponActionExecutor()
            )
        ShoppingListProductUtil.getQuantitiesForCartProductsOnList(
            taltelinContext,
            cartProducts,
            shoppingListRepository.fetchAllItemsInActiveList()
        )
    }

    /**
     * Update regulars synced quantity on products.
     *
     * @param [taltelinContext]: Application context
     * @param [cartProducts]: cart products for which regulars quantities are needed.
     */
    fun getRegularsSyncedQuantity(taltelinContext: TaltelinContext, cartProducts: List<CartProduct>) {
        val regularsItemSyncDao: RegularsItemSyncDao =
            AppDatabase.getInstance(taltelinContext.applicationContext).regularItemDao()
        // UPCs are looked up in chunks of at most MAX_SEARCH_LIMIT
        cartProducts.chunked(MAX_SEARCH_LIMIT).forEach { limitedCartProducts ->
            val map = limitedCartProducts
                .filter { !it.upc.isNullOrEmpty() }
                .associateBy { it.upc }

            // Blank or null UPCs never reach the query. If two products in a chunk share a UPC,
            // associateBy keeps only the last, so only that one gets a regulars quantity.
            val regularsItems: List<RegularsItem>? =
                regularsItemSyncDao
                    .getRepurchaseRegularsByUpcs(map.keys.map { it.orEmpty() }.toMutableList())
                    ?.map(RepurchaseRegularItem::regularsItem)

            // Products with no matching regular, or a null DAO result, keep their existing
            // regularsQuantity.
            regularsItems?.forEach { (upc, quantity) ->
                map[upc]?.regularsQuantity = quantity
            }
        }
    }

    /**
     * Simple cart conversion
     *
     * @param [item]: free form item
     */
    fun convertFreeFormToCartProduct(item: Item): CartProduct = CartProduct(item as ProductQuantity)
}

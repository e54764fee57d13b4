package com.taltelin.mobile.couponsreformation.interactor

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.service.CouponToUpcFetcher
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.productcatalog.util.ProductConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Finds the products that qualify for a coupon in a store, with their quantities in the basket.
 */
class CouponUpcInteractor @Inject constructor(
    private val couponToUpcFetcher: CouponToUpcFetcher,
    private val productFetcher: EnrichedProductFetcher,
    private val cartHelper: CartHelper,
    private val taltelinContext: TaltelinContext,
    private val configurationComponent: ConfigurationComponent,
    private val productRepository: ProductRepository
) {
    /**
     * The coupon's own list of qualifying UPCs is used when it has one; otherwise the catalog is
     * asked which products the coupon covers. Failures give an empty list.
     */
    suspend fun execute(
        divisionId: String,
        storeId: String,
        couponId: String,
        basketType: BasketType,
        qualifyingProductUpcs: List<String>? = null
    ): List<CartProduct> = withContext(Dispatchers.IO) {
        val banner = taltelinContext.banner.bannerKey
        val products: List<EnrichedProduct> = if (!qualifyingProductUpcs.isNullOrEmpty()) {
            productFetcher.getProductsForUpcs(taltelinContext, divisionId, storeId, banner, qualifyingProductUpcs)
        } else {
            suspendCoroutine { continuation ->
                couponToUpcFetcher.fetchProductsForCoupon(couponId, storeId, divisionId, banner) { _, found ->
                    continuation.resume(found)
                }
            }
        }
        ProductConverter.convertToCartProducts(taltelinContext, products).also {
            ProductConverter.getCartQuantity(taltelinContext, it, basketType, cartHelper)
        }
    }
}

package com.taltelin.mobile.couponsreformation.interactor

import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.service.EnrichedProductWebServiceAdapter
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.couponsreformation.cache.MostRelevantCouponCacheInteractor
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.util.app.ApplicationException
import javax.inject.Inject

/**
 * MostRelevantCouponRefreshInteractor is responsible for refreshing coupon
 * status for a product with UPC.
 */
class MostRelevantCouponRefreshInteractor @Inject constructor(
  private val taltelinContext: TaltelinContext,
  private val enrichedProductWebServiceAdapter: EnrichedProductWebServiceAdapter,
  private val mostRelevantCouponCacheInteractor: MostRelevantCouponCacheInteractor
) {

  /**
   * Refreshes the product for coupon status from upc.
   *
   * @param upc
   *            the upc of the product
   * @param couponId
   *            the id of the coupon
   * @param isAddedToCard
   *            boolean value for coupons status.
   */
  @Throws(ApplicationException::class)
  fun updateCoupon(upc: String, couponId: String, isAddedToCard: Boolean) {
    // Check if the coupon is present in cache , if yes update cache.
    val coupon = mostRelevantCouponCacheInteractor.fetchCoupons(couponId)
    // Cache hit: only the isAddedToCard flag changes, and no network call is made.
    if (coupon.isPresent) {
      val cachedCoupon = coupon.get()
      cachedCoupon.isAddedToCard = isAddedToCard
      mostRelevantCouponCacheInteractor.updateCoupon(cachedCoupon)
    } else {
      // If coupon not found in cache , fetch enrichdProduct from api.
      refreshMostRelevantCoupon(upc, couponId)
    }
  }

  /**
   * Cache miss for coupons : fetch enrichedProduct from api, get coupon from product
   * and update coupon in cache.
   */
  @Throws(ApplicationException::class)
  private fun refreshMostRelevantCoupon(upc: String, couponId: String) {
    // With no UserModalityManager or no active modality, the method returns without updating the
    // cache and without throwing.
    val modality: Modality? = taltelinContext.getComponent(UserModalityManager::class.java)
      ?.activeModality

    if (modality == null) return
    val divisionNumber = modality.divisionNumber
    val bannerKey = taltelinContext.banner.bannerKey

    val storeNumber = modality.storeNumber

    // Only "coupons" data is requested, scoped to the active modality's division and store and the
    // current banner.
    val refreshProduct = enrichedProductWebServiceAdapter.getEnrichedProduct(
      taltelinContext,
      divisionNumber,
      storeNumber,
      bannerKey,
      upc,
      listOf("coupons")
    )

    // On a cache miss the coupon is stored as the service returns it; isAddedToCard is not
    // applied. If the id is not among the product's coupons, nothing is written.
    getMostRelevantCoupon(refreshProduct, couponId)?.let {
      // update cached coupon.
      mostRelevantCouponCacheInteractor.updateCoupon(it)
    }
  }

  /**
   * Get coupon from products.
   */
  private fun getMostRelevantCoupon(product: EnrichedProduct, couponId: String): Coupon? {
    // A null couponDetails or associatedCoupons yields null. Otherwise it returns the first coupon
    // whose id matches.
    return product.couponDetails?.associatedCoupons?.find { coupon ->
      coupon.id == couponId
    }
  }
}

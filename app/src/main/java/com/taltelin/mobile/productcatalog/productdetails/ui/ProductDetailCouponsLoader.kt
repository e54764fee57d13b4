/*
 * Collects the ids of the product's associated coupons off the main thread, with the most relevant
 * one first, then shows them in a coupons list fragment inside the product detail screen. Product
 * analytics data is passed along with the ids.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui

import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.CouponDetails
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.model.CouponAnalyticsProduct
import com.taltelin.mobile.coupon.product.view.ProductDetailCouponsListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * used to load coupons
 */
internal class ProductDetailCouponsLoader(
    private val productDetailFragment: ProductDetailFragment,
    private val couponDetails: CouponDetails?
) {

    /**
     * load coupons
     */
    suspend fun load() {
        val couponIds = withContext(Dispatchers.IO) {
            couponDetails?.associatedCoupons?.takeIf {
                it.isNotEmpty()
            }?.map {
                // Sorting descending by a Boolean moves the matching id to the front, and the
                // stable sort keeps the rest in order: [a, b, c] with b relevant gives [b, a, c].
                it.id
            }?.sortedByDescending {
                //order the identifiers so the most relevant will show first in the list
                it == couponDetails?.mostRelevantCoupon?.id
            }
        }
        // The ids are null when there are no details or no associated coupons, or the list is
        // empty; then no fragment is added.
        if (couponIds != null) {
            val product = productDetailFragment.mProductDetailsPresenter
                .detailsWrapper.product.let {
                    CouponAnalyticsProduct(it)
                }
            // commitAllowingStateLoss lets the replace go ahead even after the fragment's state
            // has been saved.
            productDetailFragment.childFragmentManager.beginTransaction().replace(
                R.id.product_coupons_container,
                ProductDetailCouponsListFragment(couponIds, CouponAnalytics(productData = product)),
                "TAG_PRODUCT_DETAIL_COUPONS"
            ).commitAllowingStateLoss()
        }
    }
}

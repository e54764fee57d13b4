/*
 * Holds the product's coupon list and pushes it to the view. Attaching sets up the view's handlers
 * and adapter, then sends the current list, and refreshCoupons resends it.
 * onCouponRetrievalSuccess swaps in the new list and hands it to the view. A failed add clears the
 * coupon's processing flag and writes the coupon back into the list by id. Every view call goes
 * through requireView, so these methods expect an attached view.
 */
package com.taltelin.mobile.productcatalog.productdetails.presenter

import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.productcatalog.productdetails.contract.ProductCouponListContract

/**
 * Product details presenter class
 */
open class ProductCouponListPresenter(coupons: MutableList<Coupon>) :
    ProductCouponListContract.Presenter() {
    private var coupons: MutableList<Coupon> = coupons

    /**
     * The coupons are sent only after initView has registered the handlers and created the
     * adapter.
     */
    override fun onViewAttached() {
        initView()
        requireView().updateCouponsIfPresent(coupons)
    }

    override fun destroyView() {
        requireView().onViewDestroy()
    }

    /**
     * This method is used to initialize the view components.
     */
    protected fun initView() {
        val view = requireView()
        view.registerServiceHandlerAndContentResolver()
        view.initCouponAdapter()
    }

    override fun refreshCoupons() {
        requireView().updateCouponsIfPresent(coupons)
    }

    override fun onErrorAddingCoupon(coupon: Coupon) {
        coupon.setProcessing(false)
        updateCoupon(coupon)
    }

    override fun onCouponRetrievalSuccess(refreshedCoupons: MutableList<Coupon>) {
        coupons = refreshedCoupons
        requireView().setPersonalizedCouponData(refreshedCoupons)
    }

    /**
     * Set product coupons details
     */
    protected fun setCouponDetails(coupons: MutableList<Coupon>) {
        this.coupons = coupons
    }

    private fun updateCoupon(coupon: Coupon) {
        // indexOfFirst returns -1 when no element found in collection
        val couponToUpdate = coupons.indexOfFirst { it.id == coupon.id }
        // Example: if no coupon has the same id, the index is -1 and the list is left as it was; a
        // match at index 2 replaces element 2 with the given coupon.
        if (couponToUpdate != -1) {
            coupons[couponToUpdate] = coupon
        }
    }
}

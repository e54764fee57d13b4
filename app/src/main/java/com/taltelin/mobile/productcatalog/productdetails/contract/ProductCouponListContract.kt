/*
 * Declares what the product coupon list view and its presenter offer each other. The view sets up
 * its adapter and data sources and shows the coupons it is given. The presenter, bound to that
 * View through AbstractPresenter, refreshes the coupons and receives the results and coupon-adding
 * errors.
 */
package com.taltelin.mobile.productcatalog.productdetails.contract

import com.taltelin.mobile.components.mvp.AbstractPresenter
import com.taltelin.mobile.digitalcoupons.domain.Coupon

/**
 * Contract for the list of coupons of a product.
 */
interface ProductCouponListContract {

    interface View {
        fun registerServiceHandlerAndContentResolver()

        fun initCouponAdapter()

        fun updateCouponsIfPresent(coupons: MutableList<Coupon>)

        fun setPersonalizedCouponData(coupons: MutableList<Coupon>)

        fun onViewDestroy()
    }

    abstract class Presenter : AbstractPresenter<View>() {
        abstract fun destroyView()

        abstract fun refreshCoupons()

        abstract fun onErrorAddingCoupon(coupon: Coupon)

        abstract fun onCouponRetrievalSuccess(refreshedCoupons: MutableList<Coupon>)
    }
}

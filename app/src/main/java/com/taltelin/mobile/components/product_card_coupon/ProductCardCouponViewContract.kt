/*
 * Declares the calls that drive the coupon section of a product card: navigation, expanding and
 * collapsing, text content, load status, which action button to offer, loading and errors. Several
 * content calls have an opposite that hides the same element, such as filter tags, expiry date and
 * the view-more button.
 */
package com.taltelin.mobile.components.product_card_coupon

import com.taltelin.mobile.commons.domains.EnrichedProduct

/**
 * What [ProductCardCouponPresenter] tells the coupon part of a product card to show.
 */
interface ProductCardCouponViewContract {
    fun navigateToProductCouponListActivity(product: EnrichedProduct)
    fun navigateToLoyaltyCardPage()
    fun expandCoupon()
    fun collapseCoupon()
    fun setCouponTitle(title: String)
    fun setDescriptions(shortDescription: String, requirementDescription: String)
    fun setFilterTags(filterTagDescription: String)
    fun hideFilterTags()
    fun setExpiryDate(expiryDate: String, originalStringDate: String)
    fun hideExpiryDate()
    fun showCouponLoadedStatus()
    fun showSpecialCouponLoadedStatus()
    fun showCouponNotLoadedStatus()
    fun setHideCouponAsTitle()
    fun setCouponLoadedAsTitle()
    fun registerCard()
    fun showSpecialCouponDialog()
    fun showRemoveCoupon()
    fun showLoadCoupon()
    fun showSpecialCoupon()
    fun showRegisterCard()
    fun startLoading()
    fun stopLoading()
    /**
     * Only this call carries message text; showNetworkError takes none, so the view must supply
     * that wording itself.
     */
    fun showError(errorMessage: String)
    fun showNetworkError()
    fun showViewMoreButton()
    fun hideViewMoreButton()
}

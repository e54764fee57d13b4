package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.espot.Espot

/**
 * Navigation Destinations for the Coupon List Screen.
 */
sealed class CouponNavigationDestination {
    /**
     * Special coupon info dialog.
     */
    object SpecialCouponDialog : CouponNavigationDestination()

    /**
     * Sign-In screen.
     */
    object SignIn : CouponNavigationDestination()

    /**
     * Register Card screen.
     */
    object RegisterCard : CouponNavigationDestination()

    /**
     * A navigation to display the error when something went wrong during adding/removing coupon.
     * @param errorMessage the error to display.
     */
    data class CouponAddRemoveError(val errorMessage: String) : CouponNavigationDestination()

    /**
     * A navigation to display the toast when a coupon was added.
     * @param coupon the added coupon.
     */
    data class CouponAdded(val coupon: BaseCoupon) : CouponNavigationDestination()

    /**
     * A navigation to display the toast when a coupon was removed.
     * @param coupon the removed coupon.
     * @param undo the undo function.
     */
    data class CouponRemoved(val coupon: BaseCoupon, val undo: () -> Unit) : CouponNavigationDestination()

    /**
     * Navigation to coupon detail page.
     * @param coupon the coupon to show details for.
     */
    data class CouponDetailPage(val coupon: BaseCoupon) : CouponNavigationDestination()

    /**
     * Product Detail Page navigation.
     * @param coupon coupon
     * @param product product
     * @param viewOptionsClicked view options clicked or not
     */
    data class ProductDetailPage(
        val coupon: BaseCoupon,
        val product: EnrichedProduct,
        val viewOptionsClicked: Boolean = false
    ) : CouponNavigationDestination()

    /**
     * Display the coupons espot.
     */
    data class CouponEspot(val espot: Espot) : CouponNavigationDestination()

    /**
     *  Navigates to Filter & Sort activity.
     */
    object CouponFilterAndSort : CouponNavigationDestination() {
        /**
         * Declared as a compile-time constant on the object, so callers read it without an
         * instance. If it is used as an Android activity request code, it must differ from every
         * other request code the same screen handles, or results would be mixed up. Request codes
         * started from a fragment must also fit in the lower 16 bits.
         */
        const val REQUEST_CODE_FILTER_AND_SORT = 300
    }

    /**
     * Navigates to the Push Notification Onboarding.
     */
    object PushOnboarding : CouponNavigationDestination()

    /**
     * Navigates to the available coupons.
     * @param couponIds List of coupon IDs
     */
    data class AvailableCoupons(
        val couponIds: List<String>
    ) : CouponNavigationDestination()

    /**
     * Navigates to a coupons section.
     * @param tab selected tab type
     * @param isViewAll view all flag
     * @param isFromToast whether the navigation started from a toast
     */
    data class CouponsSection(
        val tab: CouponTabType = CouponTabType.AllCoupons,
        val isViewAll: Boolean = false,
        val isFromToast: Boolean = false
    ) : CouponNavigationDestination()

    /**
     * Coupon Unavailable screen.
     */
    object CouponUnavailable : CouponNavigationDestination()

    /**
     * Open Cash out site.
     */
    data class CashOutUrl(val cashOutUrl: String?) : CouponNavigationDestination()

    /**
     * Cash out section.
     */
    object CashOut : CouponNavigationDestination()

    /**
     * The Cashback Section.
     */
    object CashBackSection : CouponNavigationDestination()

    /**
     * The Cashback Onboarding.
     */
    object CashBackOnboarding : CouponNavigationDestination()
}

package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

// Parcelable page objects for the coupon screens; each passes its page name up to AnalyticsPageName.
sealed class AnalyticsPageName : KeyValue, Parcelable {
    sealed class Coupons(val pageName: String) : AnalyticsPageName(pageName) {
        @Parcelize
        object AllCoupons : Coupons("app:coupon:list:coupons")

        @Parcelize
        object MyCouponsClipped : Coupons("app:coupon:list:mycoupons")

        @Parcelize
        object BrowseCoupons : Coupons("app:coupon:list:browse")

        /**
         * Category is lowercased before being appended, so "Produce" gives
         * "app:coupon:list:produce". As a data class, two instances with the same category are
         * equal.
         */
        @Parcelize
        data class CouponListPages(val category: String) : Coupons("app:coupon:list:" + category.toLowerCase())

        @Parcelize
        object CouponDetails : Coupons("app:coupon:detail")

        @Parcelize
        object CouponSort : Coupons("app:coupon:sort")

        @Parcelize
        object QualifyingProducts : Coupons("app:coupon:qualifying-products")

        @Parcelize
        object CouponOnboardingStep1 : Coupons("app:coupon:onboarding:step1")

        @Parcelize
        object CouponOnboardingStep2 : Coupons("app:coupon:onboarding:step2")

        @Parcelize
        object CouponOnboardingStep3 : Coupons("app:coupon:onboarding:step3")

        /**
         * This name uses the "app:search" prefix, not "app:coupon" like the other coupon pages.
         */
        @Parcelize
        object CouponSearchResults : Coupons("app:search:coupons")
    }
}

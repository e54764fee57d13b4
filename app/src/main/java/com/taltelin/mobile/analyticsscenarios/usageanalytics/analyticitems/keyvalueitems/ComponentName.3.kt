package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * The name argument is a plain constructor parameter, not a property, so this class keeps no copy
 * of it. Being sealed, every component name must be declared in this file.
 */
public sealed class ComponentName(
    name: String
) : KeyValue, Parcelable {

    /**
     * Predefined List of component names to add to analytic
     */
    @Parcelize
    object Categories : ComponentName("categories")

    /**
     * These objects hold no state, so unparcelling returns the same singleton and identity checks
     * still match.
     */
    @Parcelize
    object ChangeTime : ComponentName("change time")

    @Parcelize
    object CheckoutOptions : ComponentName("checkout options")

    /**
     * The step number is part of the string, so each checkout step is its own fixed value.
     */
    @Parcelize
    object CheckoutStep1 : ComponentName("checkout step 1")

    @Parcelize
    object CheckoutStep2 : ComponentName("checkout step 2")

    @Parcelize
    object CheckoutStep3 : ComponentName("checkout step 3")

    @Parcelize
    object ClicklistStoreLocator : ComponentName("clicklist store locator")

    @Parcelize
    object CommunityRewards : ComponentName("community rewards")

    @Parcelize
    object ContactUs : ComponentName("contact us")

    @Parcelize
    object CouponDetails : ComponentName("coupon details")

    @Parcelize
    object CouponPromoModal : ComponentName("coupon promo modal")

    @Parcelize
    object Coupons : ComponentName("coupons")

    @Parcelize
    object CouponsFAQ : ComponentName("coupons faq")

    @Parcelize
    object CouponsOnboarding : ComponentName("coupons onboarding")

    @Parcelize
    object CouponCarousel : ComponentName("coupon carousel")

    @Parcelize
    object CouponToast : ComponentName("coupon toast")

    @Parcelize
    object CovidAlert : ComponentName("covid alert")

    @Parcelize
    object CreateAccount : ComponentName("create account")

    @Parcelize
    object CreateCard : ComponentName("create card")

    @Parcelize
    object ElvetroArrive : ComponentName("elvetro arrive")
}

/*
 * Records for sign-in analytics where a sign-in was started. Each of the 27 cases is a parcelable
 * object bound to one ComponentName, read through component rather than value as in the sibling
 * classes. The cases hold no data, so one can go into an Intent or Bundle and come back as the
 * same object. A new starting point needs a new case here with an existing ComponentName.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import kotlinx.android.parcel.Parcelize

/**
 * The component a sign-in started from; Parcelable, so it travels in the sign-in Intent.
 */
sealed class SignInStartComponent(val component: ComponentName) : Parcelable {
    @Parcelize
    object AppShortcutLauncher : SignInStartComponent(ComponentName.AppShortcutLauncher)

    @Parcelize
    object AvailableCoupons : SignInStartComponent(ComponentName.AvailableCoupons)

    @Parcelize
    object BrowseCoupons : SignInStartComponent(ComponentName.BrowseCoupons)

    /**
     * This shares its name with AddToCartComponentName.Cart but is a different type. Both report
     * ComponentName.Cart, yet neither can be passed where the other is expected.
     */
    @Parcelize
    object Cart : SignInStartComponent(ComponentName.Cart)

    @Parcelize
    object Cashback : SignInStartComponent(ComponentName.Cashback)

    @Parcelize
    object CashbackDetails : SignInStartComponent(ComponentName.CashbackDetails)

    @Parcelize
    object CouponDetails : SignInStartComponent(ComponentName.CouponDetails)

    @Parcelize
    object Coupons : SignInStartComponent(ComponentName.Coupons)

    @Parcelize
    object CreateAccount : SignInStartComponent(ComponentName.CreateAccount)

    @Parcelize
    object ForgotPassword : SignInStartComponent(ComponentName.ForgotPassword)

    @Parcelize
    object GiftCardBalance : SignInStartComponent(ComponentName.GiftCardBalance)

    @Parcelize
    object Home : SignInStartComponent(ComponentName.Home)

    /**
     * Home and HomeDash are distinct cases with distinct ComponentNames, so the one chosen decides
     * which is reported.
     */
    @Parcelize
    object HomeDash : SignInStartComponent(ComponentName.HomeDash)

    @Parcelize
    object InternalSearch : SignInStartComponent(ComponentName.InternalSearch)

    @Parcelize
    object ListDetails : SignInStartComponent(ComponentName.ListDetails)

    @Parcelize
    object MyAccount : SignInStartComponent(ComponentName.MyAccount)

    @Parcelize
    object MyCoupons : SignInStartComponent(ComponentName.MyCoupons)

    @Parcelize
    object MyPrescriptions : SignInStartComponent(ComponentName.MyPrescriptions)

    @Parcelize
    object MyPurchases : SignInStartComponent(ComponentName.MyPurchases)

    @Parcelize
    object PharmacyWidget : SignInStartComponent(ComponentName.PharmacyWidget)

    @Parcelize
    object ProductDetails : SignInStartComponent(ComponentName.ProductDetails)

    @Parcelize
    object Rewards : SignInStartComponent(ComponentName.Rewards)

    @Parcelize
    object SaleItems : SignInStartComponent(ComponentName.SaleItems)

    @Parcelize
    object StartMyCart : SignInStartComponent(ComponentName.StartMyCart)

    /**
     * WeeklyAd and WeeklyAdDetails differ in the same way as Coupons and CouponDetails.
     */
    @Parcelize
    object WeeklyAd : SignInStartComponent(ComponentName.WeeklyAd)

    @Parcelize
    object WeeklyAdDetails : SignInStartComponent(ComponentName.WeeklyAdDetails)

    @Parcelize
    object WelcomeScreen : SignInStartComponent(ComponentName.WelcomeScreen)
}

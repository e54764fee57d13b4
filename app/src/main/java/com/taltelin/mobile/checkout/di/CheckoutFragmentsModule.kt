/*
 * Declares one injector for each checkout fragment and bottom sheet. Each
 * ContributesAndroidInjector method makes Dagger generate a fragment-scoped subcomponent for its
 * return type. CheckoutFeatureModule installs this module inside the checkout activity's
 * subcomponent, so every fragment subcomponent is a child of it. Each can therefore resolve the
 * activity's bindings, including the ViewModel map filled by the modules that NewCheckoutModule
 * includes. App code never calls these methods; only their return types and annotations matter.
 */
package com.taltelin.mobile.checkout.di

import com.taltelin.mobile.checkout.tipping.TippingBottomSheetFragment
import com.taltelin.mobile.checkout.ui.cartreview.CartReviewFragment
import com.taltelin.mobile.checkout.ui.itemfallout.ItemFalloutFragment
import com.taltelin.mobile.checkout.ui.itemresolution.NewItemResolutionFragment
import com.taltelin.mobile.checkout.ui.itemwarningsandreview.ItemWarningAndReviewBottomSheetFragment
import com.taltelin.mobile.checkout.ui.ordercomplete.OrderCompleteFragment
import com.taltelin.mobile.checkout.ui.ordermethod.DateOfBirthCaptureFragment
import com.taltelin.mobile.checkout.ui.ordermethod.ThirdPartyAuthorizationCaptureFragment
import com.taltelin.mobile.checkout.ui.orderreview.PlaceOrderFragment
import com.taltelin.mobile.checkout.ui.orderreview.ordersummaryreview.OrderReviewFragment
import com.taltelin.mobile.checkout.ui.orderreview.paymentsummaryreview.PaymentReviewFragment
import com.taltelin.mobile.checkout.ui.orderreview.promos.PromoFragment
import com.taltelin.mobile.checkout.ui.pricechange.CheckoutPriceChangeFragment
import com.taltelin.mobile.checkout.ui.schedule.SchedulingFragment
import com.taltelin.mobile.checkout.ui.schedule.contactinfo.ContactInfoFragment
import com.taltelin.mobile.checkout.ui.schedule.feesandlocation.FeesAndLocationFragment
import com.taltelin.mobile.checkout.ui.schedule.shippingoptions.ShippingOptionsFragment
import com.taltelin.mobile.checkout.ui.schedule.shippingquotes.ShippingQuoteItemsBottomSheetFragment
import com.taltelin.mobile.checkout.ui.schedule.shippingquotes.ShippingQuotesFragment
import com.taltelin.mobile.checkout.ui.schedule.timeslots.TimeSlotsFragment
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
internal abstract class CheckoutFragmentsModule {
    /**
     * The annotation lists no modules, so this fragment's subcomponent adds no bindings of its
     * own. It gets everything it injects from the activity subcomponent and above.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeCartReviewFragment(): CartReviewFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeCheckoutPriceChangeFragment(): CheckoutPriceChangeFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeContactInfoFragment(): ContactInfoFragment

    /**
     * The line break inside the empty parentheses changes nothing; Dagger reads only the return
     * type.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeDateOfBirthCaptureFragment(
    ): DateOfBirthCaptureFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeFeesAndLocationFragment(): FeesAndLocationFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeItemFalloutFragment(): ItemFalloutFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeItemWarningAndReviewBottomSheetFragment(
    ): ItemWarningAndReviewBottomSheetFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeNewItemResolutionFragment(): NewItemResolutionFragment

    /**
     * FragmentScope on each method scopes that fragment's own subcomponent. A binding marked
     * FragmentScope is therefore shared only within one injected fragment instance, not across
     * fragments.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeOrderCompleteFragment(): OrderCompleteFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeOrderReviewFragment(): OrderReviewFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributePaymentReviewFragment(): PaymentReviewFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributePlaceOrderFragment(): PlaceOrderFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributePromoFragment(): PromoFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeSchedulingFragment(): SchedulingFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeShippingOptionsFragment(): ShippingOptionsFragment

    /**
     * The method name differs from the returned type. Dagger keys the injector by
     * ShippingQuoteItemsBottomSheetFragment, so renaming the method does not change which class is
     * injected.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeShippingQuoteItemsFragment(): ShippingQuoteItemsBottomSheetFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeShippingQuotesFragment(): ShippingQuotesFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeThirdPartyAuthorizationCaptureFragment(
    ): ThirdPartyAuthorizationCaptureFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeTimeSlotsFragment(): TimeSlotsFragment

    /**
     * Two methods returning the same fragment type would give Dagger two injector factories under
     * one class key, which is a compile-time error. Each fragment must appear here exactly once.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeTippingFragment(): TippingBottomSheetFragment
}

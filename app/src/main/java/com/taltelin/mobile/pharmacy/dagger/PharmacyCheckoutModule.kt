/*
 * Registers dagger.android injectors for the refill checkout and card screens. For each abstract
 * method, Dagger generates a subcomponent for the returned activity or fragment, installs the
 * listed modules in it, and files a factory under that class so the screen can be injected by
 * type. The module does nothing until a component includes it, which PharmacyFeatureModule does.
 * ActivityScope or FragmentScope ties scoped bindings to one injected instance, and entries
 * without a modules list see only bindings from the parent graph.
 */
package com.taltelin.mobile.pharmacy.dagger

import com.taltelin.mobile.pharmacy.checkout.cards.AddOrEditCardFragment
import com.taltelin.mobile.pharmacy.checkout.cards.CardOperationsActivity
import com.taltelin.mobile.pharmacy.checkout.cards.SelectACardFragment
import com.taltelin.mobile.pharmacy.refillslist.RefillsFromListActivity
import com.taltelin.mobile.pharmacy.refillslist.RefillsFromListFragment
import com.taltelin.mobile.pharmacy.refillslist.RefillsOrderSummaryRetailActivity
import com.taltelin.mobile.pharmacy.refillslist.ui.cart.RXCartSummaryActivity
import com.taltelin.mobile.pharmacy.refillslist.ui.cart.RxCartSummaryFragment
import com.taltelin.mobile.pharmacy.refillslist.ui.pay.RefillPayAtStoreFragment
import com.taltelin.mobile.pharmacy.refillslist.ui.pay.RefillPayNowFragment
import com.taltelin.mobile.pharmacy.refillslist.ui.pay.RefillPaymentMethodActivity
import com.taltelin.mobile.pharmacy.refillslist.ui.pickup.RxCartCheckoutPickupLocationFragment
import com.taltelin.mobile.pharmacy.refillslist.ui.review.RefillsCheckoutReviewOrderActivity
import com.taltelin.mobile.pharmacy.refillslist.ui.review.RefillsCheckoutReviewOrderFragment
import com.taltelin.mobile.pharmacy.refillslist.ui.submit.RefillsCheckoutDialogFragment
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * All Pharmacy checkout fragments, dialogs etc are members of this modules.
 */
@Module
internal abstract class PharmacyCheckoutModule {

    /**
     * Installs both PharmacyBindsModule and PharmacyModule in the fragment's subcomponent, so its
     * injected presenter can draw on PharmacyModule's bindings; FragmentScope makes scoped
     * bindings last as long as one injected fragment.
     */
    @ContributesAndroidInjector(modules = [PharmacyBindsModule::class, PharmacyModule::class])
    @FragmentScope
    abstract fun contributeRefillsFromListFragment(): RefillsFromListFragment

    /**
     * Only PharmacyBindsModule is installed here, so anything the card operations presenter needs
     * beyond it must come from the parent graph.
     */
    @ContributesAndroidInjector(modules = [PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributeCardOperationsActivity(): CardOperationsActivity

    @ContributesAndroidInjector(modules = [PharmacyBindsModule::class, PharmacyModule::class])
    @FragmentScope
    abstract fun contributeSelectACardFragment(): SelectACardFragment

    @ContributesAndroidInjector(modules = [PharmacyBindsModule::class, PharmacyModule::class])
    @FragmentScope
    abstract fun contributeAddOrEditCardFragment(): AddOrEditCardFragment

    @ContributesAndroidInjector(modules = [PharmacyBindsModule::class])
    @FragmentScope
    abstract fun contributeRxCartSummaryFragment(): RxCartSummaryFragment

    @ContributesAndroidInjector(modules = [PharmacyBindsModule::class, PharmacyModule::class])
    @FragmentScope
    abstract fun contributeRefillPayNowFragment(): RefillPayNowFragment

    /**
     * With no modules listed, the subcomponent adds no bindings of its own, and the activity's
     * injected fields are resolved from the parent graph alone.
     */
    @ContributesAndroidInjector
    @ActivityScope
    abstract fun contributeRXCartSummaryActivity(): RXCartSummaryActivity

    @ContributesAndroidInjector(modules = [PharmacyBindsModule::class, PharmacyModule::class])
    @FragmentScope
    abstract fun contributeRxCartCheckoutPickupLocationFragment(): RxCartCheckoutPickupLocationFragment

    @ContributesAndroidInjector(modules = [PharmacyBindsModule::class, PharmacyModule::class])
    @FragmentScope
    abstract fun contributeRefillsCheckoutReviewOrderFragment(): RefillsCheckoutReviewOrderFragment

    @ContributesAndroidInjector
    @ActivityScope
    abstract fun contributeRefillsCheckoutReviewOrderActivity(): RefillsCheckoutReviewOrderActivity

    /**
     * Like the cart summary and pay at store fragments, the order dialog gets the presenter
     * bindings but not PharmacyModule.
     */
    @ContributesAndroidInjector(modules = [PharmacyBindsModule::class])
    @FragmentScope
    abstract fun contributeRefillsCheckoutDialogFragment(): RefillsCheckoutDialogFragment

    @ContributesAndroidInjector
    @ActivityScope
    abstract fun contributeRefillsOrderSummaryRetailActivity(): RefillsOrderSummaryRetailActivity

    /**
     * The list activity installs the same module pair as its fragment, but each subcomponent
     * builds its own graph, so the two do not share scoped instances.
     */
    @ContributesAndroidInjector(modules = [PharmacyBindsModule::class, PharmacyModule::class])
    @ActivityScope
    abstract fun contributeRefillsFromListActivity(): RefillsFromListActivity

    @ContributesAndroidInjector(modules = [PharmacyBindsModule::class])
    @FragmentScope
    abstract fun contributeRefillPayAtStoreFragment(): RefillPayAtStoreFragment

    @ContributesAndroidInjector
    @ActivityScope
    abstract fun contributeRefillPaymentMethodActivity(): RefillPaymentMethodActivity
}

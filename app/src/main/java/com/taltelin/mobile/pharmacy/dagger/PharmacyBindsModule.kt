/*
 * Maps the interfaces that pharmacy screens ask for onto their concrete presenters, and adds the
 * pharmacy view models to a multibound map keyed by class. Dagger reads each abstract method as a
 * binding and no code here runs, so every concrete class must itself be something Dagger can
 * construct. The module has no scope or state of its own. It is installed separately into each
 * injector subcomponent that lists it, so each screen gets its own copy of these bindings rather
 * than a shared one.
 */
package com.taltelin.mobile.pharmacy.dagger

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.pharmacy.addprescription.PickUpLocationSearchContract
import com.taltelin.mobile.pharmacy.addprescription.PickUpLocationSearchPresenter
import com.taltelin.mobile.pharmacy.checkout.cards.AddOrEditCardContract
import com.taltelin.mobile.pharmacy.checkout.cards.AddOrEditCardPresenter
import com.taltelin.mobile.pharmacy.checkout.cards.CardOperationsContract
import com.taltelin.mobile.pharmacy.checkout.cards.CardOperationsPresenter
import com.taltelin.mobile.pharmacy.checkout.cards.SelectACardContract
import com.taltelin.mobile.pharmacy.checkout.cards.SelectACardPresenter
import com.taltelin.mobile.pharmacy.home.PharmacyMainMenuViewModel
import com.taltelin.mobile.pharmacy.newsignin.PharmacyLoginViewModel
import com.taltelin.mobile.pharmacy.refillsauto.AutoRefillsViewModel
import com.taltelin.mobile.pharmacy.refillslist.RefillsFromListPresenter
import com.taltelin.mobile.pharmacy.refillslist.RefillsFromListPresenterImpl
import com.taltelin.mobile.pharmacy.refillslist.ui.cart.RxCartSummaryContract
import com.taltelin.mobile.pharmacy.refillslist.ui.cart.RxCartSummaryPresenter
import com.taltelin.mobile.pharmacy.refillslist.ui.pay.RefillPayAtStoreContract
import com.taltelin.mobile.pharmacy.refillslist.ui.pay.RefillPayAtStorePresenter
import com.taltelin.mobile.pharmacy.refillslist.ui.pay.RefillPayNowContract
import com.taltelin.mobile.pharmacy.refillslist.ui.pay.RefillPayNowPresenter
import com.taltelin.mobile.pharmacy.refillslist.ui.pickup.RxCartCheckoutPickupLocationContract
import com.taltelin.mobile.pharmacy.refillslist.ui.pickup.RxCartCheckoutPickupLocationPresenter
import com.taltelin.mobile.pharmacy.refillslist.ui.review.RefillsCheckoutReviewOrderContract
import com.taltelin.mobile.pharmacy.refillslist.ui.review.RefillsCheckoutReviewOrderPresenter
import com.taltelin.mobile.pharmacy.refillslist.ui.submit.RefillsCheckoutOrderDialogContract
import com.taltelin.mobile.pharmacy.refillslist.ui.submit.RefillsCheckoutOrderDialogPresenter
import com.taltelin.mobile.pharmacy.rxtracker.ui.viewmodel.PharmacyRxTrackerViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Module class to hold bindings for the presenters and view models.
 */
@Module
internal abstract class PharmacyBindsModule {

    /**
     * Any injection point that asks for RefillsFromListPresenter receives a
     * RefillsFromListPresenterImpl; the parameter name has no effect on the binding. The
     * implementation's own constructor and scope decide whether an instance is reused.
     */
    @Binds
    internal abstract fun bindRefillsFromListPresenterImpl(
        PharmacyFeatureModule: RefillsFromListPresenterImpl
    ): RefillsFromListPresenter

    /**
     * A field typed SelectACardContract.Presenter is filled with a SelectACardPresenter, so the
     * fragment depends only on the contract and the implementation can be changed here alone.
     */
    @Binds
    internal abstract fun bindSelectACardPresenter(
        SelectACardPresenter: SelectACardPresenter
    ): SelectACardContract.Presenter

    @Binds
    internal abstract fun bindAddOrEditCardPresenter(
        AddOrEditCardPresenter: AddOrEditCardPresenter
    ): AddOrEditCardContract.Presenter

    @Binds
    internal abstract fun bindCardOperationsPresenter(
        CardOperationsPresenter: CardOperationsPresenter
    ): CardOperationsContract.Presenter

    /**
     * Cart summary, pay now, pay at store, pickup location, review order and order dialog follow
     * the same contract-to-presenter mapping; binding one contract twice in the same graph makes
     * Dagger report a duplicate binding at compile time.
     */
    @Binds
    internal abstract fun bindRxCartSummaryPresenter(
        CartSummaryPresenter: RxCartSummaryPresenter
    ): RxCartSummaryContract.Presenter

    @Binds
    internal abstract fun bindRefillPayNowContractPresenter(
        PayNowPresenter: RefillPayNowPresenter
    ): RefillPayNowContract.Presenter

    @Binds
    internal abstract fun bindRefillPayAtStoreContractPresenter(
        RefillPayAtStorePresenter: RefillPayAtStorePresenter
    ): RefillPayAtStoreContract.Presenter

    @Binds
    internal abstract fun bindRxCartCheckoutPickupLocationPresenter(
        RxCartPickupLocationPresenter: RxCartCheckoutPickupLocationPresenter
    ): RxCartCheckoutPickupLocationContract.Presenter

    @Binds
    internal abstract fun bindRefillsCheckoutReviewOrderPresenter(
        RefillReviewOrderPresenter: RefillsCheckoutReviewOrderPresenter
    ): RefillsCheckoutReviewOrderContract.Presenter

    @Binds
    internal abstract fun bindRefillsCheckoutOrderDialogPresenter(
        RefillsCheckoutOrderDialogPresenter: RefillsCheckoutOrderDialogPresenter
    ): RefillsCheckoutOrderDialogContract.Presenter

    /**
     * This binding is available to every subcomponent that installs PharmacyBindsModule, not just
     * to a pick-up location screen.
     */
    @Binds
    internal abstract fun bindPickUpLocationContractPresenter(
        PickUpLocationSearchPresenter: PickUpLocationSearchPresenter
    ): PickUpLocationSearchContract.Presenter

    /**
     * IntoMap with ViewModelKey files PharmacyLoginViewModel in a map keyed by the class given to
     * ViewModelKey, so a factory reading that map can create the view model from its class; two
     * entries with the same key make Dagger fail at compile time.
     */
    @ViewModelKey(PharmacyLoginViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindsPharmacyLoginViewModel(
        pharmacyLoginViewModel: PharmacyLoginViewModel
    ): ViewModel

    /**
     * The main menu, auto refills and Rx tracker view models join the same map; a view model left
     * out here cannot be looked up by class through that map.
     */
    @ViewModelKey(PharmacyMainMenuViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindPharmacyMainMenuViewModel(
        viewModel: PharmacyMainMenuViewModel
    ): ViewModel

    @ViewModelKey(AutoRefillsViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindAutoRefillsViewModel(
        autoRefillsViewModel: AutoRefillsViewModel
    ): ViewModel

    @ViewModelKey(PharmacyRxTrackerViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindPharmacyRxTrackerViewModel(
        pharmacyRxTrackerViewModel: PharmacyRxTrackerViewModel
    ): ViewModel
}

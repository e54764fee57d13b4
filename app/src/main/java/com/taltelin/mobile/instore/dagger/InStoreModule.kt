/*
 * Adds six in-store view models to a multibound map keyed by ViewModel class, and includes the
 * repository, cart, coupon, shopping list, product validation and pending order modules, whose
 * bindings then become available to those view models' constructors. Each @Binds entry maps a
 * concrete view model to the ViewModel type under its own class key. Dagger rejects two @IntoMap
 * entries with the same key in one graph, so a class must be bound only once wherever this module
 * is installed.
 */
package com.taltelin.mobile.instore.dagger

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.digitalcoupons.di.CouponProviderModule
import com.taltelin.mobile.home.pendingorderreminder.di.PendingOrderNetworkModule
import com.taltelin.mobile.instore.model.InStoreOnBoardingViewModel
import com.taltelin.mobile.instore.model.InStoreQuickOptionsViewModel
import com.taltelin.mobile.instore.model.InStoreRewardsViewModel
import com.taltelin.mobile.instore.model.InStoreSbgLiteNoticeViewModel
import com.taltelin.mobile.instore.model.InStoreShoppingListItemViewModel
import com.taltelin.mobile.instore.model.InStoreShoppingListViewModel
import com.taltelin.mobile.newcart.injection.CartModule
import com.taltelin.mobile.shoppinglist.di.ShoppingListRepositoryModule
import com.taltelin.mobile.shoppinglist.single_list.dependency_injection.ShoppingListModule
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import commons.dagger.ProductValidationApiModule

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Binds the InStore view models into the view model map.
 */
@Module(includes = [
    ShoppingListRepositoryModule::class,
    CartModule::class,
    CouponProviderModule::class,
    ShoppingListModule::class,
    ProductValidationApiModule::class,
    PendingOrderNetworkModule::class
])
/**
 * Internal visibility keeps the module usable only within this Gradle module, where the feature
 * and fragment modules install it.
 */
internal abstract class InStoreModule {
    /**
     * The key and the argument are the same class, so a lookup for
     * InStoreShoppingListItemViewModel yields an instance built by that class's injectable
     * constructor.
     */
    @Binds
    @IntoMap
    @ViewModelKey(InStoreShoppingListItemViewModel::class)
    internal abstract fun bindInStoreCouponViewModel(inStoreShoppingListItemViewModel: InStoreShoppingListItemViewModel):
            ViewModel

    /**
     * Provides the quick options fragment's view model.
     */
    @Binds
    @IntoMap
    @ViewModelKey(InStoreQuickOptionsViewModel::class)
    abstract fun bindInStoreQuickOptionsViewModel(viewModel: InStoreQuickOptionsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InStoreRewardsViewModel::class)
    internal abstract fun bindInStoreRewardsViewModel(inStoreRewardsViewModel: InStoreRewardsViewModel):
            ViewModel

    /**
     * Keyed by InStoreSbgLiteNoticeViewModel, whatever the method name says.
     */
    @Binds
    @IntoMap
    @ViewModelKey(InStoreSbgLiteNoticeViewModel::class)
    internal abstract fun bindInStoreSbgBetaNoticeFragmentViewModel(
            viewModel: InStoreSbgLiteNoticeViewModel
    ): ViewModel

    /**
     * Keyed by InStoreShoppingListViewModel; any screen that installs this module and asks for
     * that class receives this binding.
     */
    @Binds
    @IntoMap
    @ViewModelKey(InStoreShoppingListViewModel::class)
    internal abstract fun bindInStoreSortListViewModel(inStoreShoppingListViewModel: InStoreShoppingListViewModel):
            ViewModel

    /**
     * Onboarding view model entry; its constructor dependencies must come from the including
     * graph.
     */
    @Binds
    @IntoMap
    @ViewModelKey(InStoreOnBoardingViewModel::class)
    abstract fun bingInStoreOnBoardingViewModel(viewModel: InStoreOnBoardingViewModel): ViewModel
}

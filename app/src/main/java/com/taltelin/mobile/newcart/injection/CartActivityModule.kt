/*
 * Sets up injection for the cart screen. Each view model is bound into a map keyed by its class,
 * so a factory that reads that map can build it with its dependencies. Each fragment gets a
 * generated subcomponent that is a child of the cart activity's subcomponent. CartFeatureModule
 * installs that activity subcomponent with activity scope, so the fragments and view models
 * injected there share one CartState. Including CartModule makes the cart and recommendations
 * endpoints injectable here.
 */
package com.taltelin.mobile.newcart.injection

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.newcart.CartActivityViewModel
import com.taltelin.mobile.newcart.ui.didyouforget.DidYouForgetFragment
import com.taltelin.mobile.newcart.ui.didyouforget.DidYouForgetViewModel
import com.taltelin.mobile.newcart.ui.items.CartListFragment
import com.taltelin.mobile.newcart.ui.items.CartListViewModel
import com.taltelin.mobile.newcart.ui.tabs.CartTabViewModel
import com.taltelin.mobile.newcart.ui.tabs.CartTabsContainerFragment
import com.taltelin.mobile.newcart.ui.unresolved.CartUnresolvedItemFragment
import com.taltelin.mobile.newcart.ui.unresolved.CartUnresolvedItemViewModel
import com.taltelin.mobile.newcart.ui.unresolved.WhatIsUnresolvedDialogFragment
import com.taltelin.mobile.newcart.ui.unresolved.WhatIsUnresolvedViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * The view models of the cart screen and the injectors of its fragments.
 */
@Module(includes = [CartModule::class])
abstract class CartActivityModule {

    /**
     * Keyed by CartActivityViewModel's class. A second binding with the same key in this map would
     * be a Dagger duplicate-key error at build time.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CartActivityViewModel::class)
    abstract fun bindCartActivityViewModel(viewModel: CartActivityViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CartTabViewModel::class)
    abstract fun bindCartTabViewModel(viewModel: CartTabViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CartListViewModel::class)
    abstract fun bindCartListViewModel(viewModel: CartListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CartUnresolvedItemViewModel::class)
    abstract fun bindCartUnresolvedItemViewModel(viewModel: CartUnresolvedItemViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WhatIsUnresolvedViewModel::class)
    abstract fun bindWhatIsUnresolvedViewModel(viewModel: WhatIsUnresolvedViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DidYouForgetViewModel::class)
    abstract fun bindDidYouForgetViewModel(viewModel: DidYouForgetViewModel): ViewModel

    /**
     * The fragment's generated subcomponent is a child of the activity's, so the fragment can be
     * injected with the activity-scoped CartState.
     */
    @ContributesAndroidInjector
    abstract fun contributeCartTabsContainerFragment(): CartTabsContainerFragment

    @ContributesAndroidInjector
    abstract fun contributeCartListFragment(): CartListFragment

    @ContributesAndroidInjector
    abstract fun contributeCartUnresolvedItemFragment(): CartUnresolvedItemFragment

    @ContributesAndroidInjector
    abstract fun contributeWhatIsUnresolvedDialogFragment(): WhatIsUnresolvedDialogFragment

    /**
     * Every fragment that injects itself needs an entry like this one. Without it, injection fails
     * at runtime because no injector factory exists for that class.
     */
    @ContributesAndroidInjector
    abstract fun contributeDidYouForgetFragment(): DidYouForgetFragment
}

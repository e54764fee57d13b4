/*
 * Registers Dagger Android injectors for the store locator's activities and fragments, each in its
 * own activity or fragment scope. Only StoreLocatorFragmentActivity and BottomSheetFragment get
 * StoreLocatorBindings, so only their graphs hold the presenter binding and the view model map
 * entry. The other screens get only what the parent graph provides; StoreRepo's services come
 * through the included modules.
 */
package com.taltelin.mobile.storelocator.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.storelocator.PreferredStoreApiModule
import com.taltelin.mobile.storelocator.StoreLocatorContract
import com.taltelin.mobile.storelocator.StoreLocatorFragmentActivity
import com.taltelin.mobile.storelocator.StoreLocatorPresenter
import com.taltelin.mobile.storelocator.bottomSheet.BottomSheetFragment
import com.taltelin.mobile.storelocator.details.ShowStoreDetailsFragment
import com.taltelin.mobile.storelocator.details.StoreDetailFragmentActivity
import com.taltelin.mobile.storelocator.list.StoresListFragment
import com.taltelin.mobile.storelocator.map.ShowStoreMapFragment
import com.taltelin.mobile.storelocator.viewmodel.StoreLocatorViewModel
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * The store locator screens: the map and list activity, its bottom sheet, list, map and details,
 * and the stand-alone store details.
 */
@Module(includes = [PreferredStoreApiModule::class])
abstract class StoreLocatorFeatureModule {

    @ContributesAndroidInjector(modules = [StoreLocatorBindings::class])
    @ActivityScope
    abstract fun contributeStoreLocatorFragmentActivity(): StoreLocatorFragmentActivity

    /**
     * The sheet gets the same bindings, so the StoreLocatorViewModel entry is in the graph its
     * injected ViewModelProvider.Factory comes from.
     */
    @ContributesAndroidInjector(modules = [StoreLocatorBindings::class])
    @FragmentScope
    abstract fun contributeBottomSheetFragment(): BottomSheetFragment

    @ContributesAndroidInjector
    @FragmentScope
    abstract fun contributeStoresListFragment(): StoresListFragment

    @ContributesAndroidInjector
    @FragmentScope
    abstract fun contributeShowStoreMapFragment(): ShowStoreMapFragment

    @ContributesAndroidInjector
    @FragmentScope
    abstract fun contributeShowStoreDetailsFragment(): ShowStoreDetailsFragment

    @ContributesAndroidInjector
    @ActivityScope
    abstract fun contributeStoreDetailFragmentActivity(): StoreDetailFragmentActivity

    /** The store locator's presenter and view model. */
    @Module
    abstract class StoreLocatorBindings {
        @Binds
        abstract fun bindStoreLocatorPresenter(presenter: StoreLocatorPresenter): StoreLocatorContract.Presenter

        /**
         * Puts the view model in the multibound map, keyed by its class.
         */
        @Binds
        @IntoMap
        @ViewModelKey(StoreLocatorViewModel::class)
        abstract fun bindStoreLocatorViewModel(viewModel: StoreLocatorViewModel): ViewModel
    }
}

/*
 * Registers dagger-android injectors for the search screens and their fragments, and adds three
 * search ViewModels to the class-keyed ViewModel map. Each @ContributesAndroidInjector method
 * makes Dagger generate a subcomponent for that class, and any modules listed on it are installed
 * only into that subcomponent. SearchFeatureModule includes this module and also installs it in
 * three activity subcomponents, so these bindings are declared at several levels of the graph.
 */
package com.taltelin.mobile.home.search.dagger

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.home.dagger.HomeActivityModule
import com.taltelin.mobile.home.modality.useship.UseShipDialogFragment
import com.taltelin.mobile.home.search.BaseSearchActivity
import com.taltelin.mobile.home.search.CategorySearchActivity
import com.taltelin.mobile.home.search.EspotSearchActivity
import com.taltelin.mobile.home.search.HomeSearchComponentActivity
import com.taltelin.mobile.home.search.products.EspotSearchResultFragment
import com.taltelin.mobile.home.search.products.PredictiveSearchResultFragment
import com.taltelin.mobile.home.search.products.QuickFilterFragment
import com.taltelin.mobile.home.search.products.SearchResultFragment
import com.taltelin.mobile.home.search.view.EmpathyPredictiveSearchResultsFragment
import com.taltelin.mobile.home.search.view.SearchLandingFragment
import com.taltelin.mobile.home.search.viewmodel.BaseSearchComponentViewModel
import com.taltelin.mobile.home.search.viewmodel.BaseSearchViewModel
import com.taltelin.mobile.home.search.viewmodel.EspotSearchViewModel
import com.taltelin.mobile.searchhistory.dagger.SearchHistoryModule
import com.taltelin.mobile.searchhistory.view.PredictiveTextOptionsFragment
import com.taltelin.mobile.searchhistory.view.ProductSearchHistoryFragment
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/** Dagger module which contributes stuff for search activity. */
@Module
abstract class HomeSearchComponentActivityModule {

    // region FragmentInjectors
    @ContributesAndroidInjector
    abstract fun contributeSearchLandingFragment(): SearchLandingFragment

    /**
     * The return type alone picks the class whose members are injected; the method is never
     * called, and its name only needs to be unique within the module.
     */
    @ContributesAndroidInjector
    abstract fun contributeEspotSearchResultFragment(): EspotSearchResultFragment

    @ContributesAndroidInjector
    abstract fun contributeBaseSearchResultFragment(): SearchResultFragment

    @ContributesAndroidInjector
    abstract fun contributeQuickFilterFragment(): QuickFilterFragment

    @ContributesAndroidInjector
    abstract fun contributeProductSearchHistoryFragment(): ProductSearchHistoryFragment

    @ContributesAndroidInjector
    abstract fun contributePredictiveSearchResultFragment(): PredictiveSearchResultFragment

    /**
     * With no modules listed, this fragment's subcomponent sees only the bindings of the component
     * it is generated in.
     */
    @ContributesAndroidInjector
    abstract fun contributeEmpathyPredictiveSearchResultsFragment():
        EmpathyPredictiveSearchResultsFragment

    @ContributesAndroidInjector
    abstract fun contributePredictiveTextOptionsFragment():
        PredictiveTextOptionsFragment
    // endregion

    // region ActivityInjectors
    @ContributesAndroidInjector
    abstract fun contributeBaseSearchActivity(): BaseSearchActivity

    @ContributesAndroidInjector
    abstract fun contributeEspotSearchActivity(): EspotSearchActivity

    @ContributesAndroidInjector
    abstract fun contributeCategorySearchActivity(): CategorySearchActivity

    /**
     * SearchHistoryModule is installed only into this activity's subcomponent, so its bindings
     * reach HomeSearchComponentActivity but not the other activities declared here.
     */
    @ContributesAndroidInjector(
        modules = [
            SearchHistoryModule::class
        ]
    )
    abstract fun contributeHomeSearchComponentActivity(): HomeSearchComponentActivity

    /**
     * Although it sits among the activity injectors, this is a fragment injector; its subcomponent
     * gets HomeActivityModule's bindings on top of the parent's.
     */
    @ContributesAndroidInjector(modules = [HomeActivityModule::class])
    abstract fun contributeUseShipDialogFragment(): UseShipDialogFragment
    // endregion

    // region ViewModelProviders
    @Binds
    @IntoMap
    @ViewModelKey(EspotSearchViewModel::class)
    abstract fun bindEspotSearchViewModel(viewModel: EspotSearchViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BaseSearchViewModel::class)
    abstract fun bindBaseSearchViewModel(viewModel: BaseSearchViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BaseSearchComponentViewModel::class)
    abstract fun bindBaseSearchComponentViewModel(
        viewModel: BaseSearchComponentViewModel
    ): ViewModel
    // endregion
}

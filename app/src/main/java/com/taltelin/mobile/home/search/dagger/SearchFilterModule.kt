/*
 * Registers dagger-android injectors for the sort, filter and department-selection activities and
 * fragments, and adds two filter ViewModels to the class-keyed ViewModel map. No injector here
 * lists modules, so every generated subcomponent sees only its parent's bindings.
 */
package com.taltelin.mobile.home.search.dagger

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.home.search.filter.DepartmentsFilterActivity
import com.taltelin.mobile.home.search.filter.FilterSearchItemsActivity
import com.taltelin.mobile.home.search.filter.FilterSelectionActivity
import com.taltelin.mobile.home.search.filter.SortAndFilterActivity
import com.taltelin.mobile.home.search.filter.fragments.BrandsFilterFragment
import com.taltelin.mobile.home.search.filter.fragments.DepartmentsFilterFragment
import com.taltelin.mobile.home.search.filter.fragments.NutritionsFilterFragment
import com.taltelin.mobile.home.search.filter.fragments.SortAndFilterFragment
import com.taltelin.mobile.home.search.filter.fragments.SortByOptionsFragment
import com.taltelin.mobile.home.search.filter.presenter.FilterSelectionViewModel
import com.taltelin.mobile.home.search.filter.viewModel.SortAndFilterViewModel
import com.taltelin.mobile.search.filter.SortAndFilterV2Activity
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * dagger injection for SortAndFilter activity and Filter selection activity.
 */
@Module
abstract class SearchFilterModule {
    /**
     * SortAndFilterActivity and SortAndFilterV2Activity get separate injectors, and each needs its
     * own entry because dagger-android looks up the injector factory by the exact runtime class.
     */
    @ContributesAndroidInjector
    abstract fun contributeSortAndFilterActivity(): SortAndFilterActivity

    @ContributesAndroidInjector
    abstract fun contributeSortAndFilterV2Activity(): SortAndFilterV2Activity

    @ContributesAndroidInjector
    abstract fun contributeSortAndFilterFragment(): SortAndFilterFragment

    @ContributesAndroidInjector
    abstract fun contributeSortByOptionsFragment(): SortByOptionsFragment

    /**
     * Department filtering has both this fragment and a DepartmentsFilterActivity injector below,
     * and each class is injected through its own subcomponent.
     */
    @ContributesAndroidInjector
    abstract fun contributeDepartmentsFilterFragment(): DepartmentsFilterFragment

    @ContributesAndroidInjector
    abstract fun contributeBrandsFilterFragment(): BrandsFilterFragment

    @ContributesAndroidInjector
    abstract fun contributeNutritionsFilterFragment(): NutritionsFilterFragment

    @ContributesAndroidInjector
    abstract fun contributeDepartmentsFilterActivity(): DepartmentsFilterActivity

    @ContributesAndroidInjector
    abstract fun contributeFilterSearchItemsActivity(): FilterSearchItemsActivity

    @ContributesAndroidInjector
    abstract fun contributeFilterSelectionActivity(): FilterSelectionActivity

    /**
     * Code that reads the ViewModel map by SortAndFilterViewModel::class receives a Provider
     * backed by the bound type's own binding, and the key must not repeat elsewhere in the graph.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SortAndFilterViewModel::class)
    abstract fun bindSortAndFilterViewModel(viewModel: SortAndFilterViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FilterSelectionViewModel::class)
    abstract fun bindFilterSelectionViewModel(viewModel: FilterSelectionViewModel):
        ViewModel
}

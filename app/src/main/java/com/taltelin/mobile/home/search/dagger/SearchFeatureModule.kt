/*
 * Gathers the search feature's dagger-android injectors for barcode results, three search
 * activities, the category screens and the split-window capture activity, plus one modality-change
 * action. Including HomeSearchComponentActivityModule pulls its injectors and ViewModel bindings
 * into whatever component includes this module. The same module is also installed into each search
 * activity's subcomponent. All five category screens install SearchCategoryBindModule, each in its
 * own subcomponent, and four of them carry a scope.
 */
package com.taltelin.mobile.home.search.dagger

import com.taltelin.mobile.home.search.CartSearchActivity
import com.taltelin.mobile.home.search.ModifyOrderSearchActivity
import com.taltelin.mobile.home.search.SearchComponentActivity
import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.scan.BarcodeResultsFragment
import com.taltelin.mobile.scan.SplitWindowCaptureActivity
import com.taltelin.mobile.search.category.di.SearchCategoryBindModule
import com.taltelin.mobile.search.category.service.SearchCategoriesRefreshAction
import com.taltelin.mobile.search.category.ui.CategoriesActivity
import com.taltelin.mobile.search.category.ui.CategoriesFragment
import com.taltelin.mobile.search.category.ui.CategoryFilterFragment
import com.taltelin.mobile.search.category.ui.CategoryListActivity
import com.taltelin.mobile.search.category.ui.ProductSearchCategoriesFragment
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoSet

/**
 * Dagger bind module for everything that needs to be injected by dagger in the search feature
 */
@Module(includes = [HomeSearchComponentActivityModule::class])
internal interface SearchFeatureModule {

    // region FragmentInjectors
    @ContributesAndroidInjector
    fun contributeBarcodeResultsFragment(): BarcodeResultsFragment

    // endregion

    // region ActivityInjectors

    @ContributesAndroidInjector(modules = [HomeSearchComponentActivityModule::class])
    fun contributeSearchActivity(): SearchComponentActivity

    /**
     * Installing HomeSearchComponentActivityModule here as well means the fragment injectors and
     * search ViewModel bindings are also declared inside this activity's subcomponent.
     */
    @ContributesAndroidInjector(modules = [HomeSearchComponentActivityModule::class])
    fun contributeModifyOrderSearchActivity(): ModifyOrderSearchActivity

    @ContributesAndroidInjector(modules = [HomeSearchComponentActivityModule::class])
    fun contributeCartSearchActivity(): CartSearchActivity

    // endregion

    // region categories

    @FragmentScope
    @ContributesAndroidInjector(modules = [SearchCategoryBindModule::class])
    fun contributeCategoriesFragment(): CategoriesFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [SearchCategoryBindModule::class])
    fun contributeCategoryFilterFragment(): CategoryFilterFragment

    /**
     * Unlike the two fragments above, this one has no scope annotation, so its subcomponent keeps
     * no per-fragment scoped instances.
     */
    @ContributesAndroidInjector(modules = [SearchCategoryBindModule::class])
    fun contributeProductSearchCategoriesFragment(): ProductSearchCategoriesFragment

    @ActivityScope
    @ContributesAndroidInjector(modules = [SearchCategoryBindModule::class])
    fun contributeCategoriesActivity(): CategoriesActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [SearchCategoryBindModule::class])
    fun contributeCategoryListActivity(): CategoryListActivity

    // endregion
    @ContributesAndroidInjector
    fun contributeSplitWindowCaptureActivity(): SplitWindowCaptureActivity

    /**
     * Adds SearchCategoriesRefreshAction to the multibound Set<ModalityChangedAction>, so any code
     * injecting that set receives it alongside the other contributions.
     */
    @IntoSet
    @Binds
    fun bindCategoriesRefreshAction(
        action: SearchCategoriesRefreshAction
    ): ModalityChangedAction
}

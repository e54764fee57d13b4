/*
 * Registers both category view models into Dagger's ViewModel map under their class keys, so one
 * map-backed factory can build either, and pulls in SearchCategoryModule's providers.
 */
package com.taltelin.mobile.search.category.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.search.category.viewmodel.CategoriesViewModel
import com.taltelin.mobile.search.category.viewmodel.CategoryListViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module(includes = [SearchCategoryModule::class])
internal abstract class SearchCategoryBindModule {

    /**
     * Binds only upcasts, so Dagger still builds the view model through its own injectable
     * constructor.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CategoriesViewModel::class)
    abstract fun bindCategoriesViewModel(viewModel: CategoriesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CategoryListViewModel::class)
    abstract fun bindCategoryListViewModel(viewModel: CategoryListViewModel): ViewModel
}

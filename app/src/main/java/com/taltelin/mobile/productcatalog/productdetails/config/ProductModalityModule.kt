package com.taltelin.mobile.productcatalog.productdetails.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.modality.di.UserModalityModule
import com.taltelin.mobile.productcatalog.productdetails.viewmodel.ProductModalityViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Module to provide the [ProductModalityViewModel] binding
 */
@Module(includes = [UserModalityModule::class])
internal abstract class ProductModalityModule {

    /** Provides [ProductModalityViewModel] to the dagger injector */
    @Binds
    @IntoMap
    @ViewModelKey(ProductModalityViewModel::class)
    abstract fun bindProductModalityViewModel(viewModel: ProductModalityViewModel): ViewModel
}

/*
 * Adds ProductReviewsViewModel to Dagger's ViewModel map for every subcomponent that includes this
 * module.
 */
package com.taltelin.mobile.productcatalog.productdetails.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.productcatalog.productdetails.viewmodel.ProductReviewsViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Module for ProductDetailBazaarVoice classes.
 */
@Module
abstract class ProductReviewModule {

    /**
     * The lookup key is the view model class, not this method's name.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ProductReviewsViewModel::class)
    abstract fun bindProductDetailBVViewModel(viewModel: ProductReviewsViewModel):
        ViewModel
}

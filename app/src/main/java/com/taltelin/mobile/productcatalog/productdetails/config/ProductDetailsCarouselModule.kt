/*
 * Puts the carousel view model into Dagger's map of ViewModels and supplies the carousel network
 * service that Retrofit builds. The abstract binding and the companion provider sit in one module,
 * so any subcomponent that includes it gets both.
 */
package com.taltelin.mobile.productcatalog.productdetails.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.model.ProductDetailsCarouselViewModel
import com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.service.ProductDetailsCarouselService
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import retrofit2.Retrofit

/**
 * Module that provides product details carousel related stuff
 */
@Module
internal abstract class ProductDetailsCarouselModule {

    /**
     * Adds the concrete view model to the multibound map under its class key, so a map-backed
     * factory can create it on request.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ProductDetailsCarouselViewModel::class)
    internal abstract fun bindProductDetailsCarouselViewModel(
        viewModel: ProductDetailsCarouselViewModel
    ): ViewModel

    /**
     * The provider lives in the companion because an abstract module can't be instantiated, so its
     * provide methods must be static.
     */
    companion object {

        /**
         * Provide carousel service API
         */
        @Provides
        fun provideProductDetailsCarouselServiceApi(
            retrofit: Retrofit
        ): ProductDetailsCarouselService {
            // No scope annotation, so Dagger calls this each time the service is injected and
            // Retrofit builds a new implementation from the interface's annotations.
            return retrofit.create(ProductDetailsCarouselService::class.java)
        }
    }
}

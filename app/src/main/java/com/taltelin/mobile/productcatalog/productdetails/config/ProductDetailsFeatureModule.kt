/*
 * Declares Dagger-Android subcomponents for the product detail activities and fragments, one per
 * @ContributesAndroidInjector method. Each subcomponent can inject only what its listed modules
 * bind plus what the parent graph already holds. A screen that needs a new ViewModel or service
 * therefore needs the module holding that binding added to its list. Fragments are given
 * FragmentScope and activities ActivityScope, so scoped bindings last as long as that screen's
 * injector.
 */
package com.taltelin.mobile.productcatalog.productdetails.config

import com.taltelin.mobile.aislefeedback.AisleFeedbackFragmentActivity
import com.taltelin.mobile.productcatalog.addproduct.config.AddProductModule
import com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.ui.ProductDetailsCarouselFragment
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragment
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailModalityFragment
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailToaFragment
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductImageCarouselFragment
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductReviewsFragment
import com.taltelin.mobile.shoppinglist.single_list.dependency_injection.ShoppingListModule
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Module which provides global objects for Product detail module
 */
@Module
abstract class ProductDetailsFeatureModule {

    /**
     * The carousel fragment gets the carousel view model and service, plus the AddProductModule
     * bindings.
     */
    @ContributesAndroidInjector(
        modules = [
            ProductDetailsCarouselModule::class,
            AddProductModule::class
        ]
    )
    /**
     * Scoped bindings in this subcomponent are shared within one carousel fragment's injector.
     */
    @FragmentScope
    abstract fun contributeProductDetailsCarouselFragment(): ProductDetailsCarouselFragment

    /**
     * The detail fragment gets its review view model binding from ProductReviewModule.
     */
    @ContributesAndroidInjector(
        modules = [
            ProductReviewModule::class,
            ProductReviewModule::class
        ]
    )

    @FragmentScope
    abstract fun contributeProductDetailFragment(): ProductDetailFragment

    /**
     * Activity injectors list no extra modules, so they see only parent-graph bindings.
     */
    @ContributesAndroidInjector
    @ActivityScope
    abstract fun contributeProductDetailFragmentActivity(): ProductDetailFragmentActivity

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeProductImageCarouselFragment(): ProductImageCarouselFragment

    /**
     * Uses the same module as the detail fragment, so both fragments can obtain
     * ProductReviewsViewModel.
     */
    @ContributesAndroidInjector(modules = [ProductReviewModule::class])
    @FragmentScope
    abstract fun contributeProductDetailBVFragment(): ProductReviewsFragment

    /**
     * The modality fragment combines the modality view model, which also brings in
     * UserModalityModule, with the shopping list bindings.
     */
    @ContributesAndroidInjector(
        modules = [
            ProductModalityModule::class,
            ShoppingListModule::class
        ]
    )
    @FragmentScope
    abstract fun contributeProductDetailModalityFragment(): ProductDetailModalityFragment

    @ContributesAndroidInjector
    @ActivityScope
    abstract fun contributeAisleFeedbackFragmentActivity(): AisleFeedbackFragmentActivity

    /**
     * The TOA fragment gets only the TOA view model binding on top of the parent graph.
     */
    @FragmentScope
    @ContributesAndroidInjector(
        modules = [ProductDetailToaModule::class]
    )
    abstract fun contributeProductDetailToaFragment(): ProductDetailToaFragment
}

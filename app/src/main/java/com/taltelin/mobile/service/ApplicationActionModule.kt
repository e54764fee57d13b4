package com.taltelin.mobile.service

import com.taltelin.mobile.coupon.di.CouponModule
import com.taltelin.mobile.search.category.di.SearchCategoryBindModule
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Provides the application action service
 */
@Module
abstract class ApplicationActionModule {

    /**
     * @return the app action service to provide to the dagger component
     */
    @ContributesAndroidInjector(
        modules = [
            SearchCategoryBindModule::class, CouponModule::class
        ]
    )
    /**
     * SearchCategoryBindModule and CouponModule are installed only in this service's generated
     * subcomponent.
     */
    abstract fun contributeApplicationActionService(): ApplicationActionService
}

/*
 * Gives the contact-us and app feedback activities and fragments their own injectors in activity
 * or fragment scope. Only the customer service fragment's injector installs
 * CustomerServiceApiModule, so of these four only that fragment can have the feedback API
 * injected.
 */
package com.taltelin.mobile.customerfeedback

import com.taltelin.mobile.customerfeedback.service.ws.CustomerServiceFeedbackApi
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope

import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector

import retrofit2.Retrofit

/**
 * Contact us and app feedback.
 */
@Module
abstract class CustomerServiceFeatureModule {

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun contributeCustomerServiceFragmentActivity(): CustomerServiceFragmentActivity

    @FragmentScope
    @ContributesAndroidInjector(modules = [CustomerServiceApiModule::class])
    abstract fun contributeCustomerServiceFragment(): CustomerServiceFragment

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun contributeAppFeedbackFragmentActivity(): AppFeedbackFragmentActivity

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeAppFeedbackFragment(): AppFeedbackFragment

    @Module
    class CustomerServiceApiModule {
        /**
         * Not scoped, so Retrofit builds a new implementation of the interface for each injection.
         */
        @Provides
        fun provideCustomerServiceFeedbackApi(retrofit: Retrofit): CustomerServiceFeedbackApi =
            retrofit.create(CustomerServiceFeedbackApi::class.java)
    }
}

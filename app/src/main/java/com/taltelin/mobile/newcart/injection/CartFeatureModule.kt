package com.taltelin.mobile.newcart.injection

import com.taltelin.mobile.newcart.ui.CartActivity
import com.taltelin.mobile.ui.dagger.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The cart screen: an activity-scoped subcomponent whose fragments share its cart state.
 */
@Module
abstract class CartFeatureModule {

    @ActivityScope
    @ContributesAndroidInjector(modules = [CartActivityModule::class])
    abstract fun contributeCartActivity(): CartActivity
}

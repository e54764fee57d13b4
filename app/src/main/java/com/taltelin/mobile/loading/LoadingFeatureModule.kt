/*
 * Generates Android injectors for LoadingActivity, which uses LoadingModule, and for
 * OwensTransitionActivity, which gets no extra modules.
 */
package com.taltelin.mobile.loading

import com.taltelin.mobile.ui.dagger.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Provides the [LoadingActivity].
 */
@Module
abstract class LoadingFeatureModule {

    /**
     * Bindings marked ActivityScope are shared for the life of one LoadingActivity injector.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [LoadingModule::class])
    abstract fun contributeLoadingActivity(): LoadingActivity

    @ContributesAndroidInjector
    abstract fun contributeOwensTransitionActivity(): OwensTransitionActivity
}

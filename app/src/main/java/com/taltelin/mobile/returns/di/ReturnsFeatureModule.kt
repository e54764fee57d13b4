package com.taltelin.mobile.returns.di

import com.taltelin.mobile.returns.view.ReturnsActivity
import com.taltelin.mobile.ui.dagger.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The returns screen, with its view model, fragments and API.
 */
@Module
abstract class ReturnsFeatureModule {

    @ActivityScope
    @ContributesAndroidInjector(modules = [ReturnsModule::class])
    abstract fun contributeReturnsActivity(): ReturnsActivity
}

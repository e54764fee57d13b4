/*
 * Registers the two deep link activities with Dagger's Android injection, each in its own
 * activity-scoped subcomponent.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.view

import com.taltelin.mobile.ui.dagger.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The deep link activities.
 */
@Module
abstract class DeepLinkingFeatureModule {

    /**
     * Only this activity's subcomponent also gets the bindings of DeepLinkingModule.
     */
    @ContributesAndroidInjector(modules = [DeepLinkingModule::class])
    @ActivityScope
    abstract fun contributeDeepLinkingActivity(): DeepLinkingActivity

    @ContributesAndroidInjector
    @ActivityScope
    abstract fun contributeRedirectWebViewActivity(): RedirectWebViewActivity
}

package com.taltelin.mobile.home.dagger

import com.taltelin.mobile.home.hero.HomeScreenHeroFragment
import com.taltelin.mobile.home.views.di.HeroModule

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * This module is to be used when providing the sign out scenario, where the user has not
 * signed in or have recently signed out.
 */
@Module
internal abstract class SignOutHomeScreenModule {
    /**
     * Needed to handle a dagger dependency when creating the hero fragment.
     *
     * @return fragment to attach at the given point.
     */
    @ContributesAndroidInjector(modules = [HeroModule::class])
    abstract fun contributeHeroFragmentInjector(): HomeScreenHeroFragment
}

/*
 * Dagger module that generates Android injector subcomponents for the FAQ activity and its two
 * fragments, with activity and fragment scopes.
 */
package com.taltelin.mobile.moreinfo.di

import com.taltelin.mobile.moreinfo.AboutFragment
import com.taltelin.mobile.moreinfo.FaqFragmentActivity
import com.taltelin.mobile.moreinfo.FaqListFragment
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class FaqFeatureModule {
    @ActivityScope
    @ContributesAndroidInjector
    abstract fun contributeFaqFragmentActivity(): FaqFragmentActivity

    /**
     * Only this subcomponent installs FaqModule, so bindings from that module reach the list
     * fragment alone.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [FaqModule::class])
    abstract fun contributeFaqListFragment(): FaqListFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeAboutFragment(): AboutFragment
}

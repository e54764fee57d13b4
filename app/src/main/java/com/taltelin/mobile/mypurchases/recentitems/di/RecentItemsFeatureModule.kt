package com.taltelin.mobile.mypurchases.recentitems.di

import com.taltelin.mobile.mypurchases.recentitems.view.RecentItemsFragment
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Dagger module that provides this feature's dependencies.
 */
@Module
internal interface RecentItemsFeatureModule {

    /**
     * Contributes the fragment that displays the recent items screen.
     *
     * @return [RecentItemsFragment] instance
     */
    @FragmentScope
    @ContributesAndroidInjector(
        modules = [RecentItemsModule::class]
    )
    /**
     * Dagger generates a fragment-scoped subcomponent here, so the RecentItemsModule bindings,
     * including the view model, exist only inside this fragment's injector.
     */
    fun contributeRecentItemsFragmentInjector(): RecentItemsFragment

}

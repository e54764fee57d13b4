/*
 * Dagger module that registers the navigation drawer and bottom navigation fragments for Android
 * injection and binds the menu action interface to its executor.
 */
package com.taltelin.mobile.navigation

import com.taltelin.mobile.fragments.common.NavigationMenuActionExecutor
import com.taltelin.mobile.storelocator.PreferredStoreApiModule
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.navigation.NavigationMenuAction
import com.taltelin.mobile.ui.navigation.bottom.BottomNavigationFragment
import com.taltelin.mobile.ui.navigation.drawer.NavigationDrawerFragment

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module(includes = [NavigationModule::class])
abstract class NavigationFeatureModule {
    /**
     * Each generated fragment subcomponent is fragment-scoped and installs its own
     * NavigationModule and PreferredStoreApiModule bindings. Scoped objects therefore live per
     * fragment injection rather than being shared.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [NavigationModule::class, PreferredStoreApiModule::class])
    abstract fun contributeNavigationDrawerFragment(): NavigationDrawerFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [NavigationModule::class, PreferredStoreApiModule::class])
    abstract fun contributeBottomNavigationFragment(): BottomNavigationFragment

    /**
     * Any request for NavigationMenuAction is satisfied with a NavigationMenuActionExecutor.
     */
    @Binds
    abstract fun bindNavigationMenuAction(navigationMenuAction: NavigationMenuActionExecutor): NavigationMenuAction
}

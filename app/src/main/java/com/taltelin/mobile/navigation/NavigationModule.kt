package com.taltelin.mobile.navigation

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.navigation.analytics.NavigationAnalyticsWrapper
import com.taltelin.mobile.ui.navigation.NavigationViewModel
import com.taltelin.mobile.ui.navigation.analytics.NavigationAnalytics
import com.taltelin.mobile.ui.navigation.drawer.NavigationMenu
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import dagger.multibindings.Multibinds

/**
 * The bindings of the app's navigation: its items (drawer, bottom bar, footer), the navigation
 * view model and its analytics.
 */
@Module(includes = [NavigationItemsModule::class, NavigationMenuItemsModule::class, BottomNavigationItemsModule::class, NavigationFooterModule::class])
abstract class NavigationModule {

    @Binds
    @IntoMap
    @ViewModelKey(NavigationViewModel::class)
    abstract fun bindNavigationViewModel(viewModel: NavigationViewModel): ViewModel

    @Binds
    abstract fun bindNavigationAnalytics(analytics: NavigationAnalyticsWrapper): NavigationAnalytics

    /**
     * The drawer's entries (NavigationMenuItemsModule contributes them).
     */
    @Multibinds
    abstract fun navigationMenuItems(): Set<NavigationMenu.ProtoItem>
}

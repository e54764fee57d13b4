package com.taltelin.mobile.ui.navigation

import com.taltelin.mobile.ui.navigation.bottom.BottomNavigation
import com.taltelin.mobile.ui.navigation.drawer.NavigationMenu
import javax.inject.Inject
import javax.inject.Singleton

/**
 * All navigation items of the app, looked up by id or URL slug, and which one is selected. The
 * graph's one instance is also reachable as [INSTANCE] for code that is not injected.
 */
@Singleton
class Navigation @Inject constructor(
    private val navigationItems: Set<@JvmSuppressWildcards NavItem>,
    private val selectedNavigationItem: SelectedNavigationItem,
    val navigationMenu: NavigationMenu,
    val bottomNavigation: BottomNavigation
) {
    init {
        INSTANCE = this
    }

    val items: Set<NavItem>
        get() = navigationItems

    fun itemById(id: Int?): NavItem? = id?.let { navigationItems.firstOrNull { item -> item.id == it } }

    /**
     * Case-insensitive.
     */
    fun itemByUrlSlug(urlSlug: String?): NavItem? =
        urlSlug?.let { navigationItems.firstOrNull { item -> item.urlSlug.equals(it, ignoreCase = true) } }

    var selectedNavItem: NavItem?
        get() = itemById(selectedNavigationItem.id)
        set(value) {
            selectedNavigationItem.id = value?.id
        }

    companion object {
        lateinit var INSTANCE: Navigation
    }
}

/*
 * Creates Navigation objects from four dependencies: a Set of NavItem, the SelectedNavigationItem,
 * the drawer NavigationMenu and the BottomNavigation. The factory stores only providers. Each get
 * call resolves all four and hands them to newInstance, which passes them by position to the
 * Navigation constructor. Whether those dependencies are shared with other consumers depends on
 * how their providers are scoped.
 */
package com.taltelin.mobile.ui.navigation;

import com.taltelin.mobile.ui.navigation.bottom.BottomNavigation;
import com.taltelin.mobile.ui.navigation.drawer.NavigationMenu;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class Navigation_Factory implements Factory<Navigation> {
  /**
   * The set is handed to Navigation as received: this factory neither copies nor sorts it, and an
   * empty set is passed on unchanged.
   */
  private final Provider<Set<NavItem>> navigationItemsProvider;

  private final Provider<SelectedNavigationItem> selectedNavigationItemProvider;

  private final Provider<NavigationMenu> navigationMenuProvider;

  private final Provider<BottomNavigation> bottomNavigationProvider;

  public Navigation_Factory(Provider<Set<NavItem>> navigationItemsProvider,
      Provider<SelectedNavigationItem> selectedNavigationItemProvider,
      Provider<NavigationMenu> navigationMenuProvider,
      Provider<BottomNavigation> bottomNavigationProvider) {
    this.navigationItemsProvider = navigationItemsProvider;
    this.selectedNavigationItemProvider = selectedNavigationItemProvider;
    this.navigationMenuProvider = navigationMenuProvider;
    this.bottomNavigationProvider = bottomNavigationProvider;
  }

  @Override
  public Navigation get() {
    // Providers are called left to right as items, selected item, drawer menu, bottom bar; if one
    // throws, the constructor is never reached.
    return newInstance(navigationItemsProvider.get(), selectedNavigationItemProvider.get(), navigationMenuProvider.get(), bottomNavigationProvider.get());
  }

  public static Navigation_Factory create(Provider<Set<NavItem>> navigationItemsProvider,
      Provider<SelectedNavigationItem> selectedNavigationItemProvider,
      Provider<NavigationMenu> navigationMenuProvider,
      Provider<BottomNavigation> bottomNavigationProvider) {
    return new Navigation_Factory(navigationItemsProvider, selectedNavigationItemProvider, navigationMenuProvider, bottomNavigationProvider);
  }

  public static Navigation newInstance(Set<NavItem> navigationItems,
      SelectedNavigationItem selectedNavigationItem, NavigationMenu navigationMenu,
      BottomNavigation bottomNavigation) {
    return new Navigation(navigationItems, selectedNavigationItem, navigationMenu, bottomNavigation);
  }
}

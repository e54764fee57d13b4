/*
 * Creates NavigationMenu objects from a Set of NavigationMenu.ProtoItem and a Footer. On every get
 * call both providers are resolved, items first, and newInstance passes them to the constructor.
 * create only wraps the providers and resolves nothing.
 */
package com.taltelin.mobile.ui.navigation.drawer;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class NavigationMenu_Factory implements Factory<NavigationMenu> {
  private final Provider<Set<NavigationMenu.ProtoItem>> itemsProvider;

  private final Provider<Footer> footerProvider;

  public NavigationMenu_Factory(Provider<Set<NavigationMenu.ProtoItem>> itemsProvider,
      Provider<Footer> footerProvider) {
    this.itemsProvider = itemsProvider;
    this.footerProvider = footerProvider;
  }

  @Override
  public NavigationMenu get() {
    return newInstance(itemsProvider.get(), footerProvider.get());
  }

  public static NavigationMenu_Factory create(Provider<Set<NavigationMenu.ProtoItem>> itemsProvider,
      Provider<Footer> footerProvider) {
    return new NavigationMenu_Factory(itemsProvider, footerProvider);
  }

  /**
   * Lets callers build a menu directly from an item set and footer they already have, bypassing
   * the providers entirely.
   */
  public static NavigationMenu newInstance(Set<NavigationMenu.ProtoItem> items, Footer footer) {
    return new NavigationMenu(items, footer);
  }
}

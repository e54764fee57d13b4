/*
 * Builds ShoppingListLaunchStrategy objects from three dependencies: an InStoreSwitcher, a Context
 * and a SelectedNavigationItem. get() pulls one of each from its provider, in that order, and
 * forwards them to newInstance, which calls the constructor. create() is the static way to obtain
 * a factory instance that holds the three providers.
 */
package com.taltelin.mobile.navigation;

import android.content.Context;

import com.taltelin.mobile.instore.utils.InStoreSwitcher;
import com.taltelin.mobile.ui.navigation.SelectedNavigationItem;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShoppingListLaunchStrategy_Factory implements Factory<ShoppingListLaunchStrategy> {
  private final Provider<InStoreSwitcher> inStoreSwitcherProvider;

  private final Provider<Context> contextProvider;

  /**
   * Resolved at get() time, so each new strategy receives whatever SelectedNavigationItem the
   * provider returns then.
   */
  private final Provider<SelectedNavigationItem> selectedNavigationItemProvider;

  public ShoppingListLaunchStrategy_Factory(
      Provider<InStoreSwitcher> inStoreSwitcherProvider, Provider<Context> contextProvider,
      Provider<SelectedNavigationItem> selectedNavigationItemProvider) {
    this.inStoreSwitcherProvider = inStoreSwitcherProvider;
    this.contextProvider = contextProvider;
    this.selectedNavigationItemProvider = selectedNavigationItemProvider;
  }

  @Override
  public ShoppingListLaunchStrategy get() {
    return newInstance(inStoreSwitcherProvider.get(), contextProvider.get(), selectedNavigationItemProvider.get());
  }

  public static ShoppingListLaunchStrategy_Factory create(
      Provider<InStoreSwitcher> inStoreSwitcherProvider, Provider<Context> contextProvider,
      Provider<SelectedNavigationItem> selectedNavigationItemProvider) {
    return new ShoppingListLaunchStrategy_Factory(inStoreSwitcherProvider, contextProvider, selectedNavigationItemProvider);
  }

  public static ShoppingListLaunchStrategy newInstance(InStoreSwitcher inStoreSwitcher,
      Context context, SelectedNavigationItem selectedNavigationItem) {
    // The argument order must match the constructor: switcher, context, selected item. No null
    // checks are added.
    return new ShoppingListLaunchStrategy(inStoreSwitcher, context, selectedNavigationItem);
  }
}

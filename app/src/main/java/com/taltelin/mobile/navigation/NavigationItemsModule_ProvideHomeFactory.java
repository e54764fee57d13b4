/*
 * Supplies the home NavItem by calling NavigationItemsModule.provideHome with a
 * HomeLaunchStrategy. get() resolves the single Provider on every call and routes it through the
 * static helper. The helper calls the module and throws if the item is null.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideHomeFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * The only dependency; it is resolved each time get() is called.
   */
  private final Provider<HomeLaunchStrategy> launchStrategyProvider;

  public NavigationItemsModule_ProvideHomeFactory(NavigationItemsModule module,
      Provider<HomeLaunchStrategy> launchStrategyProvider) {
    this.module = module;
    this.launchStrategyProvider = launchStrategyProvider;
  }

  @Override
  public NavItem get() {
    // Nothing is cached, so each call re-resolves the strategy and runs the module method again.
    return provideHome(module, launchStrategyProvider.get());
  }

  public static NavigationItemsModule_ProvideHomeFactory create(NavigationItemsModule module,
      Provider<HomeLaunchStrategy> launchStrategyProvider) {
    return new NavigationItemsModule_ProvideHomeFactory(module, launchStrategyProvider);
  }

  public static NavItem provideHome(NavigationItemsModule instance,
      HomeLaunchStrategy launchStrategy) {
    // Non-null items pass through unchanged; a null causes checkNotNull to throw a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideHome(launchStrategy),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

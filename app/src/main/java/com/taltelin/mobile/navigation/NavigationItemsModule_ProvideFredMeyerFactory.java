/*
 * Provides a store-link NavItem by calling the module's matching provider method with a
 * CustomTabLaunchStrategy. get() resolves the single Provider on every call and passes it through
 * the static helper. The helper calls the module and throws on a null item.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.CustomTabLaunchStrategy;
import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideFredMeyerFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * The only dependency; it is a plain CustomTabLaunchStrategy rather than the bannerized variant
   * used by several sibling factories.
   */
  private final Provider<CustomTabLaunchStrategy> launchStrategyProvider;

  public NavigationItemsModule_ProvideFredMeyerFactory(NavigationItemsModule module,
      Provider<CustomTabLaunchStrategy> launchStrategyProvider) {
    this.module = module;
    this.launchStrategyProvider = launchStrategyProvider;
  }

  @Override
  public NavItem get() {
    // The Provider is resolved anew on each call, and the module method runs each time, with no
    // caching in this class.
    return provideFredMeyer(module, launchStrategyProvider.get());
  }

  public static NavigationItemsModule_ProvideFredMeyerFactory create(NavigationItemsModule module,
      Provider<CustomTabLaunchStrategy> launchStrategyProvider) {
    return new NavigationItemsModule_ProvideFredMeyerFactory(module, launchStrategyProvider);
  }

  public static NavItem provideFredMeyer(NavigationItemsModule instance,
      CustomTabLaunchStrategy launchStrategy) {
    // A null from the module triggers a NullPointerException with this message from checkNotNull.
    return Preconditions.checkNotNull(instance.provideFredMeyer(launchStrategy),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Delivers the deli and bakery NavItem built by NavigationItemsModule.provideDeliBakery. It holds
 * the module, a visibility policy factory Provider and a link launch strategy Provider. Each get()
 * resolves both Providers and passes them through the static helper, which calls the module and
 * rejects a null result.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideDeliBakeryFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * Resolved first in get() and passed as the module method's first parameter.
   */
  private final Provider<BootstrapVisibilityPolicyFactory> factoryProvider;

  private final Provider<DeliBakeryLinkLaunchStrategy> launchStrategyProvider;

  public NavigationItemsModule_ProvideDeliBakeryFactory(NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<DeliBakeryLinkLaunchStrategy> launchStrategyProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
    this.launchStrategyProvider = launchStrategyProvider;
  }

  @Override
  public NavItem get() {
    // The visibility factory is resolved before the launch strategy on every call, and the factory
    // keeps no copy of either result or of the NavItem.
    return provideDeliBakery(module, factoryProvider.get(), launchStrategyProvider.get());
  }

  public static NavigationItemsModule_ProvideDeliBakeryFactory create(NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<DeliBakeryLinkLaunchStrategy> launchStrategyProvider) {
    return new NavigationItemsModule_ProvideDeliBakeryFactory(module, factoryProvider, launchStrategyProvider);
  }

  public static NavItem provideDeliBakery(NavigationItemsModule instance,
      BootstrapVisibilityPolicyFactory factory, DeliBakeryLinkLaunchStrategy launchStrategy) {
    // A null from the module method makes checkNotNull throw a NullPointerException carrying this
    // message, so null never reaches the graph.
    return Preconditions.checkNotNull(instance.provideDeliBakery(factory, launchStrategy),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

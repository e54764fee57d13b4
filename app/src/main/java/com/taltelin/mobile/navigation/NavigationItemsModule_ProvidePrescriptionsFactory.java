/*
 * Obtains a NavItem from NavigationItemsModule.providePrescriptions using a
 * BootstrapVisibilityPolicyFactory and a PharmacyLaunchStrategy. Each get call reads both
 * Providers and sends the results, with the stored module, through the static providePrescriptions
 * helper. The helper calls the module and throws if it yields null.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.pharmacy.home.PharmacyLaunchStrategy;
import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvidePrescriptionsFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  private final Provider<BootstrapVisibilityPolicyFactory> factoryProvider;

  /**
   * Resolved only inside get, so constructing this factory does not create a
   * PharmacyLaunchStrategy.
   */
  private final Provider<PharmacyLaunchStrategy> launchStrategyProvider;

  public NavigationItemsModule_ProvidePrescriptionsFactory(NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<PharmacyLaunchStrategy> launchStrategyProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
    this.launchStrategyProvider = launchStrategyProvider;
  }

  @Override
  public NavItem get() {
    return providePrescriptions(module, factoryProvider.get(), launchStrategyProvider.get());
  }

  public static NavigationItemsModule_ProvidePrescriptionsFactory create(
      NavigationItemsModule module, Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<PharmacyLaunchStrategy> launchStrategyProvider) {
    return new NavigationItemsModule_ProvidePrescriptionsFactory(module, factoryProvider, launchStrategyProvider);
  }

  /**
   * Static, so it can be called with ready-made dependencies; the same null check applies whether
   * it is reached through get or called directly.
   */
  public static NavItem providePrescriptions(NavigationItemsModule instance,
      BootstrapVisibilityPolicyFactory factory, PharmacyLaunchStrategy launchStrategy) {
    return Preconditions.checkNotNull(instance.providePrescriptions(factory, launchStrategy), "Cannot return null from a non-@Nullable @Provides method");
  }
}

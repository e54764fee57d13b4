/*
 * Produces a NavItem through NavigationItemsModule.provideMoneyServices, given a
 * BootstrapVisibilityPolicyFactory and a CustomTabLaunchStrategy. get resolves both Providers and
 * routes the results through the static provideMoneyServices helper, which calls the module and
 * enforces a non-null result. The module instance is passed in once and reused on every call.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.CustomTabLaunchStrategy;
import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideMoneyServicesFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  private final Provider<BootstrapVisibilityPolicyFactory> factoryProvider;

  private final Provider<CustomTabLaunchStrategy> launchStrategyProvider;

  public NavigationItemsModule_ProvideMoneyServicesFactory(NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<CustomTabLaunchStrategy> launchStrategyProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
    this.launchStrategyProvider = launchStrategyProvider;
  }

  @Override
  public NavItem get() {
    // Both Providers are resolved on every call, so repeated gets may receive new or shared
    // instances depending on how those Providers are bound.
    return provideMoneyServices(module, factoryProvider.get(), launchStrategyProvider.get());
  }

  public static NavigationItemsModule_ProvideMoneyServicesFactory create(
      NavigationItemsModule module, Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<CustomTabLaunchStrategy> launchStrategyProvider) {
    return new NavigationItemsModule_ProvideMoneyServicesFactory(module, factoryProvider, launchStrategyProvider);
  }

  /**
   * Usable directly when the dependencies are already in hand, skipping the Provider lookups.
   */
  public static NavItem provideMoneyServices(NavigationItemsModule instance,
      BootstrapVisibilityPolicyFactory factory, CustomTabLaunchStrategy launchStrategy) {
    return Preconditions.checkNotNull(instance.provideMoneyServices(factory, launchStrategy), "Cannot return null from a non-@Nullable @Provides method");
  }
}

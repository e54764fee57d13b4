/*
 * Supplies the wireless-airtime navigation item, which the module builds from two inputs: a
 * BootstrapVisibilityPolicyFactory and a BootstrapCustomTabLaunchStrategy. get() fetches both from
 * their providers, the visibility factory first and then the launch strategy, and passes them with
 * the held module to provideWirelessAirtime, which delegates and rejects a null result.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideWirelessAirtimeFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * Supplies the visibility-policy factory handed to the module as its first argument; keep this
   * order in step with the parameters of provideWirelessAirtime.
   */
  private final Provider<BootstrapVisibilityPolicyFactory> factoryProvider;

  private final Provider<BootstrapCustomTabLaunchStrategy> launchStrategyProvider;

  public NavigationItemsModule_ProvideWirelessAirtimeFactory(NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<BootstrapCustomTabLaunchStrategy> launchStrategyProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
    this.launchStrategyProvider = launchStrategyProvider;
  }

  @Override
  public NavItem get() {
    // Java evaluates arguments left to right, so factoryProvider is queried before
    // launchStrategyProvider.
    return provideWirelessAirtime(module, factoryProvider.get(), launchStrategyProvider.get());
  }

  public static NavigationItemsModule_ProvideWirelessAirtimeFactory create(
      NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<BootstrapCustomTabLaunchStrategy> launchStrategyProvider) {
    return new NavigationItemsModule_ProvideWirelessAirtimeFactory(module, factoryProvider, launchStrategyProvider);
  }

  public static NavItem provideWirelessAirtime(NavigationItemsModule instance,
      BootstrapVisibilityPolicyFactory factory,
      BootstrapCustomTabLaunchStrategy launchStrategy) {
    return Preconditions.checkNotNull(instance.provideWirelessAirtime(factory, launchStrategy), "Cannot return null from a non-@Nullable @Provides method");
  }
}

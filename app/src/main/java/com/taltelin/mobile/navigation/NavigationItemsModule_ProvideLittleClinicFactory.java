/*
 * Builds a NavItem from NavigationItemsModule.provideLittleClinic, passing it a
 * BootstrapVisibilityPolicyFactory and a CustomTabLaunchStrategy. get takes instances from the two
 * stored Providers at the moment it is called. The static helper passes them to the module and
 * fails on a null return.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.CustomTabLaunchStrategy;
import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideLittleClinicFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * Not read until get runs, so constructing this factory does not resolve a
   * BootstrapVisibilityPolicyFactory.
   */
  private final Provider<BootstrapVisibilityPolicyFactory> factoryProvider;

  private final Provider<CustomTabLaunchStrategy> launchStrategyProvider;

  public NavigationItemsModule_ProvideLittleClinicFactory(NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<CustomTabLaunchStrategy> launchStrategyProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
    this.launchStrategyProvider = launchStrategyProvider;
  }

  @Override
  public NavItem get() {
    return provideLittleClinic(module, factoryProvider.get(), launchStrategyProvider.get());
  }

  /**
   * Static alternative to the constructor, taking the same arguments in the same order.
   */
  public static NavigationItemsModule_ProvideLittleClinicFactory create(
      NavigationItemsModule module, Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<CustomTabLaunchStrategy> launchStrategyProvider) {
    return new NavigationItemsModule_ProvideLittleClinicFactory(module, factoryProvider, launchStrategyProvider);
  }

  public static NavItem provideLittleClinic(NavigationItemsModule instance,
      BootstrapVisibilityPolicyFactory factory, CustomTabLaunchStrategy launchStrategy) {
    // A null from the module becomes a NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNull(instance.provideLittleClinic(factory, launchStrategy), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds an assistance link NavItem through the module's matching provider method. It holds a
 * visibility policy factory Provider and a bannerized custom-tab launch strategy Provider. get()
 * resolves both and passes them to the static helper, which calls the module and rejects a null
 * item.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideGoogleAssistanceLinkFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * Resolved first and passed as the module method's first parameter, ahead of the launch
   * strategy.
   */
  private final Provider<BootstrapVisibilityPolicyFactory> factoryProvider;

  private final Provider<BannerizedCustomTabLaunchStrategy> launchStrategyProvider;

  public NavigationItemsModule_ProvideGoogleAssistanceLinkFactory(NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<BannerizedCustomTabLaunchStrategy> launchStrategyProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
    this.launchStrategyProvider = launchStrategyProvider;
  }

  @Override
  public NavItem get() {
    // Both Providers are queried in this order on every call, and neither they nor the resulting
    // NavItem are cached here.
    return provideGoogleAssistanceLink(module, factoryProvider.get(), launchStrategyProvider.get());
  }

  public static NavigationItemsModule_ProvideGoogleAssistanceLinkFactory create(NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<BannerizedCustomTabLaunchStrategy> launchStrategyProvider) {
    return new NavigationItemsModule_ProvideGoogleAssistanceLinkFactory(module, factoryProvider, launchStrategyProvider);
  }

  public static NavItem provideGoogleAssistanceLink(NavigationItemsModule instance,
      BootstrapVisibilityPolicyFactory factory, BannerizedCustomTabLaunchStrategy launchStrategy) {
    // A null result makes checkNotNull throw a NullPointerException with this message, so the
    // graph never holds a null item.
    return Preconditions.checkNotNull(instance.provideGoogleAssistanceLink(factory, launchStrategy),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

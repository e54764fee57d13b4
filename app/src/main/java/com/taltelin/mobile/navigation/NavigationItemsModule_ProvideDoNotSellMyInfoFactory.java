/*
 * Provides the do-not-sell-my-info NavItem through NavigationItemsModule.provideDoNotSellMyInfo.
 * It holds the module plus Providers for a bannerized custom-tab launch strategy and a visibility
 * policy factory. get() resolves both Providers and calls the static helper, which calls the
 * module and throws if the item is null.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideDoNotSellMyInfoFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * This is passed first, ahead of the visibility factory, matching the module method's parameter
   * order.
   */
  private final Provider<BannerizedCustomTabLaunchStrategy> launchStrategyProvider;

  private final Provider<BootstrapVisibilityPolicyFactory> visibilityFactoryProvider;

  public NavigationItemsModule_ProvideDoNotSellMyInfoFactory(NavigationItemsModule module,
      Provider<BannerizedCustomTabLaunchStrategy> launchStrategyProvider,
      Provider<BootstrapVisibilityPolicyFactory> visibilityFactoryProvider) {
    this.module = module;
    this.launchStrategyProvider = launchStrategyProvider;
    this.visibilityFactoryProvider = visibilityFactoryProvider;
  }

  @Override
  public NavItem get() {
    // Both Providers are queried on every call in this order, and nothing is cached here, so
    // instance sharing depends on their scoping elsewhere.
    return provideDoNotSellMyInfo(module, launchStrategyProvider.get(), visibilityFactoryProvider.get());
  }

  public static NavigationItemsModule_ProvideDoNotSellMyInfoFactory create(NavigationItemsModule module,
      Provider<BannerizedCustomTabLaunchStrategy> launchStrategyProvider,
      Provider<BootstrapVisibilityPolicyFactory> visibilityFactoryProvider) {
    return new NavigationItemsModule_ProvideDoNotSellMyInfoFactory(module, launchStrategyProvider, visibilityFactoryProvider);
  }

  public static NavItem provideDoNotSellMyInfo(NavigationItemsModule instance,
      BannerizedCustomTabLaunchStrategy launchStrategy,
      BootstrapVisibilityPolicyFactory visibilityFactory) {
    // checkNotNull passes a non-null item through unchanged and throws a NullPointerException with
    // the message otherwise.
    return Preconditions.checkNotNull(instance.provideDoNotSellMyInfo(launchStrategy, visibilityFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

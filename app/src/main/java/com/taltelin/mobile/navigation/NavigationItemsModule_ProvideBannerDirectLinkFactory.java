/*
 * Builds the banner direct-link NavItem by delegating to
 * NavigationItemsModule.provideBannerDirectLink. It stores the module, a launch strategy Provider
 * and a visibility policy factory Provider. Each get() resolves both and passes them to the static
 * helper, which calls the module and raises an error on a null result.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideBannerDirectLinkFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * This Provider is listed first here, whereas several sibling factories take the visibility
   * factory first, so argument order has to follow the module method's parameter order.
   */
  private final Provider<BannerizedCustomTabLaunchStrategy> launchStrategyProvider;

  private final Provider<BootstrapVisibilityPolicyFactory> visibilityFactoryProvider;

  public NavigationItemsModule_ProvideBannerDirectLinkFactory(NavigationItemsModule module,
      Provider<BannerizedCustomTabLaunchStrategy> launchStrategyProvider,
      Provider<BootstrapVisibilityPolicyFactory> visibilityFactoryProvider) {
    this.module = module;
    this.launchStrategyProvider = launchStrategyProvider;
    this.visibilityFactoryProvider = visibilityFactoryProvider;
  }

  @Override
  public NavItem get() {
    // Resolves the launch strategy, then the visibility factory, on every call, with no caching
    // here, so repeated get() calls may receive different instances unless the Providers are
    // scoped.
    return provideBannerDirectLink(module, launchStrategyProvider.get(), visibilityFactoryProvider.get());
  }

  public static NavigationItemsModule_ProvideBannerDirectLinkFactory create(NavigationItemsModule module,
      Provider<BannerizedCustomTabLaunchStrategy> launchStrategyProvider,
      Provider<BootstrapVisibilityPolicyFactory> visibilityFactoryProvider) {
    return new NavigationItemsModule_ProvideBannerDirectLinkFactory(module, launchStrategyProvider, visibilityFactoryProvider);
  }

  public static NavItem provideBannerDirectLink(NavigationItemsModule instance,
      BannerizedCustomTabLaunchStrategy launchStrategy, BootstrapVisibilityPolicyFactory policyFactory) {
    // A null return from the module method makes checkNotNull throw a NullPointerException with
    // this message instead of handing null on.
    return Preconditions.checkNotNull(instance.provideBannerDirectLink(launchStrategy, policyFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

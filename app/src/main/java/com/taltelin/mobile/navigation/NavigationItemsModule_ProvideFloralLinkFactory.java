/*
 * Supplies the floral link NavItem by delegating to NavigationItemsModule.provideFloralLink. It
 * holds the module, a bannerized custom-tab launch strategy Provider and a visibility policy
 * factory Provider. get() resolves both and hands them to the static helper, which calls the
 * module and refuses a null result.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideFloralLinkFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * Passed first, before the visibility factory, in line with the module method's signature.
   */
  private final Provider<BannerizedCustomTabLaunchStrategy> launchStrategyProvider;

  private final Provider<BootstrapVisibilityPolicyFactory> visibilityFactoryProvider;

  public NavigationItemsModule_ProvideFloralLinkFactory(NavigationItemsModule module,
      Provider<BannerizedCustomTabLaunchStrategy> launchStrategyProvider,
      Provider<BootstrapVisibilityPolicyFactory> visibilityFactoryProvider) {
    this.module = module;
    this.launchStrategyProvider = launchStrategyProvider;
    this.visibilityFactoryProvider = visibilityFactoryProvider;
  }

  @Override
  public NavItem get() {
    // Resolves the launch strategy and then the visibility factory on every call, so repeated gets
    // share instances only if those Providers are scoped.
    return provideFloralLink(module, launchStrategyProvider.get(), visibilityFactoryProvider.get());
  }

  public static NavigationItemsModule_ProvideFloralLinkFactory create(NavigationItemsModule module,
      Provider<BannerizedCustomTabLaunchStrategy> launchStrategyProvider,
      Provider<BootstrapVisibilityPolicyFactory> visibilityFactoryProvider) {
    return new NavigationItemsModule_ProvideFloralLinkFactory(module, launchStrategyProvider, visibilityFactoryProvider);
  }

  public static NavItem provideFloralLink(NavigationItemsModule instance,
      BannerizedCustomTabLaunchStrategy launchStrategy,
      BootstrapVisibilityPolicyFactory visibilityFactory) {
    // checkNotNull turns a null item from the module into a NullPointerException that carries this
    // message.
    return Preconditions.checkNotNull(instance.provideFloralLink(launchStrategy, visibilityFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

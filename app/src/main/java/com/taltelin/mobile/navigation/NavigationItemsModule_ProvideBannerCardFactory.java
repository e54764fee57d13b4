/*
 * Produces the NavItem built by NavigationItemsModule.provideBannerCard for the dependency graph.
 * The factory holds the module plus Providers for an authenticated visibility policy and a loyalty
 * card launch strategy. get() resolves each Provider and forwards both values through the static
 * helper, which calls the module and refuses a null item.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideBannerCardFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * Supplies the visibility policy that get() passes as the first argument to the module method.
   */
  private final Provider<AuthenticatedVisibilityPolicy> authenticatedVisibilityPolicyProvider;

  private final Provider<LoyaltyCardLaunchStrategy> launchStrategyProvider;

  public NavigationItemsModule_ProvideBannerCardFactory(NavigationItemsModule module,
      Provider<AuthenticatedVisibilityPolicy> authenticatedVisibilityPolicyProvider,
      Provider<LoyaltyCardLaunchStrategy> launchStrategyProvider) {
    this.module = module;
    this.authenticatedVisibilityPolicyProvider = authenticatedVisibilityPolicyProvider;
    this.launchStrategyProvider = launchStrategyProvider;
  }

  @Override
  public NavItem get() {
    // The Providers are resolved again on each call, first the policy and then the launch
    // strategy, so nothing is memoised by this factory itself.
    return provideBannerCard(module, authenticatedVisibilityPolicyProvider.get(), launchStrategyProvider.get());
  }

  public static NavigationItemsModule_ProvideBannerCardFactory create(NavigationItemsModule module,
      Provider<AuthenticatedVisibilityPolicy> authenticatedVisibilityPolicyProvider,
      Provider<LoyaltyCardLaunchStrategy> launchStrategyProvider) {
    return new NavigationItemsModule_ProvideBannerCardFactory(module, authenticatedVisibilityPolicyProvider, launchStrategyProvider);
  }

  public static NavItem provideBannerCard(NavigationItemsModule instance,
      AuthenticatedVisibilityPolicy authenticatedVisibilityPolicy,
      LoyaltyCardLaunchStrategy launchStrategy) {
    // If the module returns null, checkNotNull throws a NullPointerException carrying the message,
    // so callers never get a missing NavItem back.
    return Preconditions.checkNotNull(instance.provideBannerCard(authenticatedVisibilityPolicy, launchStrategy),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

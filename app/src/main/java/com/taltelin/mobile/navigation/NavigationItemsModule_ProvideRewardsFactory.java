/*
 * Builds a NavItem with NavigationItemsModule.provideRewards from an AuthenticatedVisibilityPolicy
 * and a RewardsLaunchStrategy. Unlike the factories here that take a visibility policy factory,
 * this one receives a policy instance from its Provider. get resolves both Providers, and the
 * static helper calls the module and rejects a null result.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideRewardsFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * Yields a ready policy instance rather than a factory, and that instance is passed straight to
   * the module.
   */
  private final Provider<AuthenticatedVisibilityPolicy> authenticatedVisibilityPolicyProvider;

  private final Provider<RewardsLaunchStrategy> launchStrategyProvider;

  public NavigationItemsModule_ProvideRewardsFactory(NavigationItemsModule module,
      Provider<AuthenticatedVisibilityPolicy> authenticatedVisibilityPolicyProvider,
      Provider<RewardsLaunchStrategy> launchStrategyProvider) {
    this.module = module;
    this.authenticatedVisibilityPolicyProvider = authenticatedVisibilityPolicyProvider;
    this.launchStrategyProvider = launchStrategyProvider;
  }

  @Override
  public NavItem get() {
    // The policy comes first and the launch strategy second, and both are resolved anew on each
    // call.
    return provideRewards(module, authenticatedVisibilityPolicyProvider.get(), launchStrategyProvider.get());
  }

  public static NavigationItemsModule_ProvideRewardsFactory create(NavigationItemsModule module,
      Provider<AuthenticatedVisibilityPolicy> authenticatedVisibilityPolicyProvider,
      Provider<RewardsLaunchStrategy> launchStrategyProvider) {
    return new NavigationItemsModule_ProvideRewardsFactory(module, authenticatedVisibilityPolicyProvider, launchStrategyProvider);
  }

  public static NavItem provideRewards(NavigationItemsModule instance,
      AuthenticatedVisibilityPolicy authenticatedVisibilityPolicy,
      RewardsLaunchStrategy launchStrategy) {
    // Throws NullPointerException rather than ever returning null.
    return Preconditions.checkNotNull(instance.provideRewards(authenticatedVisibilityPolicy, launchStrategy), "Cannot return null from a non-@Nullable @Provides method");
  }
}

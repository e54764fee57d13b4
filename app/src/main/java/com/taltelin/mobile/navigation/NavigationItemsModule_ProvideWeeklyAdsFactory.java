/*
 * Supplies the weekly-ads navigation item by pairing the stored module with a
 * WeeklyAdsLaunchStrategy taken from its provider at each get() call; the static provideWeeklyAds
 * does the module call and the null check, so it can also be used without a factory instance.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideWeeklyAdsFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  private final Provider<WeeklyAdsLaunchStrategy> launchStrategyProvider;

  public NavigationItemsModule_ProvideWeeklyAdsFactory(NavigationItemsModule module,
      Provider<WeeklyAdsLaunchStrategy> launchStrategyProvider) {
    this.module = module;
    this.launchStrategyProvider = launchStrategyProvider;
  }

  @Override
  public NavItem get() {
    return provideWeeklyAds(module, launchStrategyProvider.get());
  }

  public static NavigationItemsModule_ProvideWeeklyAdsFactory create(NavigationItemsModule module,
      Provider<WeeklyAdsLaunchStrategy> launchStrategyProvider) {
    return new NavigationItemsModule_ProvideWeeklyAdsFactory(module, launchStrategyProvider);
  }

  public static NavItem provideWeeklyAds(NavigationItemsModule instance,
      WeeklyAdsLaunchStrategy launchStrategy) {
    // A null from the module becomes a NullPointerException here rather than reaching the caller.
    return Preconditions.checkNotNull(instance.provideWeeklyAds(launchStrategy), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Produces a NavItem through NavigationItemsModule.provideRecipes, whose only input is a
 * BannerizedCustomTabLaunchStrategy. get fetches that strategy from the stored Provider, and the
 * static helper forwards it to the module, throwing NullPointerException if the module returns
 * null.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideRecipesFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  private final Provider<BannerizedCustomTabLaunchStrategy> launchStrategyProvider;

  public NavigationItemsModule_ProvideRecipesFactory(NavigationItemsModule module,
      Provider<BannerizedCustomTabLaunchStrategy> launchStrategyProvider) {
    this.module = module;
    this.launchStrategyProvider = launchStrategyProvider;
  }

  @Override
  public NavItem get() {
    // The Provider is consulted on every get call, and this class holds no NavItem of its own.
    return provideRecipes(module, launchStrategyProvider.get());
  }

  public static NavigationItemsModule_ProvideRecipesFactory create(NavigationItemsModule module,
      Provider<BannerizedCustomTabLaunchStrategy> launchStrategyProvider) {
    return new NavigationItemsModule_ProvideRecipesFactory(module, launchStrategyProvider);
  }

  public static NavItem provideRecipes(NavigationItemsModule instance,
      BannerizedCustomTabLaunchStrategy launchStrategy) {
    // The message states the rule that was broken: a provider method not marked @Nullable returned
    // null.
    return Preconditions.checkNotNull(instance.provideRecipes(launchStrategy), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the shop-departments navigation item to Dagger: get() pulls a
 * ShopDepartmentsLaunchStrategy from its provider on every call and hands it, with the stored
 * module, to the static provideShopDepartments, which delegates to the module and rejects a null
 * result.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideShopDepartmentsFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * Consulted on each get() call rather than once at construction, so the strategy passed in is
   * whatever the provider returns at that moment.
   */
  private final Provider<ShopDepartmentsLaunchStrategy> launchStrategyProvider;

  public NavigationItemsModule_ProvideShopDepartmentsFactory(NavigationItemsModule module,
      Provider<ShopDepartmentsLaunchStrategy> launchStrategyProvider) {
    this.module = module;
    this.launchStrategyProvider = launchStrategyProvider;
  }

  @Override
  public NavItem get() {
    return provideShopDepartments(module, launchStrategyProvider.get());
  }

  public static NavigationItemsModule_ProvideShopDepartmentsFactory create(
      NavigationItemsModule module,
      Provider<ShopDepartmentsLaunchStrategy> launchStrategyProvider) {
    return new NavigationItemsModule_ProvideShopDepartmentsFactory(module, launchStrategyProvider);
  }

  public static NavItem provideShopDepartments(NavigationItemsModule instance,
      ShopDepartmentsLaunchStrategy launchStrategy) {
    // Throws NullPointerException with this message if the module method returns null, so callers
    // never receive a null item.
    return Preconditions.checkNotNull(instance.provideShopDepartments(launchStrategy), "Cannot return null from a non-@Nullable @Provides method");
  }
}

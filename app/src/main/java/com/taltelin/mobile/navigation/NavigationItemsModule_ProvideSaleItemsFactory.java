/*
 * Supplies a NavItem from NavigationItemsModule.provideSaleItems, which needs only a
 * NewTaskLaunchStrategyFactory. get takes that factory from its Provider and passes it, with the
 * module stored at construction, through the static helper. The helper calls the module and throws
 * when the module returns null.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;
import com.taltelin.mobile.ui.navigation.NewTaskLaunchStrategyFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideSaleItemsFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * Resolved only inside get, so building this factory does not build a launcher factory.
   */
  private final Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider;

  public NavigationItemsModule_ProvideSaleItemsFactory(NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    this.module = module;
    this.launcherFactoryProvider = launcherFactoryProvider;
  }

  @Override
  public NavItem get() {
    return provideSaleItems(module, launcherFactoryProvider.get());
  }

  public static NavigationItemsModule_ProvideSaleItemsFactory create(NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    return new NavigationItemsModule_ProvideSaleItemsFactory(module, launcherFactoryProvider);
  }

  public static NavItem provideSaleItems(NavigationItemsModule instance,
      NewTaskLaunchStrategyFactory launcherFactory) {
    // A null NavItem from the module surfaces here as a NullPointerException.
    return Preconditions.checkNotNull(instance.provideSaleItems(launcherFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}

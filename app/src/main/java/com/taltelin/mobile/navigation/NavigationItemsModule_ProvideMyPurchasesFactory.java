/*
 * Supplies a NavItem through NavigationItemsModule.provideMyPurchases, whose single dependency is
 * a NewTaskLaunchStrategyFactory. The module is fixed at construction, while the launcher factory
 * is fetched from its Provider on each get. Both then go to the static helper, which calls the
 * module and refuses a null NavItem.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;
import com.taltelin.mobile.ui.navigation.NewTaskLaunchStrategyFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideMyPurchasesFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  private final Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider;

  public NavigationItemsModule_ProvideMyPurchasesFactory(NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    this.module = module;
    this.launcherFactoryProvider = launcherFactoryProvider;
  }

  @Override
  public NavItem get() {
    return provideMyPurchases(module, launcherFactoryProvider.get());
  }

  /**
   * Static counterpart to the constructor, taking the same two arguments.
   */
  public static NavigationItemsModule_ProvideMyPurchasesFactory create(
      NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    return new NavigationItemsModule_ProvideMyPurchasesFactory(module, launcherFactoryProvider);
  }

  public static NavItem provideMyPurchases(NavigationItemsModule instance,
      NewTaskLaunchStrategyFactory launcherFactory) {
    // Enforces the module method's non-null contract by throwing NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideMyPurchases(launcherFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Returns a NavItem from NavigationItemsModule.provideSettings, given a
 * NewTaskLaunchStrategyFactory. The Provider is resolved on each get, and its result goes with the
 * stored module into the static helper, which calls the module and throws NullPointerException on
 * null.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;
import com.taltelin.mobile.ui.navigation.NewTaskLaunchStrategyFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideSettingsFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  private final Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider;

  public NavigationItemsModule_ProvideSettingsFactory(NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    this.module = module;
    this.launcherFactoryProvider = launcherFactoryProvider;
  }

  @Override
  public NavItem get() {
    // One Provider lookup per call; the result is not kept.
    return provideSettings(module, launcherFactoryProvider.get());
  }

  /**
   * Static creation path taking the same module and Provider as the constructor.
   */
  public static NavigationItemsModule_ProvideSettingsFactory create(NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    return new NavigationItemsModule_ProvideSettingsFactory(module, launcherFactoryProvider);
  }

  public static NavItem provideSettings(NavigationItemsModule instance,
      NewTaskLaunchStrategyFactory launcherFactory) {
    return Preconditions.checkNotNull(instance.provideSettings(launcherFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}

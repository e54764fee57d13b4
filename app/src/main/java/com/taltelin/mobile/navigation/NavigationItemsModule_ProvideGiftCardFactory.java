/*
 * Returns the gift card NavItem by calling NavigationItemsModule.provideGiftCard with a
 * NewTaskLaunchStrategyFactory. get() resolves the single Provider on every call and forwards the
 * value through the static helper. The helper calls the module and raises an error if the result
 * is null.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;
import com.taltelin.mobile.ui.navigation.NewTaskLaunchStrategyFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideGiftCardFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * Held unresolved, so the launch strategy factory is only looked up when get() runs.
   */
  private final Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider;

  public NavigationItemsModule_ProvideGiftCardFactory(NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    this.module = module;
    this.launcherFactoryProvider = launcherFactoryProvider;
  }

  @Override
  public NavItem get() {
    // Each call resolves the Provider and calls the module again, so this factory returns a new
    // result per call unless the module itself shares one.
    return provideGiftCard(module, launcherFactoryProvider.get());
  }

  public static NavigationItemsModule_ProvideGiftCardFactory create(NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    return new NavigationItemsModule_ProvideGiftCardFactory(module, launcherFactoryProvider);
  }

  public static NavItem provideGiftCard(NavigationItemsModule instance,
      NewTaskLaunchStrategyFactory launcherFactory) {
    // checkNotNull throws a NullPointerException with this message if the module yields null.
    return Preconditions.checkNotNull(instance.provideGiftCard(launcherFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

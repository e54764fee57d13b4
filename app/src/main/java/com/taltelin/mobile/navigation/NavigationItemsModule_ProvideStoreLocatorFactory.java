/*
 * Supplies the store-locator navigation item: get() asks the provider for a
 * NewTaskLaunchStrategyFactory and passes it with the held module to provideStoreLocator, which
 * calls the module method and turns a null result into an exception.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;
import com.taltelin.mobile.ui.navigation.NewTaskLaunchStrategyFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideStoreLocatorFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  private final Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider;

  public NavigationItemsModule_ProvideStoreLocatorFactory(NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    this.module = module;
    this.launcherFactoryProvider = launcherFactoryProvider;
  }

  @Override
  public NavItem get() {
    // A new provider lookup happens on every call, and nothing is cached in this class.
    return provideStoreLocator(module, launcherFactoryProvider.get());
  }

  public static NavigationItemsModule_ProvideStoreLocatorFactory create(
      NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    return new NavigationItemsModule_ProvideStoreLocatorFactory(module, launcherFactoryProvider);
  }

  public static NavItem provideStoreLocator(NavigationItemsModule instance,
      NewTaskLaunchStrategyFactory launcherFactory) {
    // checkNotNull returns the item unchanged when it is non-null and otherwise throws
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(instance.provideStoreLocator(launcherFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}

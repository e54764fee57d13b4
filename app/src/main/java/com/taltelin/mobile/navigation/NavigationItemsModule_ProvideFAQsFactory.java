/*
 * Returns the FAQs NavItem by calling NavigationItemsModule.provideFAQs with a
 * NewTaskLaunchStrategyFactory. get() resolves the one Provider on every call and passes the value
 * through the static helper. The helper calls the module and throws when the result is null.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;
import com.taltelin.mobile.ui.navigation.NewTaskLaunchStrategyFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideFAQsFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * The only dependency; it is resolved lazily in get() rather than when the factory is
   * constructed.
   */
  private final Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider;

  public NavigationItemsModule_ProvideFAQsFactory(NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    this.module = module;
    this.launcherFactoryProvider = launcherFactoryProvider;
  }

  @Override
  public NavItem get() {
    // Each call re-resolves the Provider and re-invokes the module, so this class keeps no NavItem
    // between calls.
    return provideFAQs(module, launcherFactoryProvider.get());
  }

  public static NavigationItemsModule_ProvideFAQsFactory create(NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    return new NavigationItemsModule_ProvideFAQsFactory(module, launcherFactoryProvider);
  }

  public static NavItem provideFAQs(NavigationItemsModule instance,
      NewTaskLaunchStrategyFactory launcherFactory) {
    // If the module returns null, checkNotNull raises a NullPointerException with this text.
    return Preconditions.checkNotNull(instance.provideFAQs(launcherFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

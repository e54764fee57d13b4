/*
 * Adapts NavigationItemsModule.provideAbout into a Dagger factory for the About navigation item.
 * get() resolves a NewTaskLaunchStrategyFactory and passes it, with the module instance held since
 * construction, to the static provideAbout. That method calls the module and rejects a null item.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;
import com.taltelin.mobile.ui.navigation.NewTaskLaunchStrategyFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideAboutFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  private final Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider;

  public NavigationItemsModule_ProvideAboutFactory(NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    this.module = module;
    this.launcherFactoryProvider = launcherFactoryProvider;
  }

  @Override
  public NavItem get() {
    // The launch strategy factory is resolved again on each get(); this factory caches nothing.
    return provideAbout(module, launcherFactoryProvider.get());
  }

  public static NavigationItemsModule_ProvideAboutFactory create(NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    return new NavigationItemsModule_ProvideAboutFactory(module, launcherFactoryProvider);
  }

  public static NavItem provideAbout(NavigationItemsModule instance,
      NewTaskLaunchStrategyFactory launcherFactory) {
    // The module method promises a non-null NavItem. If it returns null, the call fails here with
    // a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideAbout(launcherFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

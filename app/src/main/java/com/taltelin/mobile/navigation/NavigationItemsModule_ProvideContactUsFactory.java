/*
 * Supplies the contact-us NavItem by calling NavigationItemsModule.provideContactUs with a
 * NewTaskLaunchStrategyFactory. get() resolves the single Provider on every call and sends it
 * through the static helper. The helper calls the module and turns a null result into an
 * exception.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;
import com.taltelin.mobile.ui.navigation.NewTaskLaunchStrategyFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideContactUsFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * This is the only dependency, and it is resolved each time get() runs, not once at
   * construction.
   */
  private final Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider;

  public NavigationItemsModule_ProvideContactUsFactory(NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    this.module = module;
    this.launcherFactoryProvider = launcherFactoryProvider;
  }

  @Override
  public NavItem get() {
    // Because there is no caching, each call asks the Provider afresh and runs the module method
    // again.
    return provideContactUs(module, launcherFactoryProvider.get());
  }

  public static NavigationItemsModule_ProvideContactUsFactory create(NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    return new NavigationItemsModule_ProvideContactUsFactory(module, launcherFactoryProvider);
  }

  public static NavItem provideContactUs(NavigationItemsModule instance,
      NewTaskLaunchStrategyFactory launcherFactory) {
    // The message reaches the NullPointerException that checkNotNull throws when the module gives
    // back null.
    return Preconditions.checkNotNull(instance.provideContactUs(launcherFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

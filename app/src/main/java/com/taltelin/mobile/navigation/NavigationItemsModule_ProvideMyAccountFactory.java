/*
 * Yields a NavItem from NavigationItemsModule.provideMyAccount, which needs only a
 * NewTaskLaunchStrategyFactory. get fetches that factory from its Provider and passes it, with the
 * stored module, to the static helper. The helper forwards the call and throws if the module
 * returns null.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;
import com.taltelin.mobile.ui.navigation.NewTaskLaunchStrategyFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideMyAccountFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  private final Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider;

  public NavigationItemsModule_ProvideMyAccountFactory(NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    this.module = module;
    this.launcherFactoryProvider = launcherFactoryProvider;
  }

  @Override
  public NavItem get() {
    // The launcher factory is looked up on each call, and no NavItem is kept between calls.
    return provideMyAccount(module, launcherFactoryProvider.get());
  }

  public static NavigationItemsModule_ProvideMyAccountFactory create(NavigationItemsModule module,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    return new NavigationItemsModule_ProvideMyAccountFactory(module, launcherFactoryProvider);
  }

  public static NavItem provideMyAccount(NavigationItemsModule instance,
      NewTaskLaunchStrategyFactory launcherFactory) {
    // The NullPointerException on a null result is the only check this code applies.
    return Preconditions.checkNotNull(instance.provideMyAccount(launcherFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}

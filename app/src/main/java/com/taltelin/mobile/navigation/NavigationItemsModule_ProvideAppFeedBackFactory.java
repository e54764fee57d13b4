/*
 * Supplies the navigation item that NavigationItemsModule.provideAppFeedBack builds, as a Dagger
 * Factory of NavItem. The constructor or create stores the module and two Providers. Each get()
 * resolves both Providers and passes the results to the static helper, which calls the module
 * method and rejects a null result.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;
import com.taltelin.mobile.ui.navigation.NewTaskLaunchStrategyFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideAppFeedBackFactory implements Factory<NavItem> {
  /**
   * The constructor stores this without a null check, so a null module only fails once get() calls
   * into it.
   */
  private final NavigationItemsModule module;

  private final Provider<BootstrapVisibilityPolicyFactory> factoryProvider;

  private final Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider;

  public NavigationItemsModule_ProvideAppFeedBackFactory(NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
    this.launcherFactoryProvider = launcherFactoryProvider;
  }

  @Override
  public NavItem get() {
    // Both Providers are resolved on every call, in argument order, and nothing is cached here, so
    // whether instances are shared depends on how those Providers are scoped.
    return provideAppFeedBack(module, factoryProvider.get(), launcherFactoryProvider.get());
  }

  public static NavigationItemsModule_ProvideAppFeedBackFactory create(NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    return new NavigationItemsModule_ProvideAppFeedBackFactory(module, factoryProvider, launcherFactoryProvider);
  }

  public static NavItem provideAppFeedBack(NavigationItemsModule instance,
      BootstrapVisibilityPolicyFactory factory, NewTaskLaunchStrategyFactory launcherFactory) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so callers never receive a null NavItem.
    return Preconditions.checkNotNull(instance.provideAppFeedBack(factory, launcherFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

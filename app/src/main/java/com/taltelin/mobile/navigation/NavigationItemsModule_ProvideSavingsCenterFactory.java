/*
 * Produces a NavItem through NavigationItemsModule.provideSavingsCenter from a
 * BootstrapVisibilityPolicyFactory and a NewTaskLaunchStrategyFactory. The module and both
 * Providers are held in final fields. get resolves the Providers in parameter order and calls the
 * static helper, which forwards them to the module and turns a null result into a
 * NullPointerException.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;
import com.taltelin.mobile.ui.navigation.NewTaskLaunchStrategyFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideSavingsCenterFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  private final Provider<BootstrapVisibilityPolicyFactory> visibilityFactoryProvider;

  private final Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider;

  public NavigationItemsModule_ProvideSavingsCenterFactory(NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> visibilityFactoryProvider,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    this.module = module;
    this.visibilityFactoryProvider = visibilityFactoryProvider;
    this.launcherFactoryProvider = launcherFactoryProvider;
  }

  @Override
  public NavItem get() {
    // Nothing is memoized, so two get calls run the module method twice and may return distinct
    // NavItems.
    return provideSavingsCenter(module, visibilityFactoryProvider.get(), launcherFactoryProvider.get());
  }

  /**
   * Equivalent to calling the constructor, with the argument order matching it exactly.
   */
  public static NavigationItemsModule_ProvideSavingsCenterFactory create(
      NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> visibilityFactoryProvider,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    return new NavigationItemsModule_ProvideSavingsCenterFactory(module, visibilityFactoryProvider, launcherFactoryProvider);
  }

  /**
   * Lets callers that already hold the resolved dependencies invoke the module under the same null
   * check.
   */
  public static NavItem provideSavingsCenter(NavigationItemsModule instance,
      BootstrapVisibilityPolicyFactory visibilityFactory,
      NewTaskLaunchStrategyFactory launcherFactory) {
    return Preconditions.checkNotNull(instance.provideSavingsCenter(visibilityFactory, launcherFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}

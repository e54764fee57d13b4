/*
 * Supplies a NavItem by handing a BootstrapVisibilityPolicyFactory and a
 * NewTaskLaunchStrategyFactory to the module's matching provide method. Both come from Providers
 * stored at construction and are resolved on each get call. The static helper invokes the module
 * with them and throws NullPointerException if the module returns null, so get never yields null.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;
import com.taltelin.mobile.ui.navigation.NewTaskLaunchStrategyFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideTaltelinPayFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * Provider for the visibility factory, whose instance is the module method's first argument.
   */
  private final Provider<BootstrapVisibilityPolicyFactory> factoryProvider;

  private final Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider;

  public NavigationItemsModule_ProvideTaltelinPayFactory(NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
    this.launcherFactoryProvider = launcherFactoryProvider;
  }

  @Override
  public NavItem get() {
    // Resolution order follows the module method's parameters: the visibility factory, then the
    // launcher factory.
    return provideTaltelinPay(module, factoryProvider.get(), launcherFactoryProvider.get());
  }

  public static NavigationItemsModule_ProvideTaltelinPayFactory create(NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    return new NavigationItemsModule_ProvideTaltelinPayFactory(module, factoryProvider, launcherFactoryProvider);
  }

  public static NavItem provideTaltelinPay(NavigationItemsModule instance,
      BootstrapVisibilityPolicyFactory factory, NewTaskLaunchStrategyFactory launcherFactory) {
    // The arguments get no checks of their own here; only the returned NavItem is tested for null.
    return Preconditions.checkNotNull(instance.provideTaltelinPay(factory, launcherFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}

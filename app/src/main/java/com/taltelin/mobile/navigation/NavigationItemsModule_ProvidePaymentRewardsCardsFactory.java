/*
 * Creates a NavItem by calling NavigationItemsModule.providePaymentRewardsCards with a
 * BootstrapVisibilityPolicyFactory and a NewTaskLaunchStrategyFactory. The constructor keeps the
 * module and one Provider for each dependency. get resolves the Providers and defers to the static
 * helper, which calls the module and throws NullPointerException on a null result.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;
import com.taltelin.mobile.ui.navigation.NewTaskLaunchStrategyFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvidePaymentRewardsCardsFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * Supplies the visibility factory. Its type differs from the launcher factory's, so swapping the
   * two arguments by mistake would fail to compile.
   */
  private final Provider<BootstrapVisibilityPolicyFactory> factoryProvider;

  private final Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider;

  public NavigationItemsModule_ProvidePaymentRewardsCardsFactory(NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
    this.launcherFactoryProvider = launcherFactoryProvider;
  }

  @Override
  public NavItem get() {
    // The visibility factory is passed first and the launcher factory second, matching the module
    // method; both are resolved on every call.
    return providePaymentRewardsCards(module, factoryProvider.get(), launcherFactoryProvider.get());
  }

  public static NavigationItemsModule_ProvidePaymentRewardsCardsFactory create(
      NavigationItemsModule module,
      Provider<BootstrapVisibilityPolicyFactory> factoryProvider,
      Provider<NewTaskLaunchStrategyFactory> launcherFactoryProvider) {
    return new NavigationItemsModule_ProvidePaymentRewardsCardsFactory(module, factoryProvider, launcherFactoryProvider);
  }

  public static NavItem providePaymentRewardsCards(NavigationItemsModule instance,
      BootstrapVisibilityPolicyFactory factory, NewTaskLaunchStrategyFactory launcherFactory) {
    return Preconditions.checkNotNull(instance.providePaymentRewardsCards(factory, launcherFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}

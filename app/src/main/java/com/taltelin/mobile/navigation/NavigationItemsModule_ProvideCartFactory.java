/*
 * Creates the cart NavItem through NavigationItemsModule.provideCart. It is the only factory here
 * with three dependencies: a launch strategy, a visibility policy factory and a badge strategy.
 * get() resolves all three Providers and passes them to the static helper, which calls the module
 * and rejects a null item. The helper can also be called directly with ready-made instances.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideCartFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  /**
   * Although it is named as a launcher factory, this Provider yields a CartLaunchStrategy, which
   * is passed straight through as the module's first argument.
   */
  private final Provider<CartLaunchStrategy> launcherFactoryProvider;

  private final Provider<InverseModalityVisibilityPolicyFactory> visibilityFactoryProvider;

  /**
   * Supplies the badge strategy, passed as the third argument.
   */
  private final Provider<CartBadgeStrategy> badgeStrategyProvider;

  public NavigationItemsModule_ProvideCartFactory(NavigationItemsModule module,
      Provider<CartLaunchStrategy> launcherFactoryProvider,
      Provider<InverseModalityVisibilityPolicyFactory> visibilityFactoryProvider,
      Provider<CartBadgeStrategy> badgeStrategyProvider) {
    this.module = module;
    this.launcherFactoryProvider = launcherFactoryProvider;
    this.visibilityFactoryProvider = visibilityFactoryProvider;
    this.badgeStrategyProvider = badgeStrategyProvider;
  }

  @Override
  public NavItem get() {
    // Evaluates the three Providers left to right on every call, launch strategy, visibility
    // factory and then badge strategy, with no caching in this class.
    return provideCart(module, launcherFactoryProvider.get(), visibilityFactoryProvider.get(), badgeStrategyProvider.get());
  }

  public static NavigationItemsModule_ProvideCartFactory create(NavigationItemsModule module,
      Provider<CartLaunchStrategy> launcherFactoryProvider,
      Provider<InverseModalityVisibilityPolicyFactory> visibilityFactoryProvider,
      Provider<CartBadgeStrategy> badgeStrategyProvider) {
    return new NavigationItemsModule_ProvideCartFactory(module, launcherFactoryProvider, visibilityFactoryProvider, badgeStrategyProvider);
  }

  public static NavItem provideCart(NavigationItemsModule instance, CartLaunchStrategy launcherFactory,
      InverseModalityVisibilityPolicyFactory visibilityFactory, CartBadgeStrategy badgeStrategy) {
    // Argument order matches the module method's parameters. checkNotNull throws a
    // NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideCart(launcherFactory, visibilityFactory, badgeStrategy),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

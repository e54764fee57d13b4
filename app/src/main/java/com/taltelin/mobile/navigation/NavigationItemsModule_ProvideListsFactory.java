/*
 * Supplies a NavItem by calling NavigationItemsModule.provideLists with a visibility policy
 * factory, a launch strategy and a badge strategy. The module and three Providers are stored at
 * construction. get pulls one instance from each Provider and hands them to the static
 * provideLists helper, which forwards them to the module and rejects a null result. Nothing is
 * cached here, so each get call runs the module method again.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideListsFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  private final Provider<ModalityVisibilityPolicyFactory> visibilityFactoryProvider;

  private final Provider<ShoppingListLaunchStrategy> launchStrategyProvider;

  private final Provider<ShoppingListBadgeStrategy> badgeStrategyProvider;

  public NavigationItemsModule_ProvideListsFactory(NavigationItemsModule module,
      Provider<ModalityVisibilityPolicyFactory> visibilityFactoryProvider,
      Provider<ShoppingListLaunchStrategy> launchStrategyProvider,
      Provider<ShoppingListBadgeStrategy> badgeStrategyProvider) {
    this.module = module;
    this.visibilityFactoryProvider = visibilityFactoryProvider;
    this.launchStrategyProvider = launchStrategyProvider;
    this.badgeStrategyProvider = badgeStrategyProvider;
  }

  @Override
  public NavItem get() {
    // Each Provider is asked on every call, in the module method's parameter order: visibility,
    // then launch, then badge.
    return provideLists(module, visibilityFactoryProvider.get(), launchStrategyProvider.get(), badgeStrategyProvider.get());
  }

  public static NavigationItemsModule_ProvideListsFactory create(NavigationItemsModule module,
      Provider<ModalityVisibilityPolicyFactory> visibilityFactoryProvider,
      Provider<ShoppingListLaunchStrategy> launchStrategyProvider,
      Provider<ShoppingListBadgeStrategy> badgeStrategyProvider) {
    return new NavigationItemsModule_ProvideListsFactory(module, visibilityFactoryProvider, launchStrategyProvider, badgeStrategyProvider);
  }

  public static NavItem provideLists(NavigationItemsModule instance,
      ModalityVisibilityPolicyFactory visibilityFactory, ShoppingListLaunchStrategy launchStrategy,
      ShoppingListBadgeStrategy badgeStrategy) {
    // Throws NullPointerException with this message if the module method returns null, so get
    // never hands back a null NavItem.
    return Preconditions.checkNotNull(instance.provideLists(visibilityFactory, launchStrategy, badgeStrategy), "Cannot return null from a non-@Nullable @Provides method");
  }
}

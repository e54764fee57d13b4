/*
 * Supplies a NavItem from NavigationItemsModule.provideReceiptSurvey, which takes a
 * CustomTabLaunchStrategy followed by a BootstrapVisibilityPolicyFactory. get resolves both
 * Providers and passes them through the static helper to the module, throwing on a null result.
 * Unlike most of the two-dependency factories alongside it, this one puts the launch strategy
 * before the visibility factory in its fields, constructor, create and helper.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.CustomTabLaunchStrategy;
import com.taltelin.mobile.ui.navigation.NavItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationItemsModule_ProvideReceiptSurveyFactory implements Factory<NavItem> {
  private final NavigationItemsModule module;

  private final Provider<CustomTabLaunchStrategy> launchStrategyProvider;

  private final Provider<BootstrapVisibilityPolicyFactory> visibilityFactoryProvider;

  public NavigationItemsModule_ProvideReceiptSurveyFactory(NavigationItemsModule module,
      Provider<CustomTabLaunchStrategy> launchStrategyProvider,
      Provider<BootstrapVisibilityPolicyFactory> visibilityFactoryProvider) {
    this.module = module;
    this.launchStrategyProvider = launchStrategyProvider;
    this.visibilityFactoryProvider = visibilityFactoryProvider;
  }

  @Override
  public NavItem get() {
    // The launch strategy comes first and the visibility factory second. Because their types
    // differ, reordering the arguments would not compile.
    return provideReceiptSurvey(module, launchStrategyProvider.get(), visibilityFactoryProvider.get());
  }

  public static NavigationItemsModule_ProvideReceiptSurveyFactory create(
      NavigationItemsModule module, Provider<CustomTabLaunchStrategy> launchStrategyProvider,
      Provider<BootstrapVisibilityPolicyFactory> visibilityFactoryProvider) {
    return new NavigationItemsModule_ProvideReceiptSurveyFactory(module, launchStrategyProvider, visibilityFactoryProvider);
  }

  public static NavItem provideReceiptSurvey(NavigationItemsModule instance,
      CustomTabLaunchStrategy launchStrategy, BootstrapVisibilityPolicyFactory visibilityFactory) {
    // The arguments are forwarded unchanged, and only the returned NavItem is null-checked.
    return Preconditions.checkNotNull(instance.provideReceiptSurvey(launchStrategy, visibilityFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}

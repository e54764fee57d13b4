/*
 * Builds NavigationAnalyticsWrapper objects, which take four collaborators: a
 * DefaultNavigationAnalytics, a Context, an AnalyticsManager and a ShoppingListRepository. The
 * constructor stores one provider per collaborator, and get() asks each provider once, in field
 * order, and hands the results to newInstance, which calls the constructor without further checks.
 * create() builds a factory from the same four providers, and newInstance lets a caller build the
 * wrapper directly from ready objects.
 */
package com.taltelin.mobile.navigation.analytics;

import android.content.Context;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;
import com.taltelin.mobile.ui.navigation.analytics.DefaultNavigationAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationAnalyticsWrapper_Factory implements Factory<NavigationAnalyticsWrapper> {
  /**
   * This is the wrapper's first constructor argument; the provider order in this class mirrors the
   * wrapper's parameter order.
   */
  private final Provider<DefaultNavigationAnalytics> defaultNavigationAnalyticsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ShoppingListRepository> shoppingListRepositoryProvider;

  public NavigationAnalyticsWrapper_Factory(
      Provider<DefaultNavigationAnalytics> defaultNavigationAnalyticsProvider,
      Provider<Context> contextProvider, Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider) {
    this.defaultNavigationAnalyticsProvider = defaultNavigationAnalyticsProvider;
    this.contextProvider = contextProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.shoppingListRepositoryProvider = shoppingListRepositoryProvider;
  }

  @Override
  public NavigationAnalyticsWrapper get() {
    // There are four provider lookups per call, so two calls produce two wrappers, and if a
    // provider creates new objects, two sets of collaborators as well.
    return newInstance(defaultNavigationAnalyticsProvider.get(), contextProvider.get(), analyticsManagerProvider.get(), shoppingListRepositoryProvider.get());
  }

  public static NavigationAnalyticsWrapper_Factory create(
      Provider<DefaultNavigationAnalytics> defaultNavigationAnalyticsProvider,
      Provider<Context> contextProvider, Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider) {
    return new NavigationAnalyticsWrapper_Factory(defaultNavigationAnalyticsProvider, contextProvider, analyticsManagerProvider, shoppingListRepositoryProvider);
  }

  public static NavigationAnalyticsWrapper newInstance(
      DefaultNavigationAnalytics defaultNavigationAnalytics, Context context,
      AnalyticsManager analyticsManager, ShoppingListRepository shoppingListRepository) {
    return new NavigationAnalyticsWrapper(defaultNavigationAnalytics, context, analyticsManager, shoppingListRepository);
  }
}

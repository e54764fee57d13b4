/*
 * Creates OrderCompleteAnalyticManager objects for Dagger. The constructor keeps four providers.
 * get reads one value from each and passes them to newInstance, which builds a new manager on
 * every call. create offers the same setup as a static call, and newInstance can be used with
 * values already in hand.
 */
package com.taltelin.mobile.checkout.ui.ordercomplete.analytics;

import android.content.Context;

import com.taltelin.mobile.analytics.firebase.FirebaseAnalyticsInterceptor;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderCompleteAnalyticManager_Factory implements Factory<OrderCompleteAnalyticManager> {
  /**
   * None of the four providers is null-checked; a missing one throws only when get is called.
   */
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ClickListCheckout> clicklistCheckoutProvider;

  private final Provider<FirebaseAnalyticsInterceptor> firebaseAnalyticsProvider;

  private final Provider<Context> contextProvider;

  public OrderCompleteAnalyticManager_Factory(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ClickListCheckout> clicklistCheckoutProvider,
      Provider<FirebaseAnalyticsInterceptor> firebaseAnalyticsProvider,
      Provider<Context> contextProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.clicklistCheckoutProvider = clicklistCheckoutProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OrderCompleteAnalyticManager get() {
    // Providers are read in parameter order, analytics manager first and context last. If one
    // throws, those before it have already been called and no manager is built.
    return newInstance(analyticsManagerProvider.get(), clicklistCheckoutProvider.get(), firebaseAnalyticsProvider.get(), contextProvider.get());
  }

  public static OrderCompleteAnalyticManager_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ClickListCheckout> clicklistCheckoutProvider,
      Provider<FirebaseAnalyticsInterceptor> firebaseAnalyticsProvider,
      Provider<Context> contextProvider) {
    return new OrderCompleteAnalyticManager_Factory(analyticsManagerProvider, clicklistCheckoutProvider, firebaseAnalyticsProvider, contextProvider);
  }

  public static OrderCompleteAnalyticManager newInstance(AnalyticsManager analyticsManager,
      ClickListCheckout clicklistCheckout, FirebaseAnalyticsInterceptor firebaseAnalytics,
      Context context) {
    // The four parameter types differ, so a change in the manager's constructor order fails to
    // compile here rather than swapping arguments.
    return new OrderCompleteAnalyticManager(analyticsManager, clicklistCheckout, firebaseAnalytics, context);
  }
}

/*
 * Builds CreateOrderAnalyticsManager instances for injection. get() resolves the analytics
 * manager, the checkout and a Context from their providers and passes them to the constructor in
 * that order. No instance is kept here, so every get() returns a fresh manager unless something
 * outside this class caches it.
 */
package com.taltelin.mobile.checkout.analytics;

import android.content.Context;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateOrderAnalyticsManager_Factory implements Factory<CreateOrderAnalyticsManager> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  private final Provider<Context> contextProvider;

  public CreateOrderAnalyticsManager_Factory(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider, Provider<Context> contextProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CreateOrderAnalyticsManager get() {
    // Providers are resolved left to right at call time; if any of them throws, no manager is
    // built.
    return newInstance(analyticsManagerProvider.get(), clickListCheckoutProvider.get(), contextProvider.get());
  }

  public static CreateOrderAnalyticsManager_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider, Provider<Context> contextProvider) {
    return new CreateOrderAnalyticsManager_Factory(analyticsManagerProvider, clickListCheckoutProvider, contextProvider);
  }

  /**
   * Static path that skips the providers, for callers that already hold resolved values.
   */
  public static CreateOrderAnalyticsManager newInstance(AnalyticsManager analyticsManager,
      ClickListCheckout clickListCheckout, Context context) {
    return new CreateOrderAnalyticsManager(analyticsManager, clickListCheckout, context);
  }
}

/*
 * Builds OrderReviewAnalyticsManager objects for Dagger from two providers, one for the
 * AnalyticsManager and one for the ClickListCheckout. The providers are stored when the factory is
 * made and are only read when get() runs, which hands both resolved values to newInstance.
 */
package com.taltelin.mobile.checkout.ui.orderreview;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderReviewAnalyticsManager_Factory implements Factory<OrderReviewAnalyticsManager> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  public OrderReviewAnalyticsManager_Factory(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.clickListCheckoutProvider = clickListCheckoutProvider;
  }

  @Override
  public OrderReviewAnalyticsManager get() {
    // Both providers are asked again on every call, so whether two managers share the same
    // arguments depends on how those bindings are scoped.
    return newInstance(analyticsManagerProvider.get(), clickListCheckoutProvider.get());
  }

  public static OrderReviewAnalyticsManager_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider) {
    return new OrderReviewAnalyticsManager_Factory(analyticsManagerProvider, clickListCheckoutProvider);
  }

  /**
   * The arguments must follow the constructor's order: analytics manager first, then checkout.
   */
  public static OrderReviewAnalyticsManager newInstance(AnalyticsManager analyticsManager,
      ClickListCheckout clickListCheckout) {
    return new OrderReviewAnalyticsManager(analyticsManager, clickListCheckout);
  }
}

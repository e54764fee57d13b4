/*
 * Supplies ItemFalloutAnalyticsManager instances. Providers for the context, the analytics manager
 * and ClickListCheckout are kept from construction. get() resolves them in that order and hands
 * them to newInstance, which calls the manager's constructor.
 */
package com.taltelin.mobile.checkout.ui.itemfallout;

import android.content.Context;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemFalloutAnalyticsManager_Factory implements Factory<ItemFalloutAnalyticsManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  public ItemFalloutAnalyticsManager_Factory(Provider<Context> contextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider) {
    this.contextProvider = contextProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.clickListCheckoutProvider = clickListCheckoutProvider;
  }

  /**
   * A new manager is built on every call because newInstance uses new. This class implements
   * Factory, which extends Provider, so it can itself be passed wherever a
   * Provider<ItemFalloutAnalyticsManager> is expected, such as the last argument of
   * ItemFalloutViewModel_Factory.
   */
  @Override
  public ItemFalloutAnalyticsManager get() {
    return newInstance(contextProvider.get(), analyticsManagerProvider.get(), clickListCheckoutProvider.get());
  }

  public static ItemFalloutAnalyticsManager_Factory create(Provider<Context> contextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider) {
    return new ItemFalloutAnalyticsManager_Factory(contextProvider, analyticsManagerProvider, clickListCheckoutProvider);
  }

  public static ItemFalloutAnalyticsManager newInstance(Context context,
      AnalyticsManager analyticsManager, ClickListCheckout clickListCheckout) {
    return new ItemFalloutAnalyticsManager(context, analyticsManager, clickListCheckout);
  }
}

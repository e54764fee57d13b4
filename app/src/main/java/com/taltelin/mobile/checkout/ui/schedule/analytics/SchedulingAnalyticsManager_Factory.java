/*
 * Creates SchedulingAnalyticsManager objects for Dagger from four providers: a TaltelinContext, a
 * ClickListCheckout, an AnalyticsManager and a CartHelper. The constructor only keeps the
 * providers. get() resolves all four and passes them to newInstance, which calls the manager's
 * constructor.
 */
package com.taltelin.mobile.checkout.ui.schedule.analytics;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SchedulingAnalyticsManager_Factory implements Factory<SchedulingAnalyticsManager> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<CartHelper> cartHelperProvider;

  /**
   * Keeping providers instead of values delays resolution, so each get() may receive new or shared
   * dependencies depending on how they are bound.
   */
  public SchedulingAnalyticsManager_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CartHelper> cartHelperProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.cartHelperProvider = cartHelperProvider;
  }

  @Override
  public SchedulingAnalyticsManager get() {
    // The arguments are evaluated left to right, so the context is resolved first. If any provider
    // throws, the later providers are not called and no manager is created.
    return newInstance(taltelinContextProvider.get(), clickListCheckoutProvider.get(), analyticsManagerProvider.get(), cartHelperProvider.get());
  }

  public static SchedulingAnalyticsManager_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CartHelper> cartHelperProvider) {
    // Each call builds a separate factory that holds the given providers.
    return new SchedulingAnalyticsManager_Factory(taltelinContextProvider, clickListCheckoutProvider, analyticsManagerProvider, cartHelperProvider);
  }

  public static SchedulingAnalyticsManager newInstance(TaltelinContext taltelinContext,
      ClickListCheckout clickListCheckout, AnalyticsManager analyticsManager,
      CartHelper cartHelper) {
    // Argument order must follow the SchedulingAnalyticsManager constructor. taltelinContext comes
    // first, cartHelper last.
    return new SchedulingAnalyticsManager(taltelinContext, clickListCheckout, analyticsManager, cartHelper);
  }
}

/*
 * Builds ShippingOptionsViewModel instances for dependency injection. The factory holds five
 * providers. get resolves each one and passes the results to newInstance, which calls the view
 * model constructor in a fixed order: shipping service manager, checkout, cart helper, scheduling
 * live data and analytics manager. create is a static shortcut for the constructor. newInstance
 * can also be called directly when the dependencies are already at hand, so the providers are
 * bypassed.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingoptions;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.checkout.interactors.ShippingServiceManager;
import com.taltelin.mobile.checkout.ui.schedule.SchedulingLiveData;
import com.taltelin.mobile.checkout.ui.schedule.analytics.SchedulingAnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShippingOptionsViewModel_Factory implements Factory<ShippingOptionsViewModel> {
  /**
   * Providers are stored unresolved, so a dependency is fetched only when a view model is actually
   * built.
   */
  private final Provider<ShippingServiceManager> shippingServiceManagerProvider;

  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<SchedulingLiveData> schedulingLiveDataProvider;

  private final Provider<SchedulingAnalyticsManager> schedulingAnalyticsManagerProvider;

  public ShippingOptionsViewModel_Factory(
      Provider<ShippingServiceManager> shippingServiceManagerProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<SchedulingLiveData> schedulingLiveDataProvider,
      Provider<SchedulingAnalyticsManager> schedulingAnalyticsManagerProvider) {
    this.shippingServiceManagerProvider = shippingServiceManagerProvider;
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.schedulingLiveDataProvider = schedulingLiveDataProvider;
    this.schedulingAnalyticsManagerProvider = schedulingAnalyticsManagerProvider;
  }

  @Override
  public ShippingOptionsViewModel get() {
    // Every call to get queries all five providers again and returns a new view model. Whether the
    // dependencies themselves are shared depends on how each provider is scoped, not on this
    // class. Arguments are evaluated left to right, so a provider that throws stops the later ones
    // and no view model is returned.
    return newInstance(shippingServiceManagerProvider.get(), clickListCheckoutProvider.get(), cartHelperProvider.get(), schedulingLiveDataProvider.get(), schedulingAnalyticsManagerProvider.get());
  }

  public static ShippingOptionsViewModel_Factory create(
      Provider<ShippingServiceManager> shippingServiceManagerProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<SchedulingLiveData> schedulingLiveDataProvider,
      Provider<SchedulingAnalyticsManager> schedulingAnalyticsManagerProvider) {
    return new ShippingOptionsViewModel_Factory(shippingServiceManagerProvider, clickListCheckoutProvider, cartHelperProvider, schedulingLiveDataProvider, schedulingAnalyticsManagerProvider);
  }

  public static ShippingOptionsViewModel newInstance(
      ShippingServiceManager shippingServiceManager, ClickListCheckout clickListCheckout,
      CartHelper cartHelper, SchedulingLiveData schedulingLiveData,
      SchedulingAnalyticsManager schedulingAnalyticsManager) {
    // The argument order must match the ShippingOptionsViewModel constructor. Every parameter type
    // here is distinct, so swapping two arguments would fail to compile rather than mix up
    // dependencies.
    return new ShippingOptionsViewModel(shippingServiceManager, clickListCheckout, cartHelper, schedulingLiveData, schedulingAnalyticsManager);
  }
}

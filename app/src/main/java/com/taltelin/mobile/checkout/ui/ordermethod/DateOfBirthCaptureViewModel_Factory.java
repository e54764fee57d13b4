/*
 * Supplies DateOfBirthCaptureViewModel instances for Dagger. get reads the cart helper, checkout
 * and analytics manager providers in that order and hands the values to newInstance, which
 * constructs a new view model on each call. create and the constructor only store the three
 * providers.
 */
package com.taltelin.mobile.checkout.ui.ordermethod;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DateOfBirthCaptureViewModel_Factory implements Factory<DateOfBirthCaptureViewModel> {
  /**
   * Providers are kept without null checks; a null one fails with a NullPointerException at get
   * time.
   */
  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public DateOfBirthCaptureViewModel_Factory(Provider<CartHelper> cartHelperProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.cartHelperProvider = cartHelperProvider;
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public DateOfBirthCaptureViewModel get() {
    return newInstance(cartHelperProvider.get(), clickListCheckoutProvider.get(), analyticsManagerProvider.get());
  }

  public static DateOfBirthCaptureViewModel_Factory create(Provider<CartHelper> cartHelperProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new DateOfBirthCaptureViewModel_Factory(cartHelperProvider, clickListCheckoutProvider, analyticsManagerProvider);
  }

  public static DateOfBirthCaptureViewModel newInstance(CartHelper cartHelper,
      ClickListCheckout clickListCheckout, AnalyticsManager analyticsManager) {
    // The three parameter types are distinct, so the compiler checks the argument order against
    // the view-model constructor.
    return new DateOfBirthCaptureViewModel(cartHelper, clickListCheckout, analyticsManager);
  }
}

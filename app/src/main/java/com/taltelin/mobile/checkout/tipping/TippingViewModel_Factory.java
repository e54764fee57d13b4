/*
 * Builds TippingViewModel for Dagger from a ClickListCheckout provider and a
 * TippingAnalyticsManager provider. get reads both and passes them through newInstance to the view
 * model's constructor. newInstance can also be called on its own with values already in hand.
 */
package com.taltelin.mobile.checkout.tipping;

import com.taltelin.mobile.checkout.domain.ClickListCheckout;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TippingViewModel_Factory implements Factory<TippingViewModel> {
  private final Provider<ClickListCheckout> clicklistCheckoutProvider;

  private final Provider<TippingAnalyticsManager> tippingAnalyticsManagerProvider;

  public TippingViewModel_Factory(Provider<ClickListCheckout> clicklistCheckoutProvider,
      Provider<TippingAnalyticsManager> tippingAnalyticsManagerProvider) {
    this.clicklistCheckoutProvider = clicklistCheckoutProvider;
    this.tippingAnalyticsManagerProvider = tippingAnalyticsManagerProvider;
  }

  @Override
  public TippingViewModel get() {
    // The checkout goes first and the analytics manager second, as the constructor expects, and
    // each call creates a new view model.
    return newInstance(clicklistCheckoutProvider.get(), tippingAnalyticsManagerProvider.get());
  }

  public static TippingViewModel_Factory create(
      Provider<ClickListCheckout> clicklistCheckoutProvider,
      Provider<TippingAnalyticsManager> tippingAnalyticsManagerProvider) {
    return new TippingViewModel_Factory(clicklistCheckoutProvider, tippingAnalyticsManagerProvider);
  }

  public static TippingViewModel newInstance(ClickListCheckout clicklistCheckout,
      TippingAnalyticsManager tippingAnalyticsManager) {
    // A plain constructor call with no checks, usable directly when the two dependencies are
    // already at hand.
    return new TippingViewModel(clicklistCheckout, tippingAnalyticsManager);
  }
}

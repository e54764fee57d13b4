/*
 * Builds PlaceOrderViewModel for Dagger from five providers: context, checkout, place-order live
 * data, order review analytics manager and checkout host. The constructor only stores the
 * providers. get() resolves all five and forwards them through newInstance in the view model's
 * constructor order. PaymentReviewViewModel_Factory also asks for PlaceOrderObjectLiveData and
 * OrderReviewAnalyticsManager. Whether the two view models share those objects depends on how the
 * bindings are scoped.
 */
package com.taltelin.mobile.checkout.ui.orderreview;

import com.taltelin.mobile.checkout.controller.CheckoutHost;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceOrderViewModel_Factory implements Factory<PlaceOrderViewModel> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  private final Provider<PlaceOrderObjectLiveData> placeOrderLiveDataProvider;

  private final Provider<OrderReviewAnalyticsManager> orderReviewAnalyticsManagerProvider;

  private final Provider<CheckoutHost> checkoutHostProvider;

  public PlaceOrderViewModel_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<PlaceOrderObjectLiveData> placeOrderLiveDataProvider,
      Provider<OrderReviewAnalyticsManager> orderReviewAnalyticsManagerProvider,
      Provider<CheckoutHost> checkoutHostProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.placeOrderLiveDataProvider = placeOrderLiveDataProvider;
    this.orderReviewAnalyticsManagerProvider = orderReviewAnalyticsManagerProvider;
    this.checkoutHostProvider = checkoutHostProvider;
  }

  @Override
  public PlaceOrderViewModel get() {
    // All five providers are asked anew on each call. If any provider throws, the view model is
    // never constructed.
    return newInstance(taltelinContextProvider.get(), clickListCheckoutProvider.get(), placeOrderLiveDataProvider.get(), orderReviewAnalyticsManagerProvider.get(), checkoutHostProvider.get());
  }

  public static PlaceOrderViewModel_Factory create(Provider<TaltelinContext> taltelinContextProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<PlaceOrderObjectLiveData> placeOrderLiveDataProvider,
      Provider<OrderReviewAnalyticsManager> orderReviewAnalyticsManagerProvider,
      Provider<CheckoutHost> checkoutHostProvider) {
    return new PlaceOrderViewModel_Factory(taltelinContextProvider, clickListCheckoutProvider, placeOrderLiveDataProvider, orderReviewAnalyticsManagerProvider, checkoutHostProvider);
  }

  /**
   * Builds the view model straight from values already in hand, without providers. The parameter
   * order must stay aligned with the PlaceOrderViewModel constructor, since the types differ and a
   * mismatch would not compile.
   */
  public static PlaceOrderViewModel newInstance(TaltelinContext taltelinContext,
      ClickListCheckout clickListCheckout, PlaceOrderObjectLiveData placeOrderLiveData,
      OrderReviewAnalyticsManager orderReviewAnalyticsManager, CheckoutHost checkoutHost) {
    return new PlaceOrderViewModel(taltelinContext, clickListCheckout, placeOrderLiveData, orderReviewAnalyticsManager, checkoutHost);
  }
}

/*
 * Builds OrderReviewViewModel for Dagger from three providers: context, checkout and order review
 * analytics manager. Unlike PlaceOrderViewModel_Factory, it takes no place-order live data and no
 * checkout host. The constructor stores the providers untouched, and get() resolves them and
 * passes the values to newInstance.
 */
package com.taltelin.mobile.checkout.ui.orderreview.ordersummaryreview;

import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.checkout.ui.orderreview.OrderReviewAnalyticsManager;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderReviewViewModel_Factory implements Factory<OrderReviewViewModel> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  /**
   * The same OrderReviewAnalyticsManager type also feeds the place-order and payment review view
   * models. Whether they receive one instance or separate ones depends on the binding's scope.
   */
  private final Provider<OrderReviewAnalyticsManager> orderReviewAnalyticsManagerProvider;

  public OrderReviewViewModel_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<OrderReviewAnalyticsManager> orderReviewAnalyticsManagerProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.orderReviewAnalyticsManagerProvider = orderReviewAnalyticsManagerProvider;
  }

  @Override
  public OrderReviewViewModel get() {
    // Each call reads the three providers again in constructor order. If one of them fails, no
    // view model is returned.
    return newInstance(taltelinContextProvider.get(), clickListCheckoutProvider.get(), orderReviewAnalyticsManagerProvider.get());
  }

  public static OrderReviewViewModel_Factory create(Provider<TaltelinContext> taltelinContextProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<OrderReviewAnalyticsManager> orderReviewAnalyticsManagerProvider) {
    return new OrderReviewViewModel_Factory(taltelinContextProvider, clickListCheckoutProvider, orderReviewAnalyticsManagerProvider);
  }

  /**
   * Direct construction path for callers that already hold all three values. The argument order
   * matches the OrderReviewViewModel constructor.
   */
  public static OrderReviewViewModel newInstance(TaltelinContext taltelinContext,
      ClickListCheckout clickListCheckout,
      OrderReviewAnalyticsManager orderReviewAnalyticsManager) {
    return new OrderReviewViewModel(taltelinContext, clickListCheckout, orderReviewAnalyticsManager);
  }
}

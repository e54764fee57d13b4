/*
 * Builds PaymentReviewViewModel for Dagger from seven providers, the largest dependency set among
 * the order review view models. Besides the checkout, live data and analytics inputs, it takes a
 * card service manager, a CartHelper and a ConfigurationComponent. The constructor only stores the
 * providers. Each get() resolves all seven and forwards them through newInstance in the view
 * model's constructor order. PlaceOrderObjectLiveData is also requested by
 * PlaceOrderViewModel_Factory, so sharing between the two screens depends on that binding's scope.
 */
package com.taltelin.mobile.checkout.ui.orderreview.paymentsummaryreview;

import android.content.Context;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.checkout.interactors.GetCardServiceManager;
import com.taltelin.mobile.checkout.ui.orderreview.OrderReviewAnalyticsManager;
import com.taltelin.mobile.checkout.ui.orderreview.PlaceOrderObjectLiveData;
import com.taltelin.mobile.configuration.ConfigurationComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentReviewViewModel_Factory implements Factory<PaymentReviewViewModel> {
  /**
   * A plain Android Context, not the TaltelinContext the other order review view models take.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  /**
   * Provider for the GetCardServiceManager the payment view model receives. It is resolved only
   * when get() runs.
   */
  private final Provider<GetCardServiceManager> getCardServiceManagerProvider;

  /**
   * Same live data type that PlaceOrderViewModel receives.
   */
  private final Provider<PlaceOrderObjectLiveData> placeOrderObjectLiveDataProvider;

  private final Provider<OrderReviewAnalyticsManager> orderReviewAnalyticsManagerProvider;

  private final Provider<CartHelper> cartHelperProvider;

  /**
   * Configuration is passed in as a component resolved per get(). This view model therefore
   * receives whatever instance the binding supplies at creation time.
   */
  private final Provider<ConfigurationComponent> configurationComponentProvider;

  public PaymentReviewViewModel_Factory(Provider<Context> contextProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<GetCardServiceManager> getCardServiceManagerProvider,
      Provider<PlaceOrderObjectLiveData> placeOrderObjectLiveDataProvider,
      Provider<OrderReviewAnalyticsManager> orderReviewAnalyticsManagerProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.contextProvider = contextProvider;
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.getCardServiceManagerProvider = getCardServiceManagerProvider;
    this.placeOrderObjectLiveDataProvider = placeOrderObjectLiveDataProvider;
    this.orderReviewAnalyticsManagerProvider = orderReviewAnalyticsManagerProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  @Override
  public PaymentReviewViewModel get() {
    // All seven providers are read on every call, left to right in constructor order. If one
    // provider throws, construction stops and no view model is produced.
    return newInstance(contextProvider.get(), clickListCheckoutProvider.get(), getCardServiceManagerProvider.get(), placeOrderObjectLiveDataProvider.get(), orderReviewAnalyticsManagerProvider.get(), cartHelperProvider.get(), configurationComponentProvider.get());
  }

  public static PaymentReviewViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<GetCardServiceManager> getCardServiceManagerProvider,
      Provider<PlaceOrderObjectLiveData> placeOrderObjectLiveDataProvider,
      Provider<OrderReviewAnalyticsManager> orderReviewAnalyticsManagerProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new PaymentReviewViewModel_Factory(contextProvider, clickListCheckoutProvider, getCardServiceManagerProvider, placeOrderObjectLiveDataProvider, orderReviewAnalyticsManagerProvider, cartHelperProvider, configurationComponentProvider);
  }

  /**
   * Builds the view model from values already in hand. Context is the plain Android Context here,
   * and the seven arguments must stay in the same order as the PaymentReviewViewModel constructor.
   */
  public static PaymentReviewViewModel newInstance(Context context,
      ClickListCheckout clickListCheckout, GetCardServiceManager getCardServiceManager,
      PlaceOrderObjectLiveData placeOrderObjectLiveData,
      OrderReviewAnalyticsManager orderReviewAnalyticsManager, CartHelper cartHelper,
      ConfigurationComponent configurationComponent) {
    return new PaymentReviewViewModel(context, clickListCheckout, getCardServiceManager, placeOrderObjectLiveData, orderReviewAnalyticsManager, cartHelper, configurationComponent);
  }
}

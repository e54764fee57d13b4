/*
 * Builds CartReviewViewModel instances for dependency injection. Nine providers are kept from
 * construction. Each get() call pulls one value from every provider and passes them, in
 * constructor order, to newInstance, which runs the view model constructor. create is a static
 * route to the same factory, and newInstance lets a caller that already holds the dependencies
 * skip the providers.
 */
package com.taltelin.mobile.checkout.ui.cartreview;

import android.content.Context;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.checkout.controller.CheckoutHost;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.checkout.interactors.CreateOrderServiceManager;
import com.taltelin.mobile.checkout.ui.cartreview.analytics.SubstitutionsAnalyticsManager;
import com.taltelin.mobile.checkout.ui.orderreview.promos.PromoAnalyticsManager;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.util.fraudcheck.InAuthFraudService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartReviewViewModel_Factory implements Factory<CartReviewViewModel> {
  /**
   * Providers are stored unresolved and none is queried until get(). Building this factory
   * therefore builds none of the cart, checkout, fraud, analytics, configuration, host or context
   * dependencies.
   */
  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  private final Provider<CreateOrderServiceManager> createOrderServiceManagerProvider;

  private final Provider<SubstitutionsAnalyticsManager> substitutionsAnalyticsManagerProvider;

  private final Provider<InAuthFraudService> inAuthFraudServiceProvider;

  private final Provider<PromoAnalyticsManager> promoAnalyticsManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<CheckoutHost> checkoutHostProvider;

  private final Provider<Context> contextProvider;

  /**
   * Each argument is stored as given, with no null check here, so a null provider only fails when
   * get() calls it.
   */
  public CartReviewViewModel_Factory(Provider<CartHelper> cartHelperProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<CreateOrderServiceManager> createOrderServiceManagerProvider,
      Provider<SubstitutionsAnalyticsManager> substitutionsAnalyticsManagerProvider,
      Provider<InAuthFraudService> inAuthFraudServiceProvider,
      Provider<PromoAnalyticsManager> promoAnalyticsManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<CheckoutHost> checkoutHostProvider, Provider<Context> contextProvider) {
    this.cartHelperProvider = cartHelperProvider;
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.createOrderServiceManagerProvider = createOrderServiceManagerProvider;
    this.substitutionsAnalyticsManagerProvider = substitutionsAnalyticsManagerProvider;
    this.inAuthFraudServiceProvider = inAuthFraudServiceProvider;
    this.promoAnalyticsManagerProvider = promoAnalyticsManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.checkoutHostProvider = checkoutHostProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call resolves all nine providers left to right, since Java evaluates arguments in that
   * order, and returns a new view model from the new expression in newInstance. Whether the
   * dependencies are shared between view models depends only on what each provider returns.
   */
  @Override
  public CartReviewViewModel get() {
    return newInstance(cartHelperProvider.get(), clickListCheckoutProvider.get(), createOrderServiceManagerProvider.get(), substitutionsAnalyticsManagerProvider.get(), inAuthFraudServiceProvider.get(), promoAnalyticsManagerProvider.get(), configurationComponentProvider.get(), checkoutHostProvider.get(), contextProvider.get());
  }

  /**
   * Gives the same result as the public constructor. The argument list keeps the order of the
   * fields, so each provider lands in its matching slot.
   */
  public static CartReviewViewModel_Factory create(Provider<CartHelper> cartHelperProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<CreateOrderServiceManager> createOrderServiceManagerProvider,
      Provider<SubstitutionsAnalyticsManager> substitutionsAnalyticsManagerProvider,
      Provider<InAuthFraudService> inAuthFraudServiceProvider,
      Provider<PromoAnalyticsManager> promoAnalyticsManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<CheckoutHost> checkoutHostProvider, Provider<Context> contextProvider) {
    return new CartReviewViewModel_Factory(cartHelperProvider, clickListCheckoutProvider, createOrderServiceManagerProvider, substitutionsAnalyticsManagerProvider, inAuthFraudServiceProvider, promoAnalyticsManagerProvider, configurationComponentProvider, checkoutHostProvider, contextProvider);
  }

  /**
   * Keeps the parameter order of the CartReviewViewModel constructor, which get() also follows. A
   * change to that constructor's parameters has to be carried into this method, get(), the fields,
   * create and the constructor here.
   */
  public static CartReviewViewModel newInstance(CartHelper cartHelper,
      ClickListCheckout clickListCheckout, CreateOrderServiceManager createOrderServiceManager,
      SubstitutionsAnalyticsManager substitutionsAnalyticsManager,
      InAuthFraudService inAuthFraudService, PromoAnalyticsManager promoAnalyticsManager,
      ConfigurationComponent configurationComponent, CheckoutHost checkoutHost, Context context) {
    return new CartReviewViewModel(cartHelper, clickListCheckout, createOrderServiceManager, substitutionsAnalyticsManager, inAuthFraudService, promoAnalyticsManager, configurationComponent, checkoutHost, context);
  }
}

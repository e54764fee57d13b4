/*
 * Builds OrderCompleteViewModel instances for Dagger from ten providers, one per constructor
 * argument. The constructor only stores the providers. get asks each provider for a value and
 * hands the ten results to newInstance, which calls the view-model constructor. Every get
 * therefore yields a new view model, built from whatever the providers supply at that moment.
 * create is a static route to the same constructor, and newInstance can be called directly with
 * values already in hand.
 */
package com.taltelin.mobile.checkout.ui.ordercomplete;

import android.content.Context;

import com.taltelin.mobile.arrive.ElvetroArriveEventWrapper;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.checkout.controller.CheckoutHost;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.checkout.interactors.ReleaseOrderManager;
import com.taltelin.mobile.checkout.ui.ordercomplete.analytics.OrderCompleteAnalyticManager;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderCompleteViewModel_Factory implements Factory<OrderCompleteViewModel> {
  /**
   * Each provider is kept without a null check; a null one surfaces only as a NullPointerException
   * once get runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ReleaseOrderManager> releaseOrderManagerProvider;

  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<OrderCompleteAnalyticManager> orderCompleteAnalyticManagerProvider;

  private final Provider<ElvetroArriveEventWrapper> elvetroArriveEventWrapperProvider;

  private final Provider<CheckoutHost> checkoutHostProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  /**
   * Only stores the providers and resolves no dependency, so creating this factory does not yet
   * touch any of the ten bindings.
   */
  public OrderCompleteViewModel_Factory(Provider<Context> contextProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ReleaseOrderManager> releaseOrderManagerProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<OrderCompleteAnalyticManager> orderCompleteAnalyticManagerProvider,
      Provider<ElvetroArriveEventWrapper> elvetroArriveEventWrapperProvider,
      Provider<CheckoutHost> checkoutHostProvider, Provider<TaltelinBanner> bannerProvider) {
    this.contextProvider = contextProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.releaseOrderManagerProvider = releaseOrderManagerProvider;
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.orderCompleteAnalyticManagerProvider = orderCompleteAnalyticManagerProvider;
    this.elvetroArriveEventWrapperProvider = elvetroArriveEventWrapperProvider;
    this.checkoutHostProvider = checkoutHostProvider;
    this.bannerProvider = bannerProvider;
  }

  @Override
  public OrderCompleteViewModel get() {
    // Providers are asked in constructor order, context first and banner last. If one throws, the
    // earlier ones have already been called and the later ones are not. For example, a failing
    // cart-helper provider comes after four providers that were already resolved and stops the six
    // after it, and no view model is built.
    return newInstance(contextProvider.get(), taltelinContextProvider.get(), releaseOrderManagerProvider.get(), clickListCheckoutProvider.get(), cartHelperProvider.get(), configurationComponentProvider.get(), orderCompleteAnalyticManagerProvider.get(), elvetroArriveEventWrapperProvider.get(), checkoutHostProvider.get(), bannerProvider.get());
  }

  /**
   * Gives the same result as the constructor; it returns the concrete factory type, which callers
   * can also use as a Provider of the view model.
   */
  public static OrderCompleteViewModel_Factory create(Provider<Context> contextProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ReleaseOrderManager> releaseOrderManagerProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<OrderCompleteAnalyticManager> orderCompleteAnalyticManagerProvider,
      Provider<ElvetroArriveEventWrapper> elvetroArriveEventWrapperProvider,
      Provider<CheckoutHost> checkoutHostProvider, Provider<TaltelinBanner> bannerProvider) {
    return new OrderCompleteViewModel_Factory(contextProvider, taltelinContextProvider, releaseOrderManagerProvider, clickListCheckoutProvider, cartHelperProvider, configurationComponentProvider, orderCompleteAnalyticManagerProvider, elvetroArriveEventWrapperProvider, checkoutHostProvider, bannerProvider);
  }

  /**
   * Passes the arguments unchanged and in exactly this order, nulls included. Each of the ten
   * parameter types is distinct, so reordering the view-model constructor breaks compilation here
   * instead of silently swapping values.
   */
  public static OrderCompleteViewModel newInstance(Context context,
      TaltelinContext taltelinContext, ReleaseOrderManager releaseOrderManager,
      ClickListCheckout clickListCheckout, CartHelper cartHelper,
      ConfigurationComponent configurationComponent,
      OrderCompleteAnalyticManager orderCompleteAnalyticManager,
      ElvetroArriveEventWrapper elvetroArriveEventWrapper, CheckoutHost checkoutHost,
      TaltelinBanner banner) {
    return new OrderCompleteViewModel(context, taltelinContext, releaseOrderManager, clickListCheckout, cartHelper, configurationComponent, orderCompleteAnalyticManager, elvetroArriveEventWrapper, checkoutHost, banner);
  }
}

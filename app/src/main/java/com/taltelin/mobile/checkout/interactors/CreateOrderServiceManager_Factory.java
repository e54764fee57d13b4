/*
 * Builds CreateOrderServiceManager objects for Dagger. The five providers given to the constructor
 * or to create are stored as they are. Each call to get pulls one value from every provider and
 * hands them to newInstance, which calls the manager's constructor. newInstance can also be called
 * directly with ready-made dependencies, with no providers involved.
 */
package com.taltelin.mobile.checkout.interactors;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.checkout.CheckoutService;
import com.taltelin.mobile.checkout.analytics.CreateOrderAnalyticsManager;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.context.TaltelinBanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateOrderServiceManager_Factory implements Factory<CreateOrderServiceManager> {
  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<CheckoutService> checkoutServiceProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  private final Provider<CreateOrderAnalyticsManager> createOrderAnalyticManagerProvider;

  public CreateOrderServiceManager_Factory(Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<CheckoutService> checkoutServiceProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<CreateOrderAnalyticsManager> createOrderAnalyticManagerProvider) {
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.checkoutServiceProvider = checkoutServiceProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.createOrderAnalyticManagerProvider = createOrderAnalyticManagerProvider;
  }

  @Override
  public CreateOrderServiceManager get() {
    // Providers are read in the constructor's parameter order: banner, checkout service, cart
    // helper, ClickList checkout, then analytics. Every call repeats all five lookups, so whether
    // two managers share a dependency depends on how that provider is scoped, not on this class.
    return newInstance(taltelinBannerProvider.get(), checkoutServiceProvider.get(), cartHelperProvider.get(), clickListCheckoutProvider.get(), createOrderAnalyticManagerProvider.get());
  }

  public static CreateOrderServiceManager_Factory create(
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<CheckoutService> checkoutServiceProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<CreateOrderAnalyticsManager> createOrderAnalyticManagerProvider) {
    // This static entry point does nothing beyond the constructor, so no provider is read until
    // get runs.
    return new CreateOrderServiceManager_Factory(taltelinBannerProvider, checkoutServiceProvider, cartHelperProvider, clickListCheckoutProvider, createOrderAnalyticManagerProvider);
  }

  public static CreateOrderServiceManager newInstance(TaltelinBanner taltelinBanner,
      CheckoutService checkoutService, CartHelper cartHelper, ClickListCheckout clickListCheckout,
      CreateOrderAnalyticsManager createOrderAnalyticManager) {
    // No null checks happen here, and whatever the caller passes goes straight to the constructor.
    return new CreateOrderServiceManager(taltelinBanner, checkoutService, cartHelper, clickListCheckout, createOrderAnalyticManager);
  }
}

/*
 * Builds UpdateOrderServiceManager objects for Dagger from providers of the TaltelinContext, the
 * TaltelinBanner and the CheckoutService. The factory keeps the three providers. get reads each
 * one once and passes the values, context first, through newInstance to the constructor, which can
 * also be reached directly with ready values.
 */
package com.taltelin.mobile.checkout.interactors;

import com.taltelin.mobile.checkout.CheckoutService;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateOrderServiceManager_Factory implements Factory<UpdateOrderServiceManager> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<CheckoutService> checkoutServiceProvider;

  public UpdateOrderServiceManager_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<CheckoutService> checkoutServiceProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.checkoutServiceProvider = checkoutServiceProvider;
  }

  @Override
  public UpdateOrderServiceManager get() {
    // Every call produces a fresh manager. The context, banner and service instances are whatever
    // each provider returns at that call.
    return newInstance(taltelinContextProvider.get(), taltelinBannerProvider.get(), checkoutServiceProvider.get());
  }

  public static UpdateOrderServiceManager_Factory create(
      Provider<TaltelinContext> taltelinContextProvider, Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<CheckoutService> checkoutServiceProvider) {
    return new UpdateOrderServiceManager_Factory(taltelinContextProvider, taltelinBannerProvider, checkoutServiceProvider);
  }

  public static UpdateOrderServiceManager newInstance(TaltelinContext taltelinContext,
      TaltelinBanner taltelinBanner, CheckoutService checkoutService) {
    return new UpdateOrderServiceManager(taltelinContext, taltelinBanner, checkoutService);
  }
}

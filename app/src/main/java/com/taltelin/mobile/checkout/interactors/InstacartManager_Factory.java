/*
 * Creates InstacartManager objects for Dagger from a CheckoutService provider and a TaltelinBanner
 * provider. get pulls one value from each and passes them to newInstance, which is the same
 * constructor call and can be used without providers.
 */
package com.taltelin.mobile.checkout.interactors;

import com.taltelin.mobile.checkout.CheckoutService;
import com.taltelin.mobile.context.TaltelinBanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstacartManager_Factory implements Factory<InstacartManager> {
  private final Provider<CheckoutService> checkoutServiceProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  public InstacartManager_Factory(Provider<CheckoutService> checkoutServiceProvider,
      Provider<TaltelinBanner> bannerProvider) {
    this.checkoutServiceProvider = checkoutServiceProvider;
    this.bannerProvider = bannerProvider;
  }

  @Override
  public InstacartManager get() {
    // The checkout service comes first and the banner second, matching the constructor's order.
    return newInstance(checkoutServiceProvider.get(), bannerProvider.get());
  }

  public static InstacartManager_Factory create(
      Provider<CheckoutService> checkoutServiceProvider, Provider<TaltelinBanner> bannerProvider) {
    return new InstacartManager_Factory(checkoutServiceProvider, bannerProvider);
  }

  public static InstacartManager newInstance(CheckoutService checkoutService,
      TaltelinBanner banner) {
    return new InstacartManager(checkoutService, banner);
  }
}

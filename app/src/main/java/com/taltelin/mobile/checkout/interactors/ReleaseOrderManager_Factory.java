/*
 * Wraps a single CheckoutService provider so Dagger can build ReleaseOrderManager objects. get
 * reads the provider, and newInstance passes that service to the manager's constructor.
 */
package com.taltelin.mobile.checkout.interactors;

import com.taltelin.mobile.checkout.CheckoutService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReleaseOrderManager_Factory implements Factory<ReleaseOrderManager> {
  private final Provider<CheckoutService> checkoutServiceProvider;

  public ReleaseOrderManager_Factory(Provider<CheckoutService> checkoutServiceProvider) {
    this.checkoutServiceProvider = checkoutServiceProvider;
  }

  @Override
  public ReleaseOrderManager get() {
    // The provider is read on every call rather than once in the constructor, so each manager gets
    // whatever the binding yields at that moment.
    return newInstance(checkoutServiceProvider.get());
  }

  public static ReleaseOrderManager_Factory create(
      Provider<CheckoutService> checkoutServiceProvider) {
    return new ReleaseOrderManager_Factory(checkoutServiceProvider);
  }

  public static ReleaseOrderManager newInstance(CheckoutService checkoutService) {
    return new ReleaseOrderManager(checkoutService);
  }
}

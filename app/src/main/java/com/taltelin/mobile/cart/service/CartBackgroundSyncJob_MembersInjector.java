/*
 * Injects the cart Retrofit endpoint into an existing CartBackgroundSyncJob for Dagger.
 * injectMembers resolves the single provider and delegates to the static setter, which writes the
 * field directly.
 */
package com.taltelin.mobile.cart.service;

import com.taltelin.mobile.cart.service.endpoint.CartRetrofitEndPoint;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CartBackgroundSyncJob_MembersInjector implements MembersInjector<CartBackgroundSyncJob> {
  private final Provider<CartRetrofitEndPoint> cartRetrofitEndPointProvider;

  public CartBackgroundSyncJob_MembersInjector(
      Provider<CartRetrofitEndPoint> cartRetrofitEndPointProvider) {
    this.cartRetrofitEndPointProvider = cartRetrofitEndPointProvider;
  }

  public static MembersInjector<CartBackgroundSyncJob> create(
      Provider<CartRetrofitEndPoint> cartRetrofitEndPointProvider) {
    return new CartBackgroundSyncJob_MembersInjector(cartRetrofitEndPointProvider);
  }

  @Override
  public void injectMembers(CartBackgroundSyncJob instance) {
    // The provider is resolved again on every call, so injecting the same job twice replaces its
    // endpoint with whatever the provider returns at that point.
    injectCartRetrofitEndPoint(instance, cartRetrofitEndPointProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.cart.service.CartBackgroundSyncJob.cartRetrofitEndPoint")
  public static void injectCartRetrofitEndPoint(CartBackgroundSyncJob instance,
      CartRetrofitEndPoint cartRetrofitEndPoint) {
    instance.cartRetrofitEndPoint = cartRetrofitEndPoint;
  }
}

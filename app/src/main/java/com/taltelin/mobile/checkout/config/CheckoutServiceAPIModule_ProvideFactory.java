/*
 * Produces a CheckoutService by handing a Retrofit from its provider to the provide method of the
 * CheckoutServiceAPIModule singleton, once per get().
 */
package com.taltelin.mobile.checkout.config;

import com.taltelin.mobile.checkout.CheckoutService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CheckoutServiceAPIModule_ProvideFactory implements Factory<CheckoutService> {
  private final Provider<Retrofit> retrofitProvider;

  public CheckoutServiceAPIModule_ProvideFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CheckoutService get() {
    return provide(retrofitProvider.get());
  }

  public static CheckoutServiceAPIModule_ProvideFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new CheckoutServiceAPIModule_ProvideFactory(retrofitProvider);
  }

  public static CheckoutService provide(Retrofit retrofit) {
    // The module is reached through its INSTANCE field rather than by a static call, and a null
    // return becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(CheckoutServiceAPIModule.INSTANCE.provide(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

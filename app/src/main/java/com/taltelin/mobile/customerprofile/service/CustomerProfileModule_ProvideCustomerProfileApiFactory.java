/*
 * Supplies a CustomerProfileApi to Dagger by taking a Retrofit from its provider on each get()
 * call and passing it to CustomerProfileModule.provideCustomerProfileApi. The static create method
 * builds the factory, and the static provideCustomerProfileApi can be called directly when a
 * Retrofit is already at hand.
 */
package com.taltelin.mobile.customerprofile.service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CustomerProfileModule_ProvideCustomerProfileApiFactory implements Factory<CustomerProfileApi> {
  private final CustomerProfileModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CustomerProfileModule_ProvideCustomerProfileApiFactory(CustomerProfileModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CustomerProfileApi get() {
    // A Retrofit is requested from the provider on every call, so whether instances are shared
    // depends on that provider's scope.
    return provideCustomerProfileApi(module, retrofitProvider.get());
  }

  public static CustomerProfileModule_ProvideCustomerProfileApiFactory create(
      CustomerProfileModule module, Provider<Retrofit> retrofitProvider) {
    return new CustomerProfileModule_ProvideCustomerProfileApiFactory(module, retrofitProvider);
  }

  public static CustomerProfileApi provideCustomerProfileApi(CustomerProfileModule instance,
      Retrofit retrofit) {
    // If the module returns null, checkNotNull throws with this message rather than passing null
    // on to the caller.
    return Preconditions.checkNotNull(instance.provideCustomerProfileApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies CustomerProfileWebServiceAdapter instances to Dagger. get() resolves a
 * CustomerProfileApi from the stored provider and passes it to newInstance, which calls the
 * adapter's injected constructor, so every get() returns a new adapter.
 */
package com.taltelin.mobile.customerprofile.service.ws;

import com.taltelin.mobile.customerprofile.service.CustomerProfileApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerProfileWebServiceAdapter_Factory implements Factory<CustomerProfileWebServiceAdapter> {
  private final Provider<CustomerProfileApi> customerProfileApiProvider;

  public CustomerProfileWebServiceAdapter_Factory(
      Provider<CustomerProfileApi> customerProfileApiProvider) {
    this.customerProfileApiProvider = customerProfileApiProvider;
  }

  @Override
  public CustomerProfileWebServiceAdapter get() {
    // The API is fetched from the provider on each call and is not cached in this factory.
    return newInstance(customerProfileApiProvider.get());
  }

  public static CustomerProfileWebServiceAdapter_Factory create(
      Provider<CustomerProfileApi> customerProfileApiProvider) {
    return new CustomerProfileWebServiceAdapter_Factory(customerProfileApiProvider);
  }

  /**
   * Builds an adapter from an API the caller already holds, without any Provider.
   */
  public static CustomerProfileWebServiceAdapter newInstance(
      CustomerProfileApi customerProfileApi) {
    return new CustomerProfileWebServiceAdapter(customerProfileApi);
  }
}

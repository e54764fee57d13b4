/*
 * Dagger-generated injector that sets the service's one @Inject field, the customer profile web
 * service adapter, from a provider; injectMembers resolves the provider on each call and passes
 * the result to the static setter.
 */
package com.taltelin.mobile.user.service;

import com.taltelin.mobile.customerprofile.service.ws.CustomerProfileWebServiceAdapter;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MappedGUIDIntentService_MembersInjector
    implements MembersInjector<MappedGUIDIntentService> {
  /**
   * Held unresolved until injectMembers runs.
   */
  private final Provider<CustomerProfileWebServiceAdapter> customerProfileWebServiceAdapterProvider;

  public MappedGUIDIntentService_MembersInjector(
      Provider<CustomerProfileWebServiceAdapter> customerProfileWebServiceAdapterProvider) {
    this.customerProfileWebServiceAdapterProvider = customerProfileWebServiceAdapterProvider;
  }

  public static MembersInjector<MappedGUIDIntentService> create(
      Provider<CustomerProfileWebServiceAdapter> customerProfileWebServiceAdapterProvider) {
    return new MappedGUIDIntentService_MembersInjector(customerProfileWebServiceAdapterProvider);
  }

  @Override
  public void injectMembers(MappedGUIDIntentService instance) {
    injectCustomerProfileWebServiceAdapter(instance, customerProfileWebServiceAdapterProvider.get());
  }

  /**
   * Writes the package-private field directly, which works only because this class is in the same
   * package as the service.
   */
  @InjectedFieldSignature("com.taltelin.mobile.user.service.MappedGUIDIntentService.customerProfileWebServiceAdapter")
  public static void injectCustomerProfileWebServiceAdapter(MappedGUIDIntentService instance,
      CustomerProfileWebServiceAdapter customerProfileWebServiceAdapter) {
    instance.customerProfileWebServiceAdapter = customerProfileWebServiceAdapter;
  }
}

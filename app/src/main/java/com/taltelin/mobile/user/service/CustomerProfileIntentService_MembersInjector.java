/*
 * Dagger-generated injector that fills the service's two @Inject fields, the web service adapter
 * and the modality manager, from providers. injectMembers resolves each provider once per call and
 * hands the result to a static setter. The setters are public and static, so they can also be
 * called directly with ready instances.
 */
package com.taltelin.mobile.user.service;

import com.taltelin.mobile.customerprofile.service.ws.CustomerProfileWebServiceAdapter;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CustomerProfileIntentService_MembersInjector
    implements MembersInjector<CustomerProfileIntentService> {
  /**
   * Both providers are stored unresolved; their get() runs only inside injectMembers.
   */
  private final Provider<CustomerProfileWebServiceAdapter> customerProfileWebServiceAdapterProvider;

  private final Provider<UserModalityManager> modalityManagerProvider;

  public CustomerProfileIntentService_MembersInjector(
      Provider<CustomerProfileWebServiceAdapter> customerProfileWebServiceAdapterProvider,
      Provider<UserModalityManager> modalityManagerProvider) {
    this.customerProfileWebServiceAdapterProvider = customerProfileWebServiceAdapterProvider;
    this.modalityManagerProvider = modalityManagerProvider;
  }

  public static MembersInjector<CustomerProfileIntentService> create(
      Provider<CustomerProfileWebServiceAdapter> customerProfileWebServiceAdapterProvider,
      Provider<UserModalityManager> modalityManagerProvider) {
    return new CustomerProfileIntentService_MembersInjector(customerProfileWebServiceAdapterProvider, modalityManagerProvider);
  }

  /**
   * Sets the adapter and then the modality manager, resolving both providers again on each call.
   */
  @Override
  public void injectMembers(CustomerProfileIntentService instance) {
    injectCustomerProfileWebServiceAdapter(instance, customerProfileWebServiceAdapterProvider.get());
    injectModalityManager(instance, modalityManagerProvider.get());
  }

  /**
   * The annotation records the fully qualified field this setter writes; direct access to that
   * package-private field works only because this class shares the service's package.
   */
  @InjectedFieldSignature("com.taltelin.mobile.user.service.CustomerProfileIntentService.customerProfileWebServiceAdapter")
  public static void injectCustomerProfileWebServiceAdapter(CustomerProfileIntentService instance,
      CustomerProfileWebServiceAdapter customerProfileWebServiceAdapter) {
    instance.customerProfileWebServiceAdapter = customerProfileWebServiceAdapter;
  }

  @InjectedFieldSignature("com.taltelin.mobile.user.service.CustomerProfileIntentService.modalityManager")
  public static void injectModalityManager(CustomerProfileIntentService instance,
      UserModalityManager modalityManager) {
    instance.modalityManager = modalityManager;
  }
}

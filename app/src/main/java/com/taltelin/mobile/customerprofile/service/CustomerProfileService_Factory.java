/*
 * Builds CustomerProfileService instances for Dagger from ten dependency providers. The
 * constructor, or the static create method, only stores the providers. get() resolves each
 * provider at call time and forwards the results to newInstance, which calls the service
 * constructor, so every get() yields a new service. The argument order in get(), create and
 * newInstance must match the service constructor's parameter order.
 */
package com.taltelin.mobile.customerprofile.service;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.modality.ModalityProvider;
import com.taltelin.mobile.store.StoreManagerComponent;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.user.pid.UserPidComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerProfileService_Factory implements Factory<CustomerProfileService> {
  /**
   * Each field holds a Provider rather than the dependency itself. That defers resolution until
   * get() and leaves any scoping to the provider.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider;

  private final Provider<CustomerProfileApi> customerProfileApiProvider;

  /**
   * Despite its name, this field wraps a Provider of ModalityProvider. get() unwraps it once to
   * obtain the ModalityProvider that the service receives.
   */
  private final Provider<ModalityProvider> modalityProvider;

  private final Provider<StoreManagerComponent> storeManagerComponentProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider;

  private final Provider<UserPidComponent> userPidComponentProvider;

  /**
   * The constructor only stores references. It neither checks for null nor calls any provider, so
   * a null provider fails later, when get() dereferences it.
   */
  public CustomerProfileService_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<CustomerProfileApi> customerProfileApiProvider,
      Provider<ModalityProvider> modalityProvider,
      Provider<StoreManagerComponent> storeManagerComponentProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider,
      Provider<UserPidComponent> userPidComponentProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.taltelinPreferencesManagerProvider = taltelinPreferencesManagerProvider;
    this.customerProfileApiProvider = customerProfileApiProvider;
    this.modalityProvider = modalityProvider;
    this.storeManagerComponentProvider = storeManagerComponentProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.taltelinUserManagerComponentProvider = taltelinUserManagerComponentProvider;
    this.userPidComponentProvider = userPidComponentProvider;
  }

  @Override
  public CustomerProfileService get() {
    // Java evaluates these provider calls left to right in constructor-parameter order. If any
    // get() throws, construction stops and the exception propagates to the caller.
    return newInstance(taltelinContextProvider.get(), taltelinPreferencesManagerProvider.get(), customerProfileApiProvider.get(), modalityProvider.get(), storeManagerComponentProvider.get(), customerProfileRepositoryProvider.get(), analyticsManagerProvider.get(), configurationComponentProvider.get(), taltelinUserManagerComponentProvider.get(), userPidComponentProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It takes the same ten providers in the same
   * order.
   */
  public static CustomerProfileService_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<CustomerProfileApi> customerProfileApiProvider,
      Provider<ModalityProvider> modalityProvider,
      Provider<StoreManagerComponent> storeManagerComponentProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider,
      Provider<UserPidComponent> userPidComponentProvider) {
    return new CustomerProfileService_Factory(taltelinContextProvider, taltelinPreferencesManagerProvider, customerProfileApiProvider, modalityProvider, storeManagerComponentProvider, customerProfileRepositoryProvider, analyticsManagerProvider, configurationComponentProvider, taltelinUserManagerComponentProvider, userPidComponentProvider);
  }

  /**
   * Takes dependencies that are already resolved, so it builds a service without touching any
   * Provider. get() routes through it after unwrapping the providers.
   */
  public static CustomerProfileService newInstance(TaltelinContext taltelinContext,
      TaltelinPreferencesManager taltelinPreferencesManager,
      CustomerProfileApi customerProfileApi, ModalityProvider modalityProvider,
      StoreManagerComponent storeManagerComponent,
      CustomerProfileRepository customerProfileRepository, AnalyticsManager analyticsManager,
      ConfigurationComponent configurationComponent,
      TaltelinUserManagerComponent taltelinUserManagerComponent,
      UserPidComponent userPidComponent) {
    // Arguments pass straight through in order. A change to CustomerProfileService's constructor
    // signature therefore needs matching changes here, in get(), in create() and in the
    // constructor of this factory.
    return new CustomerProfileService(taltelinContext, taltelinPreferencesManager, customerProfileApi, modalityProvider, storeManagerComponent, customerProfileRepository, analyticsManager, configurationComponent, taltelinUserManagerComponent, userPidComponent);
  }
}

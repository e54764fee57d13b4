/*
 * Builds CustomerProfileDatabaseHelper instances for Dagger from four Providers, one for each
 * constructor argument. create wraps the providers in a factory. Each get then asks every provider
 * for a value, in the order repository, user manager, API, context, and passes them to
 * newInstance, which calls the constructor. No helper is cached here, so each get call constructs
 * a new one.
 */
package com.taltelin.mobile.customerprofile.util;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.customerprofile.service.CustomerProfileApi;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerProfileDatabaseHelper_Factory implements Factory<CustomerProfileDatabaseHelper> {
  private final Provider<CustomerProfileRepository> repoProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<CustomerProfileApi> customerProfileApiProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  public CustomerProfileDatabaseHelper_Factory(Provider<CustomerProfileRepository> repoProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<CustomerProfileApi> customerProfileApiProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.repoProvider = repoProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
    this.customerProfileApiProvider = customerProfileApiProvider;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public CustomerProfileDatabaseHelper get() {
    // The providers are read on every call rather than when the factory is built, so the helper
    // receives whatever each provider returns at that moment.
    return newInstance(repoProvider.get(), userManagerComponentProvider.get(), customerProfileApiProvider.get(), taltelinContextProvider.get());
  }

  public static CustomerProfileDatabaseHelper_Factory create(
      Provider<CustomerProfileRepository> repoProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<CustomerProfileApi> customerProfileApiProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    return new CustomerProfileDatabaseHelper_Factory(repoProvider, userManagerComponentProvider, customerProfileApiProvider, taltelinContextProvider);
  }

  /**
   * Static path that skips the providers. Callers that already hold the four dependencies can
   * build the helper directly, and get also goes through here.
   */
  public static CustomerProfileDatabaseHelper newInstance(
      CustomerProfileRepository repo, TaltelinUserManagerComponent userManagerComponent,
      CustomerProfileApi customerProfileApi, TaltelinContext taltelinContext) {
    return new CustomerProfileDatabaseHelper(repo, userManagerComponent, customerProfileApi, taltelinContext);
  }
}

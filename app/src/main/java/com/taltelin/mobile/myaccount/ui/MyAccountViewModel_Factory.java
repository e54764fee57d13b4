/*
 * Builds MyAccountViewModel instances for Dagger from eleven providers of its dependencies. The
 * constructor or create only stores the providers, and no dependency is fetched until get runs.
 * get asks every provider for a value in constructor order and hands the values to newInstance,
 * which calls the MyAccountViewModel constructor. Because newInstance uses new, each get call
 * yields a separate view model. Whether the dependencies themselves are shared depends on how each
 * provider is bound.
 */
package com.taltelin.mobile.myaccount.ui;

import android.content.Context;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.communications.service.MobileCommunicationsService;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.customerprofile.service.CustomerProfileService;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.myaccount.service.AccountsService;
import com.taltelin.mobile.oauth.service.OAuthService;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.user.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyAccountViewModel_Factory implements Factory<MyAccountViewModel> {
  /**
   * Providers are held instead of values, so each dependency is resolved only at the moment a view
   * model is requested, not when the factory is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CustomerProfileService> customerProfileServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<OAuthService> oAuthServiceProvider;

  private final Provider<AccountsService> accountsServiceProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<MobileCommunicationsService> mobileCommunicationsServiceProvider;

  private final Provider<Telemeter> telemeterProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  /**
   * Assigns each provider to the field of the same name. No provider is called or checked for null
   * here, so a null provider fails only later, with a NullPointerException, when get dereferences
   * it.
   */
  public MyAccountViewModel_Factory(Provider<Context> contextProvider,
      Provider<CustomerProfileService> customerProfileServiceProvider,
      Provider<UserService> userServiceProvider, Provider<OAuthService> oAuthServiceProvider,
      Provider<AccountsService> accountsServiceProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<MobileCommunicationsService> mobileCommunicationsServiceProvider,
      Provider<Telemeter> telemeterProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider) {
    this.contextProvider = contextProvider;
    this.customerProfileServiceProvider = customerProfileServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.oAuthServiceProvider = oAuthServiceProvider;
    this.accountsServiceProvider = accountsServiceProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.mobileCommunicationsServiceProvider = mobileCommunicationsServiceProvider;
    this.telemeterProvider = telemeterProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
  }

  /**
   * Evaluates the eleven providers left to right. If one throws, creation stops before the
   * constructor runs and the later providers are never asked. Nothing is cached, so repeated calls
   * build repeated view models.
   */
  @Override
  public MyAccountViewModel get() {
    return newInstance(contextProvider.get(), customerProfileServiceProvider.get(), userServiceProvider.get(), oAuthServiceProvider.get(), accountsServiceProvider.get(), configurationComponentProvider.get(), userModalityManagerProvider.get(), customerProfileRepositoryProvider.get(), mobileCommunicationsServiceProvider.get(), telemeterProvider.get(), userManagerComponentProvider.get());
  }

  /**
   * Static entry equivalent to the public constructor. It returns the concrete factory type, which
   * callers can still use as a Factory of MyAccountViewModel.
   */
  public static MyAccountViewModel_Factory create(Provider<Context> contextProvider,
      Provider<CustomerProfileService> customerProfileServiceProvider,
      Provider<UserService> userServiceProvider, Provider<OAuthService> oAuthServiceProvider,
      Provider<AccountsService> accountsServiceProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<MobileCommunicationsService> mobileCommunicationsServiceProvider,
      Provider<Telemeter> telemeterProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider) {
    return new MyAccountViewModel_Factory(contextProvider, customerProfileServiceProvider, userServiceProvider, oAuthServiceProvider, accountsServiceProvider, configurationComponentProvider, userModalityManagerProvider, customerProfileRepositoryProvider, mobileCommunicationsServiceProvider, telemeterProvider, userManagerComponentProvider);
  }

  /**
   * Takes already resolved dependencies, so a caller can build the view model without any
   * providers. The argument list mirrors the MyAccountViewModel constructor one to one. A change
   * to that constructor must be carried into this signature, into get, into the fields and into
   * both create and the constructor above.
   */
  public static MyAccountViewModel newInstance(Context context,
      CustomerProfileService customerProfileService, UserService userService,
      OAuthService oAuthService, AccountsService accountsService,
      ConfigurationComponent configurationComponent, UserModalityManager userModalityManager,
      CustomerProfileRepository customerProfileRepository,
      MobileCommunicationsService mobileCommunicationsService, Telemeter telemeter,
      TaltelinUserManagerComponent userManagerComponent) {
    return new MyAccountViewModel(context, customerProfileService, userService, oAuthService, accountsService, configurationComponent, userModalityManager, customerProfileRepository, mobileCommunicationsService, telemeter, userManagerComponent);
  }
}

/*
 * Builds PharmacyLoginViewModel objects for Dagger from nine providers. The constructor, or the
 * static create method, stores the providers. Each get() resolves all nine providers in parameter
 * order and passes the values to newInstance, which calls the view model constructor. No instance
 * is cached here, so two get() calls give two separate view models, each with whatever objects the
 * providers return at that moment. newInstance can also be called directly when the nine
 * dependencies are already available.
 */
package com.taltelin.mobile.pharmacy.newsignin;

import android.content.Context;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.fingerprint.FingerprintSigninManager;
import com.taltelin.mobile.pharmacy.service.ws.PatientProfilesWebServiceAdapter;
import com.taltelin.mobile.pharmacy.service.ws.PharmacyAuthenticationWebServiceAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PharmacyLoginViewModel_Factory implements Factory<PharmacyLoginViewModel> {
  /**
   * Each field holds a provider, not a resolved value, so nothing is looked up until get() is
   * called.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ConfigurationClient> configurationClientProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<PharmacyAuthenticationWebServiceAdapter> authWebServiceAdapterProvider;

  private final Provider<PatientProfilesWebServiceAdapter> profileWebServiceAdapterProvider;

  private final Provider<FingerprintSigninManager> fingerprintSignInManagerProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  /**
   * The Context handed to the view model is whatever this provider's binding supplies; this class
   * does not choose between application and activity contexts.
   */
  private final Provider<Context> appContextProvider;

  public PharmacyLoginViewModel_Factory(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ConfigurationClient> configurationClientProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<PharmacyAuthenticationWebServiceAdapter> authWebServiceAdapterProvider,
      Provider<PatientProfilesWebServiceAdapter> profileWebServiceAdapterProvider,
      Provider<FingerprintSigninManager> fingerprintSignInManagerProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<Context> appContextProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.configurationClientProvider = configurationClientProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.authWebServiceAdapterProvider = authWebServiceAdapterProvider;
    this.profileWebServiceAdapterProvider = profileWebServiceAdapterProvider;
    this.fingerprintSignInManagerProvider = fingerprintSignInManagerProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PharmacyLoginViewModel get() {
    // All nine providers are resolved before the constructor runs. If one of them throws, no view
    // model is created. Providers resolved earlier in the argument list may already have produced
    // their objects by then. The argument order here must match newInstance exactly.
    return newInstance(taltelinContextProvider.get(), analyticsManagerProvider.get(), configurationClientProvider.get(), configurationComponentProvider.get(), authWebServiceAdapterProvider.get(), profileWebServiceAdapterProvider.get(), fingerprintSignInManagerProvider.get(), customerProfileRepositoryProvider.get(), appContextProvider.get());
  }

  public static PharmacyLoginViewModel_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ConfigurationClient> configurationClientProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<PharmacyAuthenticationWebServiceAdapter> authWebServiceAdapterProvider,
      Provider<PatientProfilesWebServiceAdapter> profileWebServiceAdapterProvider,
      Provider<FingerprintSigninManager> fingerprintSignInManagerProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<Context> appContextProvider) {
    // Only wraps the providers; nothing is resolved until get().
    return new PharmacyLoginViewModel_Factory(taltelinContextProvider, analyticsManagerProvider, configurationClientProvider, configurationComponentProvider, authWebServiceAdapterProvider, profileWebServiceAdapterProvider, fingerprintSignInManagerProvider, customerProfileRepositoryProvider, appContextProvider);
  }

  /**
   * Passes its arguments through positionally to the view model constructor. It creates a new
   * object on every call and keeps no reference to it.
   */
  public static PharmacyLoginViewModel newInstance(TaltelinContext taltelinContext,
      AnalyticsManager analyticsManager, ConfigurationClient configurationClient,
      ConfigurationComponent configurationComponent,
      PharmacyAuthenticationWebServiceAdapter authWebServiceAdapter,
      PatientProfilesWebServiceAdapter profileWebServiceAdapter,
      FingerprintSigninManager fingerprintSignInManager,
      CustomerProfileRepository customerProfileRepository, Context appContext) {
    return new PharmacyLoginViewModel(taltelinContext, analyticsManager, configurationClient, configurationComponent, authWebServiceAdapter, profileWebServiceAdapter, fingerprintSignInManager, customerProfileRepository, appContext);
  }
}

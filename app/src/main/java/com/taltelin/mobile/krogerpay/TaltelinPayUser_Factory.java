/*
 * Builds TaltelinPayUser objects for Dagger from four providers: preferences, customer profile
 * repository, fingerprint sign-in manager and configuration component. create and the constructor
 * only store the providers; get resolves them and passes the results to newInstance, which calls
 * the TaltelinPayUser constructor. The static newInstance also lets code that already holds the
 * four dependencies build a user without going through providers.
 */
package com.taltelin.mobile.krogerpay;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.fingerprint.FingerprintSigninManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/** A creation factory for {@link TaltelinPayUser}. */
public final class TaltelinPayUser_Factory implements Factory<TaltelinPayUser> {
  private final Provider<TaltelinPreferencesManager> preferencesProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<FingerprintSigninManager> fingerprintSignInManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  /**
   * Keeps references only; because no provider is called here, building the factory never forces
   * creation of the repository, sign-in manager or other dependencies.
   */
  public TaltelinPayUser_Factory(
      Provider<TaltelinPreferencesManager> preferencesProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<FingerprintSigninManager> fingerprintSignInManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.preferencesProvider = preferencesProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.fingerprintSignInManagerProvider = fingerprintSignInManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  /**
   * Each call resolves all four providers and builds a fresh TaltelinPayUser. This factory caches
   * neither the user nor its dependencies.
   */
  @Override
  public TaltelinPayUser get() {
    // Java evaluates these arguments left to right, so preferences are obtained before the
    // repository, the sign-in manager and the configuration component.
    return newInstance(
        preferencesProvider.get(),
        customerProfileRepositoryProvider.get(),
        fingerprintSignInManagerProvider.get(),
        configurationComponentProvider.get());
  }

  /**
   * Equivalent to the constructor and adds no checks, so a null provider is stored as given and
   * only throws when get calls it.
   */
  public static TaltelinPayUser_Factory create(
      Provider<TaltelinPreferencesManager> preferencesProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<FingerprintSigninManager> fingerprintSignInManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new TaltelinPayUser_Factory(
        preferencesProvider,
        customerProfileRepositoryProvider,
        fingerprintSignInManagerProvider,
        configurationComponentProvider);
  }

  /**
   * Arguments pass straight to the TaltelinPayUser constructor in this order. All four types differ,
   * so a mismatched order fails to compile rather than wiring the wrong object.
   */
  public static TaltelinPayUser newInstance(
      TaltelinPreferencesManager preferences,
      CustomerProfileRepository customerProfileRepository,
      FingerprintSigninManager fingerprintSignInManager,
      ConfigurationComponent configurationComponent) {
    return new TaltelinPayUser(
        preferences,
        customerProfileRepository,
        fingerprintSignInManager,
        configurationComponent);
  }
}

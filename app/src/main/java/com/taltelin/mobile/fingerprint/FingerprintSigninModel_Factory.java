/*
 * Assembles FingerprintSigninModel from six dependencies: the sign-in manager, the preferences
 * manager, the banner, a KeyStore, a KeyGenerator and a Context. The providers are captured at
 * construction and read only inside get(). get() calls each provider once per request, in
 * constructor order, and hands the values to newInstance. Whether a value is shared or fresh
 * depends on how that provider is bound, not on this factory.
 */
package com.taltelin.mobile.fingerprint;

import android.content.Context;

import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinPreferencesManager;

import dagger.internal.Factory;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.inject.Provider;

public final class FingerprintSigninModel_Factory implements Factory<FingerprintSigninModel> {
  private final Provider<FingerprintSigninManager> fingerprintSigninManagerProvider;

  private final Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  /**
   * Any KeyStore binding satisfies this provider. The factory does not check which type of store
   * it supplies.
   */
  private final Provider<KeyStore> androidKeyStoreProvider;

  private final Provider<KeyGenerator> keyGeneratorProvider;

  private final Provider<Context> contextProvider;

  public FingerprintSigninModel_Factory(
      Provider<FingerprintSigninManager> fingerprintSigninManagerProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<KeyStore> androidKeyStoreProvider, Provider<KeyGenerator> keyGeneratorProvider,
      Provider<Context> contextProvider) {
    this.fingerprintSigninManagerProvider = fingerprintSigninManagerProvider;
    this.taltelinPreferencesManagerProvider = taltelinPreferencesManagerProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.androidKeyStoreProvider = androidKeyStoreProvider;
    this.keyGeneratorProvider = keyGeneratorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FingerprintSigninModel get() {
    // Java evaluates the six provider calls left to right, so an exception from an earlier
    // provider means the later providers are never called.
    return newInstance(fingerprintSigninManagerProvider.get(), taltelinPreferencesManagerProvider.get(), taltelinBannerProvider.get(), androidKeyStoreProvider.get(), keyGeneratorProvider.get(), contextProvider.get());
  }

  public static FingerprintSigninModel_Factory create(
      Provider<FingerprintSigninManager> fingerprintSigninManagerProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<KeyStore> androidKeyStoreProvider, Provider<KeyGenerator> keyGeneratorProvider,
      Provider<Context> contextProvider) {
    return new FingerprintSigninModel_Factory(fingerprintSigninManagerProvider, taltelinPreferencesManagerProvider, taltelinBannerProvider, androidKeyStoreProvider, keyGeneratorProvider, contextProvider);
  }

  /**
   * The arguments go to the model's constructor unchanged and in the same order, so the two
   * parameter lists have to be edited together.
   */
  public static FingerprintSigninModel newInstance(
      FingerprintSigninManager fingerprintSigninManager,
      TaltelinPreferencesManager taltelinPreferencesManager, TaltelinBanner taltelinBanner,
      KeyStore androidKeyStore, KeyGenerator keyGenerator, Context context) {
    return new FingerprintSigninModel(fingerprintSigninManager, taltelinPreferencesManager, taltelinBanner, androidKeyStore, keyGenerator, context);
  }
}

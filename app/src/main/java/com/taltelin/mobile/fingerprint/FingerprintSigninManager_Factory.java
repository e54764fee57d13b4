/*
 * Builds FingerprintSigninManager objects for Dagger from three providers: an Android Context, the
 * preferences manager and the FingerprintManager. The factory only stores these providers and
 * resolves nothing until get() runs. Each get() asks every provider again and constructs a new
 * manager.
 */
package com.taltelin.mobile.fingerprint;

import android.content.Context;

import com.taltelin.mobile.context.TaltelinPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FingerprintSigninManager_Factory implements Factory<FingerprintSigninManager> {
  private final Provider<Context> contextProvider;

  private final Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider;

  private final Provider<FingerprintManager> fingerprintManagerProvider;

  public FingerprintSigninManager_Factory(Provider<Context> contextProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<FingerprintManager> fingerprintManagerProvider) {
    this.contextProvider = contextProvider;
    this.taltelinPreferencesManagerProvider = taltelinPreferencesManagerProvider;
    this.fingerprintManagerProvider = fingerprintManagerProvider;
  }

  @Override
  public FingerprintSigninManager get() {
    // The providers are read in the constructor's parameter order: context, preferences manager,
    // then fingerprint manager.
    return newInstance(contextProvider.get(), taltelinPreferencesManagerProvider.get(), fingerprintManagerProvider.get());
  }

  public static FingerprintSigninManager_Factory create(Provider<Context> contextProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<FingerprintManager> fingerprintManagerProvider) {
    return new FingerprintSigninManager_Factory(contextProvider, taltelinPreferencesManagerProvider, fingerprintManagerProvider);
  }

  /**
   * Builds a manager from dependencies the caller already holds, without using the providers.
   * get() also goes through this method.
   */
  public static FingerprintSigninManager newInstance(Context context,
      TaltelinPreferencesManager taltelinPreferencesManager, FingerprintManager fingerprintManager) {
    return new FingerprintSigninManager(context, taltelinPreferencesManager, fingerprintManager);
  }
}

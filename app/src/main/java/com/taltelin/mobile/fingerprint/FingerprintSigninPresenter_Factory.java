/*
 * Provides FingerprintSigninPresenter objects, each built from a FingerprintSigninContract.Model
 * that get() fetches from the stored provider. The presenter depends on the contract interface,
 * not on a concrete model, so it receives whatever Model binding the graph holds.
 */
package com.taltelin.mobile.fingerprint;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FingerprintSigninPresenter_Factory implements Factory<FingerprintSigninPresenter> {
  private final Provider<FingerprintSigninContract.Model> modelProvider;

  public FingerprintSigninPresenter_Factory(Provider<FingerprintSigninContract.Model> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public FingerprintSigninPresenter get() {
    return newInstance(modelProvider.get());
  }

  public static FingerprintSigninPresenter_Factory create(
      Provider<FingerprintSigninContract.Model> modelProvider) {
    return new FingerprintSigninPresenter_Factory(modelProvider);
  }

  public static FingerprintSigninPresenter newInstance(FingerprintSigninContract.Model model) {
    return new FingerprintSigninPresenter(model);
  }
}

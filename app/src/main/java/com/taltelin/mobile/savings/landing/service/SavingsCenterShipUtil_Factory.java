/*
 * Creates SavingsCenterShipUtil objects for Dagger from a single UserModalityManager provider,
 * asking that provider for a value on every get call.
 */
package com.taltelin.mobile.savings.landing.service;

import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavingsCenterShipUtil_Factory implements Factory<SavingsCenterShipUtil> {
  private final Provider<UserModalityManager> userModalityManagerProvider;

  public SavingsCenterShipUtil_Factory(
      Provider<UserModalityManager> userModalityManagerProvider) {
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  @Override
  public SavingsCenterShipUtil get() {
    return newInstance(userModalityManagerProvider.get());
  }

  public static SavingsCenterShipUtil_Factory create(
      Provider<UserModalityManager> userModalityManagerProvider) {
    return new SavingsCenterShipUtil_Factory(userModalityManagerProvider);
  }

  /**
   * The only call site of the SavingsCenterShipUtil constructor here, so a change to that
   * constructor must be mirrored in this signature.
   */
  public static SavingsCenterShipUtil newInstance(UserModalityManager userModalityManager) {
    return new SavingsCenterShipUtil(userModalityManager);
  }
}

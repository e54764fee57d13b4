/*
 * Dagger factory that builds a CouponShipUtil from a UserModalityManager. get asks the provider
 * for a manager and constructs a new CouponShipUtil on every call, so nothing is cached here.
 */
package com.taltelin.mobile.digitalcoupons.service;

import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CouponShipUtil_Factory implements Factory<CouponShipUtil> {
  private final Provider<UserModalityManager> userModalityManagerProvider;

  public CouponShipUtil_Factory(Provider<UserModalityManager> userModalityManagerProvider) {
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  @Override
  public CouponShipUtil get() {
    return newInstance(userModalityManagerProvider.get());
  }

  public static CouponShipUtil_Factory create(
      Provider<UserModalityManager> userModalityManagerProvider) {
    return new CouponShipUtil_Factory(userModalityManagerProvider);
  }

  // Lets callers build an instance from a manager they already hold, without a provider.
  public static CouponShipUtil newInstance(UserModalityManager userModalityManager) {
    return new CouponShipUtil(userModalityManager);
  }
}

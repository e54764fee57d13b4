/*
 * Supplies CouponWebServiceAdapter instances to Dagger. Each get() call pulls a CouponService and
 * a preferences manager from the stored providers and passes them through newInstance to the
 * adapter's constructor. create builds the factory, and newInstance builds the adapter directly
 * from the two values.
 */
package com.taltelin.mobile.digitalcoupons.service.ws;

import com.taltelin.mobile.context.TaltelinPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponWebServiceAdapter_Factory implements Factory<CouponWebServiceAdapter> {
  private final Provider<CouponService> apiProvider;

  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  public CouponWebServiceAdapter_Factory(Provider<CouponService> apiProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    this.apiProvider = apiProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public CouponWebServiceAdapter get() {
    // The providers are queried on every call and nothing is cached here, so whether instances are
    // shared depends on those providers.
    return newInstance(apiProvider.get(), preferencesManagerProvider.get());
  }

  public static CouponWebServiceAdapter_Factory create(Provider<CouponService> apiProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    return new CouponWebServiceAdapter_Factory(apiProvider, preferencesManagerProvider);
  }

  public static CouponWebServiceAdapter newInstance(CouponService api,
      TaltelinPreferencesManager preferencesManager) {
    return new CouponWebServiceAdapter(api, preferencesManager);
  }
}

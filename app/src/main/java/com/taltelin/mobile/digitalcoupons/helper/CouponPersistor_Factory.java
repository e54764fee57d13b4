/*
 * Supplies CouponPersistor instances for Dagger: it holds a Provider of CouponRepo and, on each
 * get, asks that provider for a repo and constructs a new CouponPersistor.
 */
package com.taltelin.mobile.digitalcoupons.helper;

import com.taltelin.mobile.digitalcoupons.repo.CouponRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponPersistor_Factory implements Factory<CouponPersistor> {
  private final Provider<CouponRepo> couponRepoProvider;

  public CouponPersistor_Factory(Provider<CouponRepo> couponRepoProvider) {
    this.couponRepoProvider = couponRepoProvider;
  }

  @Override
  public CouponPersistor get() {
    return newInstance(couponRepoProvider.get());
  }

  public static CouponPersistor_Factory create(Provider<CouponRepo> couponRepoProvider) {
    return new CouponPersistor_Factory(couponRepoProvider);
  }

  /**
   * Builds a persistor directly from a repo, with no provider lookup.
   */
  public static CouponPersistor newInstance(CouponRepo couponRepo) {
    return new CouponPersistor(couponRepo);
  }
}

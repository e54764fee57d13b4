/*
 * Supplies a CouponEspotDao to Dagger by deriving it from a CouponDatabase: get() resolves the
 * database through the injected provider, then the static provide method asks CouponProviderModule
 * for the DAO and throws if it is null.
 */
package com.taltelin.mobile.digitalcoupons.di;

import com.taltelin.mobile.coupon.db.CouponDatabase;
import com.taltelin.mobile.coupon.espot.db.CouponEspotDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CouponProviderModule_ProvideCouponEspotDao$coupon_provider_releaseFactory
    implements Factory<CouponEspotDao> {
  private final CouponProviderModule module;

  /**
   * Read only inside get() and never in the constructor, so building the factory does not build a
   * database.
   */
  private final Provider<CouponDatabase> couponDatabaseProvider;

  public CouponProviderModule_ProvideCouponEspotDao$coupon_provider_releaseFactory(
      CouponProviderModule module, Provider<CouponDatabase> couponDatabaseProvider) {
    this.module = module;
    this.couponDatabaseProvider = couponDatabaseProvider;
  }

  @Override
  public CouponEspotDao get() {
    return provideCouponEspotDao$coupon_provider_release(module, couponDatabaseProvider.get());
  }

  public static CouponProviderModule_ProvideCouponEspotDao$coupon_provider_releaseFactory create(
      CouponProviderModule module, Provider<CouponDatabase> couponDatabaseProvider) {
    return new CouponProviderModule_ProvideCouponEspotDao$coupon_provider_releaseFactory(
        module, couponDatabaseProvider);
  }

  public static CouponEspotDao provideCouponEspotDao$coupon_provider_release(
      CouponProviderModule instance, CouponDatabase couponDatabase) {
    // Callers outside the factory can use this static method directly with a database they already
    // hold, and the null check still applies.
    return Preconditions.checkNotNull(
        instance.provideCouponEspotDao$coupon_provider_release(couponDatabase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a BrowseCategoryDao to Dagger: get() first pulls a CouponDatabase from the injected
 * provider, then passes it with the held CouponProviderModule to the static provide method, which
 * calls the module and rejects a null result. The static create() and provide methods let callers
 * build the factory, or obtain one DAO, without keeping a factory instance.
 */
package com.taltelin.mobile.digitalcoupons.di;

import com.taltelin.mobile.coupon.browse.db.BrowseCategoryDao;
import com.taltelin.mobile.coupon.db.CouponDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CouponProviderModule_ProvideBrowseCategoryDao$coupon_provider_releaseFactory
    implements Factory<BrowseCategoryDao> {
  private final CouponProviderModule module;

  private final Provider<CouponDatabase> couponDatabaseProvider;

  public CouponProviderModule_ProvideBrowseCategoryDao$coupon_provider_releaseFactory(
      CouponProviderModule module, Provider<CouponDatabase> couponDatabaseProvider) {
    this.module = module;
    this.couponDatabaseProvider = couponDatabaseProvider;
  }

  @Override
  public BrowseCategoryDao get() {
    // The database provider is asked again on each call, so whether the DAO is built against a
    // shared or a fresh database depends on how that provider was bound.
    return provideBrowseCategoryDao$coupon_provider_release(module, couponDatabaseProvider.get());
  }

  public static CouponProviderModule_ProvideBrowseCategoryDao$coupon_provider_releaseFactory create(
      CouponProviderModule module, Provider<CouponDatabase> couponDatabaseProvider) {
    return new CouponProviderModule_ProvideBrowseCategoryDao$coupon_provider_releaseFactory(
        module, couponDatabaseProvider);
  }

  public static BrowseCategoryDao provideBrowseCategoryDao$coupon_provider_release(
      CouponProviderModule instance, CouponDatabase couponDatabase) {
    return Preconditions.checkNotNull(
        instance.provideBrowseCategoryDao$coupon_provider_release(couponDatabase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

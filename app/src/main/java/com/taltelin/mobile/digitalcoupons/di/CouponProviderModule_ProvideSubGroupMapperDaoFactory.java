/*
 * Supplies a CouponSubGroupMapperDao to Dagger from a CouponDatabase: get() resolves the database
 * via the injected provider, then provideSubGroupMapperDao asks the module for the mapper DAO and
 * rejects a null result with a NullPointerException.
 */
package com.taltelin.mobile.digitalcoupons.di;

import com.taltelin.mobile.coupon.db.CouponDatabase;
import com.taltelin.mobile.digitalcoupons.dao.CouponSubGroupMapperDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CouponProviderModule_ProvideSubGroupMapperDaoFactory implements Factory<CouponSubGroupMapperDao> {
  private final CouponProviderModule module;

  private final Provider<CouponDatabase> couponDatabaseProvider;

  public CouponProviderModule_ProvideSubGroupMapperDaoFactory(CouponProviderModule module,
      Provider<CouponDatabase> couponDatabaseProvider) {
    this.module = module;
    this.couponDatabaseProvider = couponDatabaseProvider;
  }

  @Override
  public CouponSubGroupMapperDao get() {
    // Nothing is cached here, so two get() calls make two provider calls and two module calls.
    return provideSubGroupMapperDao(module, couponDatabaseProvider.get());
  }

  public static CouponProviderModule_ProvideSubGroupMapperDaoFactory create(
      CouponProviderModule module, Provider<CouponDatabase> couponDatabaseProvider) {
    return new CouponProviderModule_ProvideSubGroupMapperDaoFactory(module, couponDatabaseProvider);
  }

  /**
   * Usable without a factory instance when a database is already at hand, and the null check still
   * guards the module's result.
   */
  public static CouponSubGroupMapperDao provideSubGroupMapperDao(CouponProviderModule instance,
      CouponDatabase couponDatabase) {
    return Preconditions.checkNotNull(instance.provideSubGroupMapperDao(couponDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}

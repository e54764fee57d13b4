/*
 * Supplies a FilterSubGroupDao to Dagger: get() asks the database provider for a CouponDatabase
 * and passes it with the stored module to provideFilterSubGroupDao, which returns the module's DAO
 * or throws when it is null.
 */
package com.taltelin.mobile.digitalcoupons.di;

import com.taltelin.mobile.coupon.db.CouponDatabase;
import com.taltelin.mobile.digitalcoupons.dao.FilterSubGroupDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CouponProviderModule_ProvideFilterSubGroupDaoFactory implements Factory<FilterSubGroupDao> {
  private final CouponProviderModule module;

  /**
   * Not resolved in the constructor; each get() calls this provider before the module, so the DAO
   * is always built against the database that call yields.
   */
  private final Provider<CouponDatabase> couponDatabaseProvider;

  public CouponProviderModule_ProvideFilterSubGroupDaoFactory(CouponProviderModule module,
      Provider<CouponDatabase> couponDatabaseProvider) {
    this.module = module;
    this.couponDatabaseProvider = couponDatabaseProvider;
  }

  @Override
  public FilterSubGroupDao get() {
    return provideFilterSubGroupDao(module, couponDatabaseProvider.get());
  }

  public static CouponProviderModule_ProvideFilterSubGroupDaoFactory create(
      CouponProviderModule module, Provider<CouponDatabase> couponDatabaseProvider) {
    return new CouponProviderModule_ProvideFilterSubGroupDaoFactory(module, couponDatabaseProvider);
  }

  public static FilterSubGroupDao provideFilterSubGroupDao(CouponProviderModule instance,
      CouponDatabase couponDatabase) {
    // The static form takes an already resolved database and skips the provider entirely.
    return Preconditions.checkNotNull(instance.provideFilterSubGroupDao(couponDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}

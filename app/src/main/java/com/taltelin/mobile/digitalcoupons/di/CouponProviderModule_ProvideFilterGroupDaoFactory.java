/*
 * Supplies a FilterGroupDao to Dagger from a CouponDatabase: get() resolves the database through
 * its provider, then provideFilterGroupDao calls the held module and throws a NullPointerException
 * if the module returns null.
 */
package com.taltelin.mobile.digitalcoupons.di;

import com.taltelin.mobile.coupon.db.CouponDatabase;
import com.taltelin.mobile.digitalcoupons.dao.FilterGroupDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CouponProviderModule_ProvideFilterGroupDaoFactory implements Factory<FilterGroupDao> {
  /**
   * Kept for the factory's lifetime and used on every get(); it must not be null, since the static
   * method calls it directly.
   */
  private final CouponProviderModule module;

  private final Provider<CouponDatabase> couponDatabaseProvider;

  public CouponProviderModule_ProvideFilterGroupDaoFactory(CouponProviderModule module,
      Provider<CouponDatabase> couponDatabaseProvider) {
    this.module = module;
    this.couponDatabaseProvider = couponDatabaseProvider;
  }

  @Override
  public FilterGroupDao get() {
    return provideFilterGroupDao(module, couponDatabaseProvider.get());
  }

  public static CouponProviderModule_ProvideFilterGroupDaoFactory create(CouponProviderModule module,
      Provider<CouponDatabase> couponDatabaseProvider) {
    // Equivalent to calling the constructor; neither the provider nor the module is called here.
    return new CouponProviderModule_ProvideFilterGroupDaoFactory(module, couponDatabaseProvider);
  }

  public static FilterGroupDao provideFilterGroupDao(CouponProviderModule instance,
      CouponDatabase couponDatabase) {
    return Preconditions.checkNotNull(instance.provideFilterGroupDao(couponDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a CouponDatabase to Dagger from a TaltelinContext: get() asks the context provider for
 * a value and hands it, with the stored module, to the static provideCouponDatabase, which calls
 * the module and fails fast on null.
 */
package com.taltelin.mobile.digitalcoupons.di;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.coupon.db.CouponDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a CouponDatabase from a TaltelinContext on every get(). Nothing here caches the result, so
 * repeated calls reach the module each time.
 */
public final class CouponProviderModule_ProvideCouponDatabaseFactory implements Factory<CouponDatabase> {
  private final CouponProviderModule module;

  private final Provider<TaltelinContext> taltelinContextProvider;

  public CouponProviderModule_ProvideCouponDatabaseFactory(CouponProviderModule module,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.module = module;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public CouponDatabase get() {
    // The context is fetched before the module runs, so a failure in the context provider surfaces
    // here and the module is never reached.
    return provideCouponDatabase(module, taltelinContextProvider.get());
  }

  public static CouponProviderModule_ProvideCouponDatabaseFactory create(CouponProviderModule module,
      Provider<TaltelinContext> taltelinContextProvider) {
    return new CouponProviderModule_ProvideCouponDatabaseFactory(module, taltelinContextProvider);
  }

  public static CouponDatabase provideCouponDatabase(CouponProviderModule instance,
      TaltelinContext taltelinContext) {
    // A null from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.provideCouponDatabase(taltelinContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}

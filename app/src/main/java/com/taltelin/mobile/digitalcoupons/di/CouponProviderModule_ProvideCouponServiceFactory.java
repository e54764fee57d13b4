/*
 * Supplies a CouponService to Dagger from a Retrofit instance: get() pulls Retrofit from its
 * provider and passes it with the module to provideCouponService, which returns the module's
 * service or throws on null.
 */
package com.taltelin.mobile.digitalcoupons.di;

import com.taltelin.mobile.digitalcoupons.service.ws.CouponService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CouponProviderModule_ProvideCouponServiceFactory
    implements Factory<CouponService> {
  private final CouponProviderModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CouponProviderModule_ProvideCouponServiceFactory(CouponProviderModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CouponService get() {
    // Retrofit is requested on each call, so each get() reaches the module again with whatever
    // instance that provider yields.
    return provideCouponService(module, retrofitProvider.get());
  }

  public static CouponProviderModule_ProvideCouponServiceFactory create(
      CouponProviderModule module, Provider<Retrofit> retrofitProvider) {
    // create() only wires the module and provider together; nothing is resolved until get() is
    // called.
    return new CouponProviderModule_ProvideCouponServiceFactory(module, retrofitProvider);
  }

  public static CouponService provideCouponService(CouponProviderModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideCouponService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a CouponEspotApi to Dagger through the module's provideCouponsToaApi method: get()
 * obtains Retrofit from the injected provider, and the static helper passes it to the module,
 * throwing if the module gives back null.
 */
package com.taltelin.mobile.digitalcoupons.di;

import com.taltelin.mobile.coupon.espot.api.CouponEspotApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CouponProviderModule_ProvideCouponsToaApi$coupon_provider_releaseFactory
    implements Factory<CouponEspotApi> {
  private final CouponProviderModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CouponProviderModule_ProvideCouponsToaApi$coupon_provider_releaseFactory(
      CouponProviderModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CouponEspotApi get() {
    // Retrofit is resolved first and the module call runs second; both happen on every get()
    // because nothing is stored.
    return provideCouponsToaApi$coupon_provider_release(module, retrofitProvider.get());
  }

  public static CouponProviderModule_ProvideCouponsToaApi$coupon_provider_releaseFactory create(
      CouponProviderModule module, Provider<Retrofit> retrofitProvider) {
    return new CouponProviderModule_ProvideCouponsToaApi$coupon_provider_releaseFactory(
        module, retrofitProvider);
  }

  /**
   * Static so the module method can be invoked with an existing Retrofit without constructing the
   * factory.
   */
  public static CouponEspotApi provideCouponsToaApi$coupon_provider_release(
      CouponProviderModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideCouponsToaApi$coupon_provider_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

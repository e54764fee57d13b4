/*
 * Supplies a BrowseCategoryApi to Dagger: get() takes a Retrofit from its provider, and the static
 * provide method asks the held CouponProviderModule to build the API from it, rejecting a null
 * result with a NullPointerException.
 */
package com.taltelin.mobile.digitalcoupons.di;

import com.taltelin.mobile.coupon.browse.api.BrowseCategoryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CouponProviderModule_ProvideCouponsBrowseApi$coupon_provider_releaseFactory
    implements Factory<BrowseCategoryApi> {
  private final CouponProviderModule module;

  /**
   * Read only inside get(), so the Retrofit binding is not resolved when the factory is
   * constructed.
   */
  private final Provider<Retrofit> retrofitProvider;

  public CouponProviderModule_ProvideCouponsBrowseApi$coupon_provider_releaseFactory(
      CouponProviderModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BrowseCategoryApi get() {
    return provideCouponsBrowseApi$coupon_provider_release(module, retrofitProvider.get());
  }

  public static CouponProviderModule_ProvideCouponsBrowseApi$coupon_provider_releaseFactory create(
      CouponProviderModule module, Provider<Retrofit> retrofitProvider) {
    return new CouponProviderModule_ProvideCouponsBrowseApi$coupon_provider_releaseFactory(
        module, retrofitProvider);
  }

  public static BrowseCategoryApi provideCouponsBrowseApi$coupon_provider_release(
      CouponProviderModule instance, Retrofit retrofit) {
    // The message names the rule the module broke: its provide method is not marked @Nullable, so
    // null is treated as an error.
    return Preconditions.checkNotNull(
        instance.provideCouponsBrowseApi$coupon_provider_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

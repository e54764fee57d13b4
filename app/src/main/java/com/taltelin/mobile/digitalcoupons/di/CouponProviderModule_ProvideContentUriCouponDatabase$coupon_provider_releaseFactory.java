/*
 * Supplies the content Uri from CouponProviderModule to Dagger; it has no dependencies, so get()
 * simply forwards the held module to the static provide method.
 */
package com.taltelin.mobile.digitalcoupons.di;

import android.net.Uri;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CouponProviderModule_ProvideContentUriCouponDatabase$coupon_provider_releaseFactory
    implements Factory<Uri> {
  private final CouponProviderModule module;

  public CouponProviderModule_ProvideContentUriCouponDatabase$coupon_provider_releaseFactory(
      CouponProviderModule module) {
    this.module = module;
  }

  @Override
  public Uri get() {
    return provideContentUriCouponDatabase$coupon_provider_release(module);
  }

  public static CouponProviderModule_ProvideContentUriCouponDatabase$coupon_provider_releaseFactory create(
      CouponProviderModule module) {
    return new CouponProviderModule_ProvideContentUriCouponDatabase$coupon_provider_releaseFactory(module);
  }

  public static Uri provideContentUriCouponDatabase$coupon_provider_release(CouponProviderModule instance) {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null,
    // so a null Uri never reaches an injection site.
    return Preconditions.checkNotNull(
        instance.provideContentUriCouponDatabase$coupon_provider_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Creates CouponTabsViewModel from a Telemeter and Toggles. The constructor stores both providers,
 * and each call to get resolves the telemeter and then the toggles and passes them to newInstance,
 * which builds a new view model. create mirrors the constructor, and newInstance serves callers
 * that already hold both values.
 */
package com.taltelin.mobile.coupon.tab.vm;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.toggle.Toggles;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponTabsViewModel_Factory implements Factory<CouponTabsViewModel> {
  private final Provider<Telemeter> telemeterProvider;

  private final Provider<Toggles> togglesProvider;

  public CouponTabsViewModel_Factory(Provider<Telemeter> telemeterProvider,
      Provider<Toggles> togglesProvider) {
    this.telemeterProvider = telemeterProvider;
    this.togglesProvider = togglesProvider;
  }

  @Override
  public CouponTabsViewModel get() {
    return newInstance(telemeterProvider.get(), togglesProvider.get());
  }

  public static CouponTabsViewModel_Factory create(Provider<Telemeter> telemeterProvider,
      Provider<Toggles> togglesProvider) {
    return new CouponTabsViewModel_Factory(telemeterProvider, togglesProvider);
  }

  public static CouponTabsViewModel newInstance(Telemeter telemeter, Toggles toggles) {
    return new CouponTabsViewModel(telemeter, toggles);
  }
}

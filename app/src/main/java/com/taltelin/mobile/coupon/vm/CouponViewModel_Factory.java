/*
 * Builds CouponViewModel instances from an InStoreComponentUtils provider and a Toggles provider.
 * get resolves both providers on every call and passes them to newInstance, so each call
 * constructs a separate view model. newInstance also lets callers build one from values they
 * already hold.
 */
package com.taltelin.mobile.coupon.vm;

import com.taltelin.mobile.instore.utils.InStoreComponentUtils;
import com.taltelin.mobile.toggle.Toggles;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponViewModel_Factory implements Factory<CouponViewModel> {
  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  private final Provider<Toggles> togglesProvider;

  public CouponViewModel_Factory(Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<Toggles> togglesProvider) {
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
    this.togglesProvider = togglesProvider;
  }

  @Override
  public CouponViewModel get() {
    // Arguments are resolved in the constructor's parameter order, the utilities first and then
    // the toggles.
    return newInstance(inStoreComponentUtilsProvider.get(), togglesProvider.get());
  }

  public static CouponViewModel_Factory create(
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<Toggles> togglesProvider) {
    return new CouponViewModel_Factory(inStoreComponentUtilsProvider, togglesProvider);
  }

  public static CouponViewModel newInstance(InStoreComponentUtils inStoreComponentUtils,
      Toggles toggles) {
    return new CouponViewModel(inStoreComponentUtils, toggles);
  }
}

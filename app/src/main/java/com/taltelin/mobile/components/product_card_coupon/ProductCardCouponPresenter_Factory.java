/*
 * Supplies ProductCardCouponPresenter instances from a context provider and a
 * ProductCardCouponAction provider. create stores the providers, and get resolves both and builds
 * a new presenter through newInstance on every call.
 */
package com.taltelin.mobile.components.product_card_coupon;

import com.taltelin.mobile.ProductCardCouponAction;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductCardCouponPresenter_Factory implements Factory<ProductCardCouponPresenter> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ProductCardCouponAction> productCardCouponActionProvider;

  public ProductCardCouponPresenter_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<ProductCardCouponAction> productCardCouponActionProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.productCardCouponActionProvider = productCardCouponActionProvider;
  }

  @Override
  public ProductCardCouponPresenter get() {
    // Each call yields a new presenter. Any sharing of the context or the action depends on how
    // their providers are scoped.
    return newInstance(taltelinContextProvider.get(), productCardCouponActionProvider.get());
  }

  public static ProductCardCouponPresenter_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ProductCardCouponAction> productCardCouponActionProvider) {
    return new ProductCardCouponPresenter_Factory(taltelinContextProvider, productCardCouponActionProvider);
  }

  /**
   * Builds the presenter directly from already resolved dependencies.
   */
  public static ProductCardCouponPresenter newInstance(TaltelinContext taltelinContext,
      ProductCardCouponAction productCardCouponAction) {
    return new ProductCardCouponPresenter(taltelinContext, productCardCouponAction);
  }
}

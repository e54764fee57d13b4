/*
 * Injects the presenter and the outward navigator into an existing ProductCardCouponView by
 * assigning its fields directly. Those fields must therefore not be private, and they stay null
 * until injectMembers runs on the view.
 */
package com.taltelin.mobile.components.product_card_coupon;

import com.taltelin.mobile.ProductOutwardNavigator;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ProductCardCouponView_MembersInjector implements MembersInjector<ProductCardCouponView> {
  private final Provider<ProductCardCouponPresenter> productCardCouponPresenterProvider;

  private final Provider<ProductOutwardNavigator> productOutwardNavigatorProvider;

  public ProductCardCouponView_MembersInjector(
      Provider<ProductCardCouponPresenter> productCardCouponPresenterProvider,
      Provider<ProductOutwardNavigator> productOutwardNavigatorProvider) {
    this.productCardCouponPresenterProvider = productCardCouponPresenterProvider;
    this.productOutwardNavigatorProvider = productOutwardNavigatorProvider;
  }

  public static MembersInjector<ProductCardCouponView> create(
      Provider<ProductCardCouponPresenter> productCardCouponPresenterProvider,
      Provider<ProductOutwardNavigator> productOutwardNavigatorProvider) {
    return new ProductCardCouponView_MembersInjector(productCardCouponPresenterProvider, productOutwardNavigatorProvider);
  }

  @Override
  public void injectMembers(ProductCardCouponView instance) {
    // The presenter is assigned before the navigator, and each value is fetched fresh from its
    // provider per injected view.
    injectProductCardCouponPresenter(instance, productCardCouponPresenterProvider.get());
    injectProductOutwardNavigator(instance, productOutwardNavigatorProvider.get());
  }

  /**
   * The annotation records which view field this setter fills. The static setter also lets a
   * caller set the presenter without a provider.
   */
  @InjectedFieldSignature("com.taltelin.mobile.components.product_card_coupon.ProductCardCouponView.productCardCouponPresenter")
  public static void injectProductCardCouponPresenter(ProductCardCouponView instance,
      ProductCardCouponPresenter productCardCouponPresenter) {
    instance.productCardCouponPresenter = productCardCouponPresenter;
  }

  @InjectedFieldSignature("com.taltelin.mobile.components.product_card_coupon.ProductCardCouponView.productOutwardNavigator")
  public static void injectProductOutwardNavigator(ProductCardCouponView instance,
      ProductOutwardNavigator productOutwardNavigator) {
    instance.productOutwardNavigator = productOutwardNavigator;
  }
}

/*
 * Creates ShoppingListAnalyticsInteractor objects for Dagger from three providers: a Telemeter,
 * the move-to-cart success analytics object and the product coupon analytic action manager. get()
 * resolves each provider in that order and passes the values to newInstance(), which calls the
 * interactor constructor. create() is a static equivalent of the public constructor.
 */
package com.taltelin.mobile.shopping_list.view_models.interactors;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.analytics.events.shoppinglist.ShoppingListMoveToCartSuccessAnalytics;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShoppingListAnalyticsInteractor_Factory implements Factory<ShoppingListAnalyticsInteractor> {
  private final Provider<Telemeter> telemeterProvider;

  private final Provider<ShoppingListMoveToCartSuccessAnalytics> shoppingListMoveToCartSuccessAnalyticsProvider;

  private final Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider;

  /**
   * Providers are stored unchecked and resolved only on get(), so a null one surfaces there as a
   * NullPointerException rather than at construction.
   */
  public ShoppingListAnalyticsInteractor_Factory(Provider<Telemeter> telemeterProvider,
      Provider<ShoppingListMoveToCartSuccessAnalytics> shoppingListMoveToCartSuccessAnalyticsProvider,
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider) {
    this.telemeterProvider = telemeterProvider;
    this.shoppingListMoveToCartSuccessAnalyticsProvider = shoppingListMoveToCartSuccessAnalyticsProvider;
    this.productCouponAnalyticActionManagerProvider = productCouponAnalyticActionManagerProvider;
  }

  @Override
  public ShoppingListAnalyticsInteractor get() {
    // Each call builds a fresh interactor; whether its three dependencies are new or shared
    // depends on their providers' bindings. If the Telemeter provider throws, the other two are
    // never requested.
    return newInstance(telemeterProvider.get(), shoppingListMoveToCartSuccessAnalyticsProvider.get(), productCouponAnalyticActionManagerProvider.get());
  }

  public static ShoppingListAnalyticsInteractor_Factory create(
      Provider<Telemeter> telemeterProvider,
      Provider<ShoppingListMoveToCartSuccessAnalytics> shoppingListMoveToCartSuccessAnalyticsProvider,
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider) {
    return new ShoppingListAnalyticsInteractor_Factory(telemeterProvider, shoppingListMoveToCartSuccessAnalyticsProvider, productCouponAnalyticActionManagerProvider);
  }

  /**
   * Lets callers build the interactor with explicit dependencies, without going through any
   * Provider, in the same parameter order as get() uses.
   */
  public static ShoppingListAnalyticsInteractor newInstance(Telemeter telemeter,
      ShoppingListMoveToCartSuccessAnalytics shoppingListMoveToCartSuccessAnalytics,
      ProductCouponAnalyticActionManager productCouponAnalyticActionManager) {
    return new ShoppingListAnalyticsInteractor(telemeter, shoppingListMoveToCartSuccessAnalytics, productCouponAnalyticActionManager);
  }
}

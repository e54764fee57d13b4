/*
 * Supplies ProductOutwardNavigationRouter instances, which need no dependencies. Because the
 * factory has no state, create returns one shared factory, but get still constructs a new router
 * on each call.
 */
package com.taltelin.mobile.components.product_card_coupon;

import dagger.internal.Factory;

public final class ProductOutwardNavigationRouter_Factory implements Factory<ProductOutwardNavigationRouter> {
  @Override
  public ProductOutwardNavigationRouter get() {
    return newInstance();
  }

  public static ProductOutwardNavigationRouter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProductOutwardNavigationRouter newInstance() {
    return new ProductOutwardNavigationRouter();
  }

  /**
   * The holder class is loaded on the first call to create, which creates the single factory
   * instance lazily.
   */
  private static final class InstanceHolder {
    private static final ProductOutwardNavigationRouter_Factory INSTANCE = new ProductOutwardNavigationRouter_Factory();
  }
}

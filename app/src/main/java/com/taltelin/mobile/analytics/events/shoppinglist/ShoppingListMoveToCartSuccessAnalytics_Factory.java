/*
 * Dagger factory for ShoppingListMoveToCartSuccessAnalytics, which takes no dependencies; each get
 * call builds a new object through newInstance.
 */
package com.taltelin.mobile.analytics.events.shoppinglist;

import dagger.internal.Factory;

public final class ShoppingListMoveToCartSuccessAnalytics_Factory implements Factory<ShoppingListMoveToCartSuccessAnalytics> {
  @Override
  public ShoppingListMoveToCartSuccessAnalytics get() {
    return newInstance();
  }

  public static ShoppingListMoveToCartSuccessAnalytics_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShoppingListMoveToCartSuccessAnalytics newInstance() {
    return new ShoppingListMoveToCartSuccessAnalytics();
  }

  /**
   * The holder is initialized lazily on the first create call, so all callers share one factory
   * without explicit locking.
   */
  private static final class InstanceHolder {
    private static final ShoppingListMoveToCartSuccessAnalytics_Factory INSTANCE = new ShoppingListMoveToCartSuccessAnalytics_Factory();
  }
}

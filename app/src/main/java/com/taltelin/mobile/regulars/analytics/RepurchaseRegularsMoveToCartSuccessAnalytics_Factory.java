/*
 * Supplies RepurchaseRegularsMoveToCartSuccessAnalytics, which takes no dependencies, so the
 * factory itself has no state.
 */
package com.taltelin.mobile.regulars.analytics;

import dagger.internal.Factory;

public final class RepurchaseRegularsMoveToCartSuccessAnalytics_Factory implements Factory<RepurchaseRegularsMoveToCartSuccessAnalytics> {
  @Override
  public RepurchaseRegularsMoveToCartSuccessAnalytics get() {
    return newInstance();
  }

  public static RepurchaseRegularsMoveToCartSuccessAnalytics_Factory create() {
    // Every create() call returns the same lazily initialised factory held by InstanceHolder,
    // while get() still builds a new analytics object each time.
    return InstanceHolder.INSTANCE;
  }

  public static RepurchaseRegularsMoveToCartSuccessAnalytics newInstance() {
    return new RepurchaseRegularsMoveToCartSuccessAnalytics();
  }

  private static final class InstanceHolder {
    private static final RepurchaseRegularsMoveToCartSuccessAnalytics_Factory INSTANCE = new RepurchaseRegularsMoveToCartSuccessAnalytics_Factory();
  }
}

/*
 * Creates ExpiredTimer objects that need no dependencies; create returns one shared factory, while
 * get and newInstance build a new timer on every call.
 */
package com.taltelin.mobile.krogerpay;

import dagger.internal.Factory;

/** A creation factory for {@link ExpiredTimer}. */
public final class ExpiredTimer_Factory implements Factory<ExpiredTimer> {
  @Override
  public ExpiredTimer get() {
    return newInstance();
  }

  public static ExpiredTimer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExpiredTimer newInstance() {
    return new ExpiredTimer();
  }

  /**
   * Lazy holder: the shared factory is built the first time create reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final ExpiredTimer_Factory INSTANCE = new ExpiredTimer_Factory();
  }
}

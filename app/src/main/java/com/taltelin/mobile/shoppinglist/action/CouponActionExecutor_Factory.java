/*
 * Supplies CouponActionExecutor, which takes no dependencies, through one shared factory, while
 * get() still builds a new executor on each call.
 */
package com.taltelin.mobile.shoppinglist.action;

import dagger.internal.Factory;

public final class CouponActionExecutor_Factory implements Factory<CouponActionExecutor> {
  @Override
  public CouponActionExecutor get() {
    return newInstance();
  }

  public static CouponActionExecutor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CouponActionExecutor newInstance() {
    return new CouponActionExecutor();
  }

  /**
   * Holder idiom: the JVM initializes INSTANCE once, on the first call to create(), and class
   * initialization makes that thread-safe without locking.
   */
  private static final class InstanceHolder {
    private static final CouponActionExecutor_Factory INSTANCE = new CouponActionExecutor_Factory();
  }
}

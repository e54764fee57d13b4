/*
 * Supplies CouponRetriever objects for injection; get builds a fresh retriever each call, while
 * create returns one shared factory.
 */
package com.taltelin.mobile.digitalcoupons.provider;

import dagger.internal.Factory;

public final class CouponRetriever_Factory implements Factory<CouponRetriever> {
  @Override
  public CouponRetriever get() {
    return newInstance();
  }

  public static CouponRetriever_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CouponRetriever newInstance() {
    return new CouponRetriever();
  }

  /**
   * Loaded only when create first runs.
   */
  private static final class InstanceHolder {
    private static final CouponRetriever_Factory INSTANCE = new CouponRetriever_Factory();
  }
}

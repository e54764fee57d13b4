/*
 * Supplies CouponStateRetriever objects for dependency injection: the factory holds a
 * TaltelinContext provider, and get passes whatever that provider yields to newInstance, which
 * builds a new retriever on every call. create and the public constructor give the same factory,
 * and newInstance builds a retriever from a context directly.
 */
package com.taltelin.mobile.digitalcoupons.sql;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponStateRetriever_Factory implements Factory<CouponStateRetriever> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  public CouponStateRetriever_Factory(Provider<TaltelinContext> taltelinContextProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public CouponStateRetriever get() {
    // taltelinContextProvider is queried again on each call, not once at construction.
    return newInstance(taltelinContextProvider.get());
  }

  public static CouponStateRetriever_Factory create(Provider<TaltelinContext> taltelinContextProvider) {
    return new CouponStateRetriever_Factory(taltelinContextProvider);
  }

  public static CouponStateRetriever newInstance(TaltelinContext taltelinContext) {
    return new CouponStateRetriever(taltelinContext);
  }
}

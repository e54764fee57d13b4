/*
 * Supplies TaltelinPayments to the dependency graph from a provider of TaltelinPayService. create
 * builds the factory, and get delegates the construction to newInstance.
 */
package com.taltelin.mobile.krogerpay.service;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Caches nothing; each get() resolves the service provider and constructs a new TaltelinPayments.
 */
public final class TaltelinPayments_Factory implements Factory<TaltelinPayments> {
  private final Provider<TaltelinPayService> taltelinPayServiceProvider;

  public TaltelinPayments_Factory(Provider<TaltelinPayService> taltelinPayServiceProvider) {
    this.taltelinPayServiceProvider = taltelinPayServiceProvider;
  }

  @Override
  public TaltelinPayments get() {
    return newInstance(taltelinPayServiceProvider.get());
  }

  public static TaltelinPayments_Factory create(
      Provider<TaltelinPayService> taltelinPayServiceProvider) {
    return new TaltelinPayments_Factory(taltelinPayServiceProvider);
  }

  /**
   * Static, so a caller that already holds a service can build TaltelinPayments without a
   * provider; a null service is passed to the constructor unchecked.
   */
  public static TaltelinPayments newInstance(TaltelinPayService taltelinPayService) {
    return new TaltelinPayments(taltelinPayService);
  }
}

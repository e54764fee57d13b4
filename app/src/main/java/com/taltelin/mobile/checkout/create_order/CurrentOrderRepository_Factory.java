/*
 * Wires CurrentOrderRepository for injection, with TaltelinContext as its single dependency,
 * resolved lazily through a provider.
 */
package com.taltelin.mobile.checkout.create_order;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Returns a new CurrentOrderRepository per get(), built from whatever TaltelinContext the provider
 * returns at that moment.
 */
public final class CurrentOrderRepository_Factory implements Factory<CurrentOrderRepository> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  public CurrentOrderRepository_Factory(Provider<TaltelinContext> taltelinContextProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public CurrentOrderRepository get() {
    // Nothing is cached, so any reuse of a repository has to come from a scope outside this class.
    return newInstance(taltelinContextProvider.get());
  }

  public static CurrentOrderRepository_Factory create(
      Provider<TaltelinContext> taltelinContextProvider) {
    return new CurrentOrderRepository_Factory(taltelinContextProvider);
  }

  /**
   * Static path for callers that already hold a TaltelinContext.
   */
  public static CurrentOrderRepository newInstance(TaltelinContext taltelinContext) {
    return new CurrentOrderRepository(taltelinContext);
  }
}

/*
 * Provides GiftCardBalancePresenter objects, each built from the TaltelinContext that the single
 * provider returns; create() stores the provider and newInstance() performs the construction.
 */
package com.taltelin.mobile.giftcard.balance;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GiftCardBalancePresenter_Factory implements Factory<GiftCardBalancePresenter> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  public GiftCardBalancePresenter_Factory(Provider<TaltelinContext> taltelinContextProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public GiftCardBalancePresenter get() {
    // Each call builds a new presenter around the TaltelinContext the provider returns at that
    // moment; no instance is kept.
    return newInstance(taltelinContextProvider.get());
  }

  /**
   * Each call allocates a new factory around the given provider.
   */
  public static GiftCardBalancePresenter_Factory create(
      Provider<TaltelinContext> taltelinContextProvider) {
    return new GiftCardBalancePresenter_Factory(taltelinContextProvider);
  }

  /**
   * Static, so callers holding a TaltelinContext can build a presenter without a provider or a
   * factory instance.
   */
  public static GiftCardBalancePresenter newInstance(TaltelinContext taltelinContext) {
    return new GiftCardBalancePresenter(taltelinContext);
  }
}

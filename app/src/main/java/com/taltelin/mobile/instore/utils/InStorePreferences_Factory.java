/*
 * Turns a TaltelinContext provider into InStorePreferences objects: get() asks the provider for
 * the context at call time and hands it to newInstance.
 */
package com.taltelin.mobile.instore.utils;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates InStorePreferences around the TaltelinContext obtained from its provider. Every get() call
 * returns a new object.
 */
public final class InStorePreferences_Factory implements Factory<InStorePreferences> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  public InStorePreferences_Factory(Provider<TaltelinContext> taltelinContextProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public InStorePreferences get() {
    // The context is fetched on each get() and not cached here, so the provider decides whether
    // the same context is shared across calls.
    return newInstance(taltelinContextProvider.get());
  }

  public static InStorePreferences_Factory create(
      Provider<TaltelinContext> taltelinContextProvider) {
    return new InStorePreferences_Factory(taltelinContextProvider);
  }

  public static InStorePreferences newInstance(TaltelinContext taltelinContext) {
    return new InStorePreferences(taltelinContext);
  }
}

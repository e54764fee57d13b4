/*
 * Supplies AddAllItemsToListAnalytics objects to Dagger through the Factory interface: create
 * wraps a TaltelinContext provider, get pulls a context from it, and newInstance does the
 * construction, so the injected path and direct callers both end in the same constructor.
 */
package com.taltelin.mobile.analyticsmanager.shoppingList;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AddAllItemsToListAnalytics on every get(). Nothing is cached, so each call also
 * asks the provider for a TaltelinContext.
 */
public final class AddAllItemsToListAnalytics_Factory implements Factory<AddAllItemsToListAnalytics> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  public AddAllItemsToListAnalytics_Factory(Provider<TaltelinContext> taltelinContextProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public AddAllItemsToListAnalytics get() {
    return newInstance(taltelinContextProvider.get());
  }

  public static AddAllItemsToListAnalytics_Factory create(
      Provider<TaltelinContext> taltelinContextProvider) {
    return new AddAllItemsToListAnalytics_Factory(taltelinContextProvider);
  }

  /**
   * Static so it can be called without a factory instance; get delegates here only after resolving
   * the context.
   */
  public static AddAllItemsToListAnalytics newInstance(TaltelinContext taltelinContext) {
    return new AddAllItemsToListAnalytics(taltelinContext);
  }
}

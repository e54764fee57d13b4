/*
 * Dagger factory that builds a PrintShoppingListUtilImpl from a TaltelinContext supplied by a
 * Provider. The provider is stored at construction and read only inside get, which passes the
 * value to newInstance.
 */
package com.taltelin.mobile.shoppinglist.print;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrintShoppingListUtilImpl_Factory implements Factory<PrintShoppingListUtilImpl> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  public PrintShoppingListUtilImpl_Factory(Provider<TaltelinContext> taltelinContextProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public PrintShoppingListUtilImpl get() {
    // The context is fetched here rather than in the constructor, so each get reads the provider
    // afresh and builds a new instance.
    return newInstance(taltelinContextProvider.get());
  }

  public static PrintShoppingListUtilImpl_Factory create(
      Provider<TaltelinContext> taltelinContextProvider) {
    return new PrintShoppingListUtilImpl_Factory(taltelinContextProvider);
  }

  public static PrintShoppingListUtilImpl newInstance(TaltelinContext taltelinContext) {
    return new PrintShoppingListUtilImpl(taltelinContext);
  }
}

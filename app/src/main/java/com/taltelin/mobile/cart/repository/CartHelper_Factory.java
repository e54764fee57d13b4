/*
 * Supplies CartHelper objects to Dagger by pairing a TaltelinContext with a CartManager from two
 * held providers. create() and the constructor only store the providers. get() resolves both and
 * passes them to newInstance, which calls the CartHelper constructor directly.
 */
package com.taltelin.mobile.cart.repository;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartHelper_Factory implements Factory<CartHelper> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<CartManager> cartManagerProvider;

  public CartHelper_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<CartManager> cartManagerProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.cartManagerProvider = cartManagerProvider;
  }

  @Override
  public CartHelper get() {
    // Java evaluates arguments left to right, so the TaltelinContext provider is asked before the
    // CartManager provider on every call.
    return newInstance(taltelinContextProvider.get(), cartManagerProvider.get());
  }

  public static CartHelper_Factory create(Provider<TaltelinContext> taltelinContextProvider,
      Provider<CartManager> cartManagerProvider) {
    return new CartHelper_Factory(taltelinContextProvider, cartManagerProvider);
  }

  /**
   * Static, so code that already holds both dependencies can build a CartHelper without any
   * providers; the argument order must match the CartHelper constructor.
   */
  public static CartHelper newInstance(TaltelinContext taltelinContext, CartManager cartManager) {
    return new CartHelper(taltelinContext, cartManager);
  }
}

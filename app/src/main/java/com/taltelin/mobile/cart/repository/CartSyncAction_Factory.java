/*
 * Produces CartSyncAction objects for Dagger from a Context provider: get() resolves the Context
 * and passes it to newInstance, which builds a new CartSyncAction each time.
 */
package com.taltelin.mobile.cart.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartSyncAction_Factory implements Factory<CartSyncAction> {
  private final Provider<Context> contextProvider;

  public CartSyncAction_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CartSyncAction get() {
    return newInstance(contextProvider.get());
  }

  public static CartSyncAction_Factory create(Provider<Context> contextProvider) {
    return new CartSyncAction_Factory(contextProvider);
  }

  /**
   * Lets code that already has a Context build a CartSyncAction without the factory.
   */
  public static CartSyncAction newInstance(Context context) {
    return new CartSyncAction(context);
  }
}

/*
 * Builds CartDBManager objects for Dagger: get() takes a Context from the held provider and passes
 * it to newInstance, so every get() call constructs a new CartDBManager.
 */
package com.taltelin.mobile.cart.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartDBManager_Factory implements Factory<CartDBManager> {
  private final Provider<Context> contextProvider;

  public CartDBManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CartDBManager get() {
    // The Context is fetched when get() runs, not when the factory is built, so nothing is
    // resolved until a CartDBManager is requested.
    return newInstance(contextProvider.get());
  }

  public static CartDBManager_Factory create(Provider<Context> contextProvider) {
    return new CartDBManager_Factory(contextProvider);
  }

  public static CartDBManager newInstance(Context context) {
    return new CartDBManager(context);
  }
}

/*
 * Creates CartActionExecutor objects for Dagger from a CartHelper provider and a
 * CartToListTaskExecutor provider. Both are resolved on each get() and passed to newInstance(),
 * which calls the constructor.
 */
package com.taltelin.mobile.shoppinglist.action;

import com.taltelin.mobile.cart.repository.CartHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartActionExecutor_Factory implements Factory<CartActionExecutor> {
  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<CartToListTaskExecutor> cartToListTaskExecutorProvider;

  public CartActionExecutor_Factory(Provider<CartHelper> cartHelperProvider,
      Provider<CartToListTaskExecutor> cartToListTaskExecutorProvider) {
    this.cartHelperProvider = cartHelperProvider;
    this.cartToListTaskExecutorProvider = cartToListTaskExecutorProvider;
  }

  @Override
  public CartActionExecutor get() {
    // The helper is resolved before the task executor, so a failure in the first leaves the second
    // unrequested. Each call yields a new executor.
    return newInstance(cartHelperProvider.get(), cartToListTaskExecutorProvider.get());
  }

  public static CartActionExecutor_Factory create(Provider<CartHelper> cartHelperProvider,
      Provider<CartToListTaskExecutor> cartToListTaskExecutorProvider) {
    return new CartActionExecutor_Factory(cartHelperProvider, cartToListTaskExecutorProvider);
  }

  public static CartActionExecutor newInstance(CartHelper cartHelper,
      CartToListTaskExecutor cartToListTaskExecutor) {
    return new CartActionExecutor(cartHelper, cartToListTaskExecutor);
  }
}

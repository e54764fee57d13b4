/*
 * Builds FavoritesFetcher instances for Dagger by holding providers for a TaltelinContext and a
 * CartHelper; each get call pulls one value from each provider and hands both to newInstance,
 * which calls the constructor directly.
 */
package com.taltelin.mobile.favorites.view.data;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesFetcher_Factory implements Factory<FavoritesFetcher> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<CartHelper> cartHelperProvider;

  public FavoritesFetcher_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<CartHelper> cartHelperProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.cartHelperProvider = cartHelperProvider;
  }

  @Override
  public FavoritesFetcher get() {
    // The providers are queried on every call, so whether successive fetchers share the same
    // context or helper depends on how those providers are scoped, not on this factory.
    return newInstance(taltelinContextProvider.get(), cartHelperProvider.get());
  }

  public static FavoritesFetcher_Factory create(Provider<TaltelinContext> taltelinContextProvider,
      Provider<CartHelper> cartHelperProvider) {
    return new FavoritesFetcher_Factory(taltelinContextProvider, cartHelperProvider);
  }

  public static FavoritesFetcher newInstance(TaltelinContext taltelinContext, CartHelper cartHelper) {
    return new FavoritesFetcher(taltelinContext, cartHelper);
  }
}

/*
 * Supplies SaleItemsFetcher to Dagger: get pulls a context and a cart helper from the two
 * providers on each call and passes them to newInstance, which calls the constructor; create only
 * wraps the providers, so nothing is resolved until get.
 */
package com.taltelin.mobile.saleitems.view.data;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaleItemsFetcher_Factory implements Factory<SaleItemsFetcher> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<CartHelper> cartHelperProvider;

  public SaleItemsFetcher_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<CartHelper> cartHelperProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.cartHelperProvider = cartHelperProvider;
  }

  @Override
  public SaleItemsFetcher get() {
    // Each call returns a new fetcher; whether the two arguments are shared between calls depends
    // on the providers' scopes.
    return newInstance(taltelinContextProvider.get(), cartHelperProvider.get());
  }

  public static SaleItemsFetcher_Factory create(Provider<TaltelinContext> taltelinContextProvider,
      Provider<CartHelper> cartHelperProvider) {
    return new SaleItemsFetcher_Factory(taltelinContextProvider, cartHelperProvider);
  }

  public static SaleItemsFetcher newInstance(TaltelinContext taltelinContext,
      CartHelper cartHelper) {
    return new SaleItemsFetcher(taltelinContext, cartHelper);
  }
}

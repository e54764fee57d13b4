/*
 * Produces ProductConverterInteractor objects for dependency injection: get() asks each of its two
 * providers for a current value and passes both to newInstance, which calls the constructor. The
 * factory holds nothing but the provider references set when it is built.
 */
package com.taltelin.mobile.circular.vm.interactors;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds ProductConverterInteractor from a TaltelinContext and a CartHelper,
 * both supplied through providers.
 */
public final class ProductConverterInteractor_Factory implements Factory<ProductConverterInteractor> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<CartHelper> cartHelperProvider;

  public ProductConverterInteractor_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<CartHelper> cartHelperProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.cartHelperProvider = cartHelperProvider;
  }

  @Override
  public ProductConverterInteractor get() {
    // Both providers are read on every call, so whether two interactors share a context or cart
    // helper is decided by how those providers are scoped, not by this factory.
    return newInstance(taltelinContextProvider.get(), cartHelperProvider.get());
  }

  public static ProductConverterInteractor_Factory create(
      Provider<TaltelinContext> taltelinContextProvider, Provider<CartHelper> cartHelperProvider) {
    return new ProductConverterInteractor_Factory(taltelinContextProvider, cartHelperProvider);
  }

  public static ProductConverterInteractor newInstance(TaltelinContext taltelinContext,
      CartHelper cartHelper) {
    return new ProductConverterInteractor(taltelinContext, cartHelper);
  }
}

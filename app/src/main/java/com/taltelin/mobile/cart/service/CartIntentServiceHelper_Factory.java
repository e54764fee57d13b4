/*
 * Creates CartIntentServiceHelper objects for Dagger from a TaltelinContext and a BasketType, each
 * held behind its own provider. create() and the constructor only store the providers, and
 * newInstance calls the helper's constructor, so get() is the one place where dependencies are
 * resolved.
 */
package com.taltelin.mobile.cart.service;

import com.taltelin.mobile.cart.BasketType;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartIntentServiceHelper_Factory implements Factory<CartIntentServiceHelper> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  /**
   * BasketType arrives through a provider like any other dependency, so the graph's binding
   * decides which BasketType value each helper receives.
   */
  private final Provider<BasketType> basketTypeProvider;

  public CartIntentServiceHelper_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<BasketType> basketTypeProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.basketTypeProvider = basketTypeProvider;
  }

  @Override
  public CartIntentServiceHelper get() {
    // TaltelinContext is resolved before BasketType on each call, and each call creates a separate
    // CartIntentServiceHelper with the BasketType supplied then.
    return newInstance(taltelinContextProvider.get(), basketTypeProvider.get());
  }

  public static CartIntentServiceHelper_Factory create(
      Provider<TaltelinContext> taltelinContextProvider, Provider<BasketType> basketTypeProvider) {
    return new CartIntentServiceHelper_Factory(taltelinContextProvider, basketTypeProvider);
  }

  public static CartIntentServiceHelper newInstance(TaltelinContext taltelinContext,
      BasketType basketType) {
    return new CartIntentServiceHelper(taltelinContext, basketType);
  }
}

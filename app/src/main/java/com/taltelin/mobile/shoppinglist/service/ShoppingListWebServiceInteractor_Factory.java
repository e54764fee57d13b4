/*
 * Builds ShoppingListWebServiceInteractor objects for Dagger from a single provider of the web
 * service adapter. create and the constructor only store the provider. get() resolves it at call
 * time and passes the adapter to newInstance, which calls the interactor constructor, and
 * newInstance can be used directly when an adapter is already at hand.
 */
package com.taltelin.mobile.shoppinglist.service;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShoppingListWebServiceInteractor_Factory implements Factory<ShoppingListWebServiceInteractor> {
  private final Provider<ShoppinglistWebServiceAdapter> shoppingListWebServiceAdapterProvider;

  public ShoppingListWebServiceInteractor_Factory(
      Provider<ShoppinglistWebServiceAdapter> shoppingListWebServiceAdapterProvider) {
    this.shoppingListWebServiceAdapterProvider = shoppingListWebServiceAdapterProvider;
  }

  @Override
  public ShoppingListWebServiceInteractor get() {
    return newInstance(shoppingListWebServiceAdapterProvider.get());
  }

  public static ShoppingListWebServiceInteractor_Factory create(
      Provider<ShoppinglistWebServiceAdapter> shoppingListWebServiceAdapterProvider) {
    return new ShoppingListWebServiceInteractor_Factory(shoppingListWebServiceAdapterProvider);
  }

  public static ShoppingListWebServiceInteractor newInstance(
      ShoppinglistWebServiceAdapter shoppingListWebServiceAdapter) {
    return new ShoppingListWebServiceInteractor(shoppingListWebServiceAdapter);
  }
}

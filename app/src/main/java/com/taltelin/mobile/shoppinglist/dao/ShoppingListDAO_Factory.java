/*
 * Dagger factory that builds a ShoppingListDAO from a TaltelinContext held behind a Provider;
 * create only wraps the provider, and the real work happens in get.
 */
package com.taltelin.mobile.shoppinglist.dao;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShoppingListDAO_Factory implements Factory<ShoppingListDAO> {
  private final Provider<TaltelinContext> contextProvider;

  public ShoppingListDAO_Factory(Provider<TaltelinContext> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ShoppingListDAO get() {
    // The provider is read on every call and newInstance runs the constructor, so each get returns
    // a new ShoppingListDAO.
    return newInstance(contextProvider.get());
  }

  public static ShoppingListDAO_Factory create(Provider<TaltelinContext> contextProvider) {
    return new ShoppingListDAO_Factory(contextProvider);
  }

  public static ShoppingListDAO newInstance(TaltelinContext context) {
    return new ShoppingListDAO(context);
  }
}

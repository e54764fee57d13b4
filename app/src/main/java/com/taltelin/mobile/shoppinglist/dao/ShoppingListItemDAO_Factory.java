/*
 * Dagger factory for ShoppingListItemDAO: the TaltelinContext Provider passed to the constructor
 * or to create is kept, and get passes its current value to newInstance.
 */
package com.taltelin.mobile.shoppinglist.dao;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShoppingListItemDAO_Factory implements Factory<ShoppingListItemDAO> {
  private final Provider<TaltelinContext> contextProvider;

  public ShoppingListItemDAO_Factory(Provider<TaltelinContext> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ShoppingListItemDAO get() {
    return newInstance(contextProvider.get());
  }

  public static ShoppingListItemDAO_Factory create(Provider<TaltelinContext> contextProvider) {
    return new ShoppingListItemDAO_Factory(contextProvider);
  }

  /**
   * This can be called without a factory instance, and get routes through it too, so both paths
   * build the DAO with the same constructor call.
   */
  public static ShoppingListItemDAO newInstance(TaltelinContext context) {
    return new ShoppingListItemDAO(context);
  }
}

/*
 * Dagger factory for ShoppingListOutwardNavigationRouter, which takes no dependencies; create
 * hands out one shared factory, while get builds a new router on each call.
 */
package com.taltelin.mobile.shoppinglist.navigator;

import dagger.internal.Factory;

public final class ShoppingListOutwardNavigationRouter_Factory implements Factory<ShoppingListOutwardNavigationRouter> {
  @Override
  public ShoppingListOutwardNavigationRouter get() {
    return newInstance();
  }

  public static ShoppingListOutwardNavigationRouter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShoppingListOutwardNavigationRouter newInstance() {
    return new ShoppingListOutwardNavigationRouter();
  }

  /**
   * The holder class puts off creating the shared factory until create first reads INSTANCE, and
   * class initialization makes that setup happen once.
   */
  private static final class InstanceHolder {
    private static final ShoppingListOutwardNavigationRouter_Factory INSTANCE = new ShoppingListOutwardNavigationRouter_Factory();
  }
}

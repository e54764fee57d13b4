/*
 * Builds ShoppingListBadgeStrategy objects for Dagger: get() takes a ShoppingListRepository and a
 * Context from their providers and passes them to newInstance, which calls the constructor
 * directly.
 */
package com.taltelin.mobile.navigation;

import android.content.Context;

import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShoppingListBadgeStrategy_Factory implements Factory<ShoppingListBadgeStrategy> {
  private final Provider<ShoppingListRepository> listRepositoryProvider;

  private final Provider<Context> contextProvider;

  public ShoppingListBadgeStrategy_Factory(Provider<ShoppingListRepository> listRepositoryProvider,
      Provider<Context> contextProvider) {
    this.listRepositoryProvider = listRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShoppingListBadgeStrategy get() {
    // Each call constructs a new ShoppingListBadgeStrategy; the repository and context are
    // whatever the providers return at that moment.
    return newInstance(listRepositoryProvider.get(), contextProvider.get());
  }

  public static ShoppingListBadgeStrategy_Factory create(
      Provider<ShoppingListRepository> listRepositoryProvider, Provider<Context> contextProvider) {
    return new ShoppingListBadgeStrategy_Factory(listRepositoryProvider, contextProvider);
  }

  public static ShoppingListBadgeStrategy newInstance(ShoppingListRepository listRepository,
      Context context) {
    // No null check is made here, and the arguments go to the constructor as given.
    return new ShoppingListBadgeStrategy(listRepository, context);
  }
}

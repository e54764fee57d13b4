/*
 * Builds ShoppingListRepositoryInteractor instances for dependency injection by pulling a
 * repository from the stored provider and passing it to the constructor; create() and the
 * constructor only wrap that provider.
 */
package com.taltelin.mobile.circular.vm.interactors;

import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShoppingListRepositoryInteractor_Factory implements Factory<ShoppingListRepositoryInteractor> {
  private final Provider<ShoppingListRepository> shoppingListRepoProvider;

  public ShoppingListRepositoryInteractor_Factory(
      Provider<ShoppingListRepository> shoppingListRepoProvider) {
    this.shoppingListRepoProvider = shoppingListRepoProvider;
  }

  @Override
  public ShoppingListRepositoryInteractor get() {
    return newInstance(shoppingListRepoProvider.get());
  }

  public static ShoppingListRepositoryInteractor_Factory create(
      Provider<ShoppingListRepository> shoppingListRepoProvider) {
    return new ShoppingListRepositoryInteractor_Factory(shoppingListRepoProvider);
  }

  /**
   * Static entry point that skips the provider, for callers that already hold a repository; get()
   * also constructs through it.
   */
  public static ShoppingListRepositoryInteractor newInstance(
      ShoppingListRepository shoppingListRepo) {
    return new ShoppingListRepositoryInteractor(shoppingListRepo);
  }
}

/*
 * Builds ShoppingListSyncInteractor objects for Dagger from two providers, one for the merge
 * service and one for the item sync service. create only stores the providers. Each get() call
 * asks both providers for a value, merge service first, and hands the values to newInstance, which
 * calls the constructor in the same argument order. newInstance can also be called directly with
 * ready objects, skipping the providers.
 */
package com.taltelin.mobile.shoppinglist.service;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShoppingListSyncInteractor_Factory implements Factory<ShoppingListSyncInteractor> {
  private final Provider<ShoppingListSyncMergeService> shoppingListSyncMergeServiceProvider;

  private final Provider<ShoppingListItemSyncService> shoppingListItemSyncServiceProvider;

  public ShoppingListSyncInteractor_Factory(
      Provider<ShoppingListSyncMergeService> shoppingListSyncMergeServiceProvider,
      Provider<ShoppingListItemSyncService> shoppingListItemSyncServiceProvider) {
    this.shoppingListSyncMergeServiceProvider = shoppingListSyncMergeServiceProvider;
    this.shoppingListItemSyncServiceProvider = shoppingListItemSyncServiceProvider;
  }

  @Override
  public ShoppingListSyncInteractor get() {
    // Whether the two services are fresh or shared depends on how their providers are bound, not
    // on this factory.
    return newInstance(shoppingListSyncMergeServiceProvider.get(), shoppingListItemSyncServiceProvider.get());
  }

  public static ShoppingListSyncInteractor_Factory create(
      Provider<ShoppingListSyncMergeService> shoppingListSyncMergeServiceProvider,
      Provider<ShoppingListItemSyncService> shoppingListItemSyncServiceProvider) {
    return new ShoppingListSyncInteractor_Factory(shoppingListSyncMergeServiceProvider, shoppingListItemSyncServiceProvider);
  }

  public static ShoppingListSyncInteractor newInstance(
      ShoppingListSyncMergeService shoppingListSyncMergeService,
      ShoppingListItemSyncService shoppingListItemSyncService) {
    return new ShoppingListSyncInteractor(shoppingListSyncMergeService, shoppingListItemSyncService);
  }
}

/*
 * Builds ShoppingListSyncMergeService objects for Dagger from four providers: the app context
 * object, the shopping list repository, the web service adapter and the sync timer manager. The
 * constructor and create only keep the providers, so nothing is resolved until get() is called.
 * Each get() resolves all four in that fixed order and passes them to newInstance, whose parameter
 * order must match the service constructor one for one.
 */
package com.taltelin.mobile.shoppinglist.service;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;
import com.taltelin.mobile.util.syncmanager.SyncTimerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShoppingListSyncMergeService_Factory implements Factory<ShoppingListSyncMergeService> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ShoppingListRepository> shoppingListRepositoryProvider;

  private final Provider<ShoppinglistWebServiceAdapter> shoppinglistWebServiceAdapterProvider;

  private final Provider<SyncTimerManager> syncTimerManagerProvider;

  public ShoppingListSyncMergeService_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<ShoppinglistWebServiceAdapter> shoppinglistWebServiceAdapterProvider,
      Provider<SyncTimerManager> syncTimerManagerProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.shoppingListRepositoryProvider = shoppingListRepositoryProvider;
    this.shoppinglistWebServiceAdapterProvider = shoppinglistWebServiceAdapterProvider;
    this.syncTimerManagerProvider = syncTimerManagerProvider;
  }

  @Override
  public ShoppingListSyncMergeService get() {
    // Every call resolves all four providers again, so repeated get() calls yield distinct service
    // objects from new constructor calls. The dependencies inside may still be shared if their
    // bindings are scoped.
    return newInstance(taltelinContextProvider.get(), shoppingListRepositoryProvider.get(), shoppinglistWebServiceAdapterProvider.get(), syncTimerManagerProvider.get());
  }

  public static ShoppingListSyncMergeService_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<ShoppinglistWebServiceAdapter> shoppinglistWebServiceAdapterProvider,
      Provider<SyncTimerManager> syncTimerManagerProvider) {
    return new ShoppingListSyncMergeService_Factory(taltelinContextProvider, shoppingListRepositoryProvider, shoppinglistWebServiceAdapterProvider, syncTimerManagerProvider);
  }

  public static ShoppingListSyncMergeService newInstance(TaltelinContext taltelinContext,
      ShoppingListRepository shoppingListRepository,
      ShoppinglistWebServiceAdapter shoppinglistWebServiceAdapter,
      SyncTimerManager syncTimerManager) {
    // The arguments go straight to the constructor, and no null checks happen here.
    return new ShoppingListSyncMergeService(taltelinContext, shoppingListRepository, shoppinglistWebServiceAdapter, syncTimerManager);
  }
}

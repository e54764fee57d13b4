/*
 * Fills the five injected fields of ShoppingListSyncService through Dagger's MembersInjector
 * contract. The constructor and create only keep the providers. injectMembers asks each provider
 * once, in field declaration order, and passes each value to a matching static setter that assigns
 * the package-visible field directly. The static setters can also be called alone to set a single
 * field. Each setter carries an InjectedFieldSignature naming the exact field it writes, so a
 * field renamed in the service must be matched here.
 */
package com.taltelin.mobile.shoppinglist.service;

import com.taltelin.mobile.shoppinglist.action.RegularsAction;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ShoppingListSyncService_MembersInjector implements MembersInjector<ShoppingListSyncService> {
  /**
   * The providers are stored, not resolved, so dependencies are created only when injectMembers
   * runs.
   */
  private final Provider<ShoppingListRepository> shoppingListRepositoryProvider;

  private final Provider<ShoppingListItemSyncService> shoppingListItemSyncServiceProvider;

  /**
   * This supplies a ShoppingListSyncMergeService even though the target field is named
   * shoppingListSyncService. The provider's name follows the field, and its type follows the
   * field's declaration.
   */
  private final Provider<ShoppingListSyncMergeService> shoppingListSyncServiceProvider;

  private final Provider<ShoppinglistWebServiceAdapter> shoppingListWebServiceAdapterProvider;

  private final Provider<RegularsAction> regularsActionProvider;

  public ShoppingListSyncService_MembersInjector(
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<ShoppingListItemSyncService> shoppingListItemSyncServiceProvider,
      Provider<ShoppingListSyncMergeService> shoppingListSyncServiceProvider,
      Provider<ShoppinglistWebServiceAdapter> shoppingListWebServiceAdapterProvider,
      Provider<RegularsAction> regularsActionProvider) {
    this.shoppingListRepositoryProvider = shoppingListRepositoryProvider;
    this.shoppingListItemSyncServiceProvider = shoppingListItemSyncServiceProvider;
    this.shoppingListSyncServiceProvider = shoppingListSyncServiceProvider;
    this.shoppingListWebServiceAdapterProvider = shoppingListWebServiceAdapterProvider;
    this.regularsActionProvider = regularsActionProvider;
  }

  public static MembersInjector<ShoppingListSyncService> create(
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<ShoppingListItemSyncService> shoppingListItemSyncServiceProvider,
      Provider<ShoppingListSyncMergeService> shoppingListSyncServiceProvider,
      Provider<ShoppinglistWebServiceAdapter> shoppingListWebServiceAdapterProvider,
      Provider<RegularsAction> regularsActionProvider) {
    return new ShoppingListSyncService_MembersInjector(shoppingListRepositoryProvider, shoppingListItemSyncServiceProvider, shoppingListSyncServiceProvider, shoppingListWebServiceAdapterProvider, regularsActionProvider);
  }

  @Override
  public void injectMembers(ShoppingListSyncService instance) {
    // Each get() runs once per injectMembers call, so injecting two service instances resolves
    // every provider twice, and whether that yields shared objects depends on their bindings. A
    // provider that throws stops the sequence and leaves the later fields null.
    injectShoppingListRepository(instance, shoppingListRepositoryProvider.get());
    injectShoppingListItemSyncService(instance, shoppingListItemSyncServiceProvider.get());
    injectShoppingListSyncService(instance, shoppingListSyncServiceProvider.get());
    injectShoppingListWebServiceAdapter(instance, shoppingListWebServiceAdapterProvider.get());
    injectRegularsAction(instance, regularsActionProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.shoppinglist.service.ShoppingListSyncService.shoppingListRepository")
  public static void injectShoppingListRepository(ShoppingListSyncService instance,
      ShoppingListRepository shoppingListRepository) {
    // These are direct field writes with no null check, which is why the service's @Inject fields
    // cannot be private.
    instance.shoppingListRepository = shoppingListRepository;
  }

  @InjectedFieldSignature("com.taltelin.mobile.shoppinglist.service.ShoppingListSyncService.shoppingListItemSyncService")
  public static void injectShoppingListItemSyncService(ShoppingListSyncService instance,
      ShoppingListItemSyncService shoppingListItemSyncService) {
    instance.shoppingListItemSyncService = shoppingListItemSyncService;
  }

  @InjectedFieldSignature("com.taltelin.mobile.shoppinglist.service.ShoppingListSyncService.shoppingListSyncService")
  public static void injectShoppingListSyncService(ShoppingListSyncService instance,
      ShoppingListSyncMergeService shoppingListSyncService) {
    // This writes the merge service into the field that the service's onHandleWork uses to sync
    // all lists.
    instance.shoppingListSyncService = shoppingListSyncService;
  }

  @InjectedFieldSignature("com.taltelin.mobile.shoppinglist.service.ShoppingListSyncService.shoppingListWebServiceAdapter")
  public static void injectShoppingListWebServiceAdapter(ShoppingListSyncService instance,
      ShoppinglistWebServiceAdapter shoppingListWebServiceAdapter) {
    instance.shoppingListWebServiceAdapter = shoppingListWebServiceAdapter;
  }

  @InjectedFieldSignature("com.taltelin.mobile.shoppinglist.service.ShoppingListSyncService.regularsAction")
  public static void injectRegularsAction(ShoppingListSyncService instance,
      RegularsAction regularsAction) {
    // This is the last field written, so regularsAction is set only after all earlier providers
    // have succeeded.
    instance.regularsAction = regularsAction;
  }
}

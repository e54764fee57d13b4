/*
 * Fills the enrichedProductFetcher field of a ShoppingListItemSyncService instance through
 * Dagger's MembersInjector contract. The provider is stored at construction, but its get() is
 * called only inside injectMembers, so the fetcher is resolved once for each injected instance at
 * injection time. The static setter writes the field directly, so that field must stay visible to
 * this package.
 */
package com.taltelin.mobile.shoppinglist.service;

import com.taltelin.mobile.commons.EnrichedProductFetcher;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ShoppingListItemSyncService_MembersInjector implements MembersInjector<ShoppingListItemSyncService> {
  private final Provider<EnrichedProductFetcher> enrichedProductFetcherProvider;

  public ShoppingListItemSyncService_MembersInjector(
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider) {
    this.enrichedProductFetcherProvider = enrichedProductFetcherProvider;
  }

  public static MembersInjector<ShoppingListItemSyncService> create(
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider) {
    return new ShoppingListItemSyncService_MembersInjector(enrichedProductFetcherProvider);
  }

  @Override
  public void injectMembers(ShoppingListItemSyncService instance) {
    injectEnrichedProductFetcher(instance, enrichedProductFetcherProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.shoppinglist.service.ShoppingListItemSyncService.enrichedProductFetcher")
  public static void injectEnrichedProductFetcher(ShoppingListItemSyncService instance,
      EnrichedProductFetcher enrichedProductFetcher) {
    // This is a plain assignment with no check, so the field takes exactly the value passed in.
    instance.enrichedProductFetcher = enrichedProductFetcher;
  }
}

/*
 * Dagger MembersInjector that fills the injected field of EnrichedProductCatalogService.
 * injectMembers obtains a fetcher from the provider on every call and assigns it straight to the
 * field, which therefore cannot be private. The static injectEnrichedProductFetcher lets other
 * Dagger code set the field with a value it has already resolved.
 */
package com.taltelin.mobile.commons.service;

import com.taltelin.mobile.commons.EnrichedProductFetcher;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class EnrichedProductCatalogService_MembersInjector implements MembersInjector<EnrichedProductCatalogService> {
  private final Provider<EnrichedProductFetcher> enrichedProductFetcherProvider;

  public EnrichedProductCatalogService_MembersInjector(
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider) {
    this.enrichedProductFetcherProvider = enrichedProductFetcherProvider;
  }

  public static MembersInjector<EnrichedProductCatalogService> create(
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider) {
    return new EnrichedProductCatalogService_MembersInjector(enrichedProductFetcherProvider);
  }

  @Override
  public void injectMembers(EnrichedProductCatalogService instance) {
    // One provider lookup for each service instance injected.
    injectEnrichedProductFetcher(instance, enrichedProductFetcherProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.commons.service.EnrichedProductCatalogService.enrichedProductFetcher")
  public static void injectEnrichedProductFetcher(EnrichedProductCatalogService instance,
      EnrichedProductFetcher enrichedProductFetcher) {
    instance.enrichedProductFetcher = enrichedProductFetcher;
  }
}

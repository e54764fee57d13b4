/*
 * Fills the four injected fields of an ItemCacheIntentService from Dagger providers. One instance
 * holds a Provider per field, built through the constructor or create; each injectMembers call
 * asks every provider for a value and writes it into the service through the static inject
 * methods. The service reads these fields directly in onHandleWork and reloadItems, so injection
 * has to finish before any work is handled.
 */
package com.taltelin.mobile.itemcache.service;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;
import javax.inject.Provider;

public final class ItemCacheIntentService_MembersInjector implements MembersInjector<ItemCacheIntentService> {
  /**
   * Providers are stored rather than values, so no dependency is resolved until injectMembers
   * runs.
   */
  private final Provider<ConfigurationComponent> configurationProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<EnrichedProductFetcher> enrichedProductFetcherProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public ItemCacheIntentService_MembersInjector(
      Provider<ConfigurationComponent> configurationProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.configurationProvider = configurationProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.enrichedProductFetcherProvider = enrichedProductFetcherProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  /**
   * Static entry point that does nothing beyond calling the constructor with the same four
   * providers.
   */
  public static MembersInjector<ItemCacheIntentService> create(
      Provider<ConfigurationComponent> configurationProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new ItemCacheIntentService_MembersInjector(configurationProvider, taltelinContextProvider, enrichedProductFetcherProvider, productRepositoryProvider);
  }

  @Override
  public void injectMembers(ItemCacheIntentService instance) {
    // Each provider's get() runs once per call, so whether two service instances share an object
    // depends on how that provider is bound.
    injectConfiguration(instance, configurationProvider.get());
    injectTaltelinContext(instance, taltelinContextProvider.get());
    injectEnrichedProductFetcher(instance, enrichedProductFetcherProvider.get());
    injectProductRepository(instance, productRepositoryProvider.get());
  }

  /**
   * These static setters let one field be assigned without a full injector; they work only because
   * the service's fields are public.
   */
  @InjectedFieldSignature("com.taltelin.mobile.itemcache.service.ItemCacheIntentService.configuration")
  public static void injectConfiguration(ItemCacheIntentService instance,
      ConfigurationComponent configuration) {
    instance.configuration = configuration;
  }

  @InjectedFieldSignature("com.taltelin.mobile.itemcache.service.ItemCacheIntentService.taltelinContext")
  public static void injectTaltelinContext(ItemCacheIntentService instance,
      TaltelinContext taltelinContext) {
    instance.taltelinContext = taltelinContext;
  }

  /**
   * The qualifier matches the one on the service's field, so the binding named
   * RecommendedProductsFetcher is used rather than another EnrichedProductFetcher.
   */
  @InjectedFieldSignature("com.taltelin.mobile.itemcache.service.ItemCacheIntentService.enrichedProductFetcher")
  @Named("RecommendedProductsFetcher")
  public static void injectEnrichedProductFetcher(ItemCacheIntentService instance,
      EnrichedProductFetcher enrichedProductFetcher) {
    instance.enrichedProductFetcher = enrichedProductFetcher;
  }

  @InjectedFieldSignature("com.taltelin.mobile.itemcache.service.ItemCacheIntentService.productRepository")
  public static void injectProductRepository(ItemCacheIntentService instance,
      ProductRepository productRepository) {
    instance.productRepository = productRepository;
  }
}

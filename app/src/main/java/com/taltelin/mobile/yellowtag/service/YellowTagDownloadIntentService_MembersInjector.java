/*
 * Assigns the three @Inject fields of YellowTagDownloadIntentService from the providers supplied
 * at construction. It works through static setters that write the package-private fields directly,
 * which only works because the injector lives in the same package as the service. These fields
 * must be set before onHandleWork runs, because the fetch, sync and feature-toggle paths all read
 * them.
 */
package com.taltelin.mobile.yellowtag.service;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.configuration.ConfigurationComponent;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Holds providers rather than instances, so each value is looked up at injection time and not when
 * the injector is built.
 */
public final class YellowTagDownloadIntentService_MembersInjector implements MembersInjector<YellowTagDownloadIntentService> {
  private final Provider<EnrichedProductFetcher> enrichedProductFetcherProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  public YellowTagDownloadIntentService_MembersInjector(
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.enrichedProductFetcherProvider = enrichedProductFetcherProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  /**
   * Static factory that does the same as the constructor. It lets callers build the injector
   * without naming the constructor.
   */
  public static MembersInjector<YellowTagDownloadIntentService> create(
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new YellowTagDownloadIntentService_MembersInjector(
        enrichedProductFetcherProvider, productRepositoryProvider, configurationComponentProvider);
  }

  @Override
  public void injectMembers(YellowTagDownloadIntentService instance) {
    // Calls get() once per field on every injectMembers call. Whether the same object comes back
    // each time depends on how each provider is bound.
    injectEnrichedProductFetcher(instance, enrichedProductFetcherProvider.get());
    injectProductRepository(instance, productRepositoryProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
  }

  /**
   * The annotation names the exact field this setter writes. Renaming the field in the service
   * makes that string stale.
   */
  @InjectedFieldSignature("com.taltelin.mobile.yellowtag.service.YellowTagDownloadIntentService.enrichedProductFetcher")
  public static void injectEnrichedProductFetcher(YellowTagDownloadIntentService instance,
      EnrichedProductFetcher enrichedProductFetcher) {
    instance.enrichedProductFetcher = enrichedProductFetcher;
  }

  @InjectedFieldSignature("com.taltelin.mobile.yellowtag.service.YellowTagDownloadIntentService.productRepository")
  public static void injectProductRepository(YellowTagDownloadIntentService instance,
      ProductRepository productRepository) {
    instance.productRepository = productRepository;
  }

  @InjectedFieldSignature("com.taltelin.mobile.yellowtag.service.YellowTagDownloadIntentService.configurationComponent")
  public static void injectConfigurationComponent(YellowTagDownloadIntentService instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }
}

/*
 * Exposes ItemCacheModule.Companion.providerEnrichedProductFetcher as a Dagger Factory of
 * EnrichedProductFetcher. get() reads the web service adapter and the configuration component from
 * their providers. It forwards both to the static providerEnrichedProductFetcher, which calls the
 * module method and rejects a null result.
 */
package com.taltelin.mobile.itemcache.dagger;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.itemcache.service.ws.RecommendedProductWebServiceAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ItemCacheModule_Companion_ProviderEnrichedProductFetcherFactory implements Factory<EnrichedProductFetcher> {
  /**
   * This adapter is handed to the module method as its productRetriever argument.
   */
  private final Provider<RecommendedProductWebServiceAdapter> productRetrieverProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  public ItemCacheModule_Companion_ProviderEnrichedProductFetcherFactory(
      Provider<RecommendedProductWebServiceAdapter> productRetrieverProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.productRetrieverProvider = productRetrieverProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  @Override
  public EnrichedProductFetcher get() {
    return providerEnrichedProductFetcher(productRetrieverProvider.get(), configurationComponentProvider.get());
  }

  public static ItemCacheModule_Companion_ProviderEnrichedProductFetcherFactory create(
      Provider<RecommendedProductWebServiceAdapter> productRetrieverProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new ItemCacheModule_Companion_ProviderEnrichedProductFetcherFactory(productRetrieverProvider, configurationComponentProvider);
  }

  public static EnrichedProductFetcher providerEnrichedProductFetcher(
      RecommendedProductWebServiceAdapter productRetriever,
      ConfigurationComponent configurationComponent) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // method returns null. That way a null fetcher is never handed out as a dependency.
    return Preconditions.checkNotNull(ItemCacheModule.Companion.providerEnrichedProductFetcher(productRetriever, configurationComponent), "Cannot return null from a non-@Nullable @Provides method");
  }
}

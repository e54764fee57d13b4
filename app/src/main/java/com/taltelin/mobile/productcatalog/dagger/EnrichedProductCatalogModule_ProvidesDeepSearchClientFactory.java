/*
 * Builds a SearchClient for Dagger by pulling six dependencies from their providers on each get()
 * and passing them, with the module instance, to the module's providesDeepSearchClient method. The
 * constructor and create() only store the module and the providers, so nothing is resolved until
 * get() runs. Nothing is cached here: every get() calls the module again, and whether those
 * dependencies are shared depends on how their providers are scoped. The static
 * providesDeepSearchClient helper also serves callers that already hold resolved values, and it
 * rejects a null result.
 */
package com.taltelin.mobile.productcatalog.dagger;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.commons.service.EmpathySearchApi;
import com.taltelin.mobile.commons.service.ProductCatalogApi;
import com.taltelin.mobile.commons.service.SearchClient;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnrichedProductCatalogModule_ProvidesDeepSearchClientFactory implements Factory<SearchClient> {
  /**
   * The module whose providesDeepSearchClient method builds the client; every call in this factory
   * goes through this one instance.
   */
  private final EnrichedProductCatalogModule module;

  /**
   * Each provider field below stays unresolved until get(), which queries it once per call.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ProductCatalogApi> productCatalogApiProvider;

  private final Provider<EmpathySearchApi> empathySearchApiProvider;

  private final Provider<EnrichedProductFetcher> enrichedProductFetcherProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public EnrichedProductCatalogModule_ProvidesDeepSearchClientFactory(
      EnrichedProductCatalogModule module, Provider<TaltelinContext> taltelinContextProvider,
      Provider<ProductCatalogApi> productCatalogApiProvider,
      Provider<EmpathySearchApi> empathySearchApiProvider,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.module = module;
    this.taltelinContextProvider = taltelinContextProvider;
    this.productCatalogApiProvider = productCatalogApiProvider;
    this.empathySearchApiProvider = empathySearchApiProvider;
    this.enrichedProductFetcherProvider = enrichedProductFetcherProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public SearchClient get() {
    // Each call fetches one value from every provider, left to right, before the module method
    // runs, so a provider that throws aborts the call before the module is reached.
    return providesDeepSearchClient(module, taltelinContextProvider.get(), productCatalogApiProvider.get(), empathySearchApiProvider.get(), enrichedProductFetcherProvider.get(), configurationComponentProvider.get(), productRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor; it stores the same seven references and resolves none of
   * them.
   */
  public static EnrichedProductCatalogModule_ProvidesDeepSearchClientFactory create(
      EnrichedProductCatalogModule module, Provider<TaltelinContext> taltelinContextProvider,
      Provider<ProductCatalogApi> productCatalogApiProvider,
      Provider<EmpathySearchApi> empathySearchApiProvider,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new EnrichedProductCatalogModule_ProvidesDeepSearchClientFactory(module, taltelinContextProvider, productCatalogApiProvider, empathySearchApiProvider, enrichedProductFetcherProvider, configurationComponentProvider, productRepositoryProvider);
  }

  public static SearchClient providesDeepSearchClient(EnrichedProductCatalogModule instance,
      TaltelinContext taltelinContext, ProductCatalogApi productCatalogApi, EmpathySearchApi empathySearchApi,
      EnrichedProductFetcher enrichedProductFetcher,
      ConfigurationComponent configurationComponent, ProductRepository productRepository) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so a null client never reaches an injection site.
    return Preconditions.checkNotNull(instance.providesDeepSearchClient(taltelinContext, productCatalogApi, empathySearchApi, enrichedProductFetcher, configurationComponent, productRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}

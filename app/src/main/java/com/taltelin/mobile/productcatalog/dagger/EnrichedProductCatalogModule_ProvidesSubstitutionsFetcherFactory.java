/*
 * Supplies a ProductSubstitutionsFetcher by resolving the enriched product fetcher, catalog API
 * and context providers on each get() and passing them to the module's
 * providesSubstitutionsFetcher method. The constructor and create() only store references, and
 * nothing is cached, so every get() calls the module again. The static helper can also be called
 * with already resolved values and rejects a null result.
 */
package com.taltelin.mobile.productcatalog.dagger;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.service.ProductCatalogApi;
import com.taltelin.mobile.commons.service.ProductSubstitutionsFetcher;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnrichedProductCatalogModule_ProvidesSubstitutionsFetcherFactory implements Factory<ProductSubstitutionsFetcher> {
  private final EnrichedProductCatalogModule module;

  /**
   * Provider fields are held unresolved; get() queries each of them exactly once per call.
   */
  private final Provider<EnrichedProductFetcher> enrichedProductFetcherProvider;

  private final Provider<ProductCatalogApi> productCatalogApiProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  public EnrichedProductCatalogModule_ProvidesSubstitutionsFetcherFactory(
      EnrichedProductCatalogModule module,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductCatalogApi> productCatalogApiProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.module = module;
    this.enrichedProductFetcherProvider = enrichedProductFetcherProvider;
    this.productCatalogApiProvider = productCatalogApiProvider;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public ProductSubstitutionsFetcher get() {
    // Providers are queried in fetcher, API, context order to match the module method's
    // parameters; a provider that throws aborts the call before the module runs.
    return providesSubstitutionsFetcher(module, enrichedProductFetcherProvider.get(), productCatalogApiProvider.get(), taltelinContextProvider.get());
  }

  /**
   * Static equivalent of the constructor; no provider is touched here.
   */
  public static EnrichedProductCatalogModule_ProvidesSubstitutionsFetcherFactory create(
      EnrichedProductCatalogModule module,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductCatalogApi> productCatalogApiProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    return new EnrichedProductCatalogModule_ProvidesSubstitutionsFetcherFactory(module, enrichedProductFetcherProvider, productCatalogApiProvider, taltelinContextProvider);
  }

  public static ProductSubstitutionsFetcher providesSubstitutionsFetcher(
      EnrichedProductCatalogModule instance, EnrichedProductFetcher enrichedProductFetcher,
      ProductCatalogApi api, TaltelinContext taltelinContext) {
    // A null from the module becomes a NullPointerException with this message rather than being
    // injected.
    return Preconditions.checkNotNull(instance.providesSubstitutionsFetcher(enrichedProductFetcher, api, taltelinContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger Factory that produces ProductSubstitutionsFetcher from three providers: the enriched
 * product fetcher, the catalog API and the context. The constructor and create only store the
 * providers. get resolves all three on each call, in that order, and passes them to newInstance,
 * which invokes the fetcher's constructor.
 */
package com.taltelin.mobile.commons.service;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductSubstitutionsFetcher_Factory implements Factory<ProductSubstitutionsFetcher> {
  private final Provider<EnrichedProductFetcher> productFetcherProvider;

  private final Provider<ProductCatalogApi> productCatalogApiProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  public ProductSubstitutionsFetcher_Factory(
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<ProductCatalogApi> productCatalogApiProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.productFetcherProvider = productFetcherProvider;
    this.productCatalogApiProvider = productCatalogApiProvider;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public ProductSubstitutionsFetcher get() {
    // Each call yields a new fetcher; whether the three dependencies are shared between fetchers
    // depends on how the providers are scoped.
    return newInstance(productFetcherProvider.get(), productCatalogApiProvider.get(), taltelinContextProvider.get());
  }

  public static ProductSubstitutionsFetcher_Factory create(
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<ProductCatalogApi> productCatalogApiProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    return new ProductSubstitutionsFetcher_Factory(productFetcherProvider, productCatalogApiProvider, taltelinContextProvider);
  }

  public static ProductSubstitutionsFetcher newInstance(EnrichedProductFetcher productFetcher,
      ProductCatalogApi productCatalogApi, TaltelinContext taltelinContext) {
    // The argument order must match the ProductSubstitutionsFetcher constructor, because the
    // values are passed positionally.
    return new ProductSubstitutionsFetcher(productFetcher, productCatalogApi, taltelinContext);
  }
}

/*
 * Dagger Factory that builds CouponToUpcFetcher from five providers. The providers are stored at
 * construction and resolved only when get is called, so each get asks every provider for a value
 * and passes the results to the constructor. create wraps a set of providers in a new factory,
 * while newInstance skips providers and takes dependencies that are already resolved. Neither
 * static method caches anything.
 */
package com.taltelin.mobile.commons.service;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponToUpcFetcher_Factory implements Factory<CouponToUpcFetcher> {
  private final Provider<EnrichedProductFetcher> productFetcherProvider;

  private final Provider<ProductCatalogApi> productCatalogApiProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  /**
   * Only stores the providers without calling them, so no dependency is created until get runs.
   */
  public CouponToUpcFetcher_Factory(
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<ProductCatalogApi> productCatalogApiProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.productFetcherProvider = productFetcherProvider;
    this.productCatalogApiProvider = productCatalogApiProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public CouponToUpcFetcher get() {
    // Providers are queried on each call in the fixed order fetcher, catalog API, context,
    // configuration, repository. Whether a value is shared between fetchers depends on each
    // provider's own scoping.
    return newInstance(productFetcherProvider.get(), productCatalogApiProvider.get(), taltelinContextProvider.get(), configurationComponentProvider.get(), productRepositoryProvider.get());
  }

  public static CouponToUpcFetcher_Factory create(
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<ProductCatalogApi> productCatalogApiProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new CouponToUpcFetcher_Factory(productFetcherProvider, productCatalogApiProvider, taltelinContextProvider, configurationComponentProvider, productRepositoryProvider);
  }

  /**
   * Builds an instance directly from resolved dependencies. The argument order must match the
   * CouponToUpcFetcher constructor exactly, because all five types are passed positionally.
   */
  public static CouponToUpcFetcher newInstance(EnrichedProductFetcher productFetcher,
      ProductCatalogApi productCatalogApi, TaltelinContext taltelinContext,
      ConfigurationComponent configurationComponent, ProductRepository productRepository) {
    return new CouponToUpcFetcher(productFetcher, productCatalogApi, taltelinContext, configurationComponent, productRepository);
  }
}

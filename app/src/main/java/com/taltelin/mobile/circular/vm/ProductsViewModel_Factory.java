/*
 * Builds ProductsViewModel objects from a provider of EnrichedProductFetcher and a provider of
 * ProductConverterInteractor. get() fetches both values and passes them to newInstance, which
 * calls the constructor, so each get() yields a distinct view model.
 */
package com.taltelin.mobile.circular.vm;

import com.taltelin.mobile.circular.vm.interactors.ProductConverterInteractor;
import com.taltelin.mobile.commons.EnrichedProductFetcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductsViewModel_Factory implements Factory<ProductsViewModel> {
  private final Provider<EnrichedProductFetcher> enrichedProductFetcherProvider;

  private final Provider<ProductConverterInteractor> productConverterInteractorProvider;

  public ProductsViewModel_Factory(Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductConverterInteractor> productConverterInteractorProvider) {
    this.enrichedProductFetcherProvider = enrichedProductFetcherProvider;
    this.productConverterInteractorProvider = productConverterInteractorProvider;
  }

  /**
   * Values are read in constructor order, fetcher first and converter second. For example, two
   * get() calls return two separate view models and ask each provider twice.
   */
  @Override
  public ProductsViewModel get() {
    return newInstance(enrichedProductFetcherProvider.get(), productConverterInteractorProvider.get());
  }

  public static ProductsViewModel_Factory create(
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductConverterInteractor> productConverterInteractorProvider) {
    return new ProductsViewModel_Factory(enrichedProductFetcherProvider, productConverterInteractorProvider);
  }

  /**
   * Constructs the view model directly from dependencies the caller already holds, with no
   * providers involved.
   */
  public static ProductsViewModel newInstance(EnrichedProductFetcher enrichedProductFetcher,
      ProductConverterInteractor productConverterInteractor) {
    return new ProductsViewModel(enrichedProductFetcher, productConverterInteractor);
  }
}

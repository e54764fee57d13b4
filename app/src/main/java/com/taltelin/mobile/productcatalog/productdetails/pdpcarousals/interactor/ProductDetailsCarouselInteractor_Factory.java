/*
 * Builds ProductDetailsCarouselInteractor instances for Dagger from five providers, one for each
 * constructor argument. The static create method wraps the providers in a new factory. Each get
 * call then asks every provider for a value and passes the values, in constructor order, to
 * newInstance. newInstance is the only place the constructor is called here, so code holding plain
 * values can build an interactor without providers. The factory keeps no state beyond the
 * providers and caches nothing, so repeated get calls share dependencies only if the providers
 * themselves return shared instances.
 */
package com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.interactor;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.service.ProductDetailsCarouselService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A factory for the {@link ProductDetailsCarouselInteractor}.
 */
public final class ProductDetailsCarouselInteractor_Factory implements Factory<ProductDetailsCarouselInteractor> {
  /**
   * Providers are stored instead of their values, so each dependency is resolved only when get
   * runs, not when the factory is built.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<ProductDetailsCarouselService> productDetailsCarouselServiceProvider;

  private final Provider<EnrichedProductFetcher> productFetcherProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public ProductDetailsCarouselInteractor_Factory(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductDetailsCarouselService> productDetailsCarouselServiceProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.productDetailsCarouselServiceProvider = productDetailsCarouselServiceProvider;
    this.productFetcherProvider = productFetcherProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public ProductDetailsCarouselInteractor get() {
    // Every call builds a new interactor. The argument order must match newInstance: context,
    // configuration, carousel service, product fetcher, repository.
    return newInstance(taltelinContextProvider.get(), configurationComponentProvider.get(), productDetailsCarouselServiceProvider.get(), productFetcherProvider.get(), productRepositoryProvider.get());
  }

  public static ProductDetailsCarouselInteractor_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductDetailsCarouselService> productDetailsCarouselServiceProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new ProductDetailsCarouselInteractor_Factory(taltelinContextProvider, configurationComponentProvider, productDetailsCarouselServiceProvider, productFetcherProvider, productRepositoryProvider);
  }

  /**
   * Static, so an interactor can be built from instances already in hand without creating a
   * factory or any providers.
   */
  public static ProductDetailsCarouselInteractor newInstance(TaltelinContext taltelinContext,
      ConfigurationComponent configurationComponent,
      ProductDetailsCarouselService productDetailsCarouselService,
      EnrichedProductFetcher productFetcher, ProductRepository productRepository) {
    return new ProductDetailsCarouselInteractor(taltelinContext, configurationComponent, productDetailsCarouselService, productFetcher, productRepository);
  }
}

/*
 * Builds ProductInteractor objects from five providers. The constructor and create only store the
 * providers. Each get() reads all five providers and hands the values to newInstance in the order
 * ProductInteractor's constructor takes them, so every call builds a new ProductInteractor.
 * newInstance lets a caller that already holds the five values build one without any providers.
 */
package com.taltelin.mobile.regulars.interactor;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ProductInteractor_Factory implements Factory<ProductInteractor> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  /**
   * Typed EnrichedProductFetcher although the name says productFetcher. The value reaches the
   * constructor as the productFetcher argument.
   */
  private final Provider<EnrichedProductFetcher> productFetcherProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public ProductInteractor_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<Executor> executorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.executorProvider = executorProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.productFetcherProvider = productFetcherProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public ProductInteractor get() {
    // The providers are called from left to right. If one throws, no ProductInteractor is built
    // and the providers after it are not called.
    return newInstance(taltelinContextProvider.get(), executorProvider.get(), configurationComponentProvider.get(), productFetcherProvider.get(), productRepositoryProvider.get());
  }

  public static ProductInteractor_Factory create(Provider<TaltelinContext> taltelinContextProvider,
      Provider<Executor> executorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new ProductInteractor_Factory(taltelinContextProvider, executorProvider, configurationComponentProvider, productFetcherProvider, productRepositoryProvider);
  }

  /**
   * The argument order must match ProductInteractor's constructor. Only the Executor and
   * ConfigurationComponent positions differ in type from their neighbours, and every position has
   * a distinct type, so a swap does not compile.
   */
  public static ProductInteractor newInstance(TaltelinContext taltelinContext, Executor executor,
      ConfigurationComponent configurationComponent, EnrichedProductFetcher productFetcher,
      ProductRepository productRepository) {
    return new ProductInteractor(taltelinContext, executor, configurationComponent, productFetcher, productRepository);
  }
}

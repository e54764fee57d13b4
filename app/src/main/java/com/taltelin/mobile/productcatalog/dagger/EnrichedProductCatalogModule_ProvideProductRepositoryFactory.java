/*
 * Exposes EnrichedProductCatalogModule.provideProductRepository, which joins a local data source,
 * a remote data source and the TaltelinContext into a ProductRepository. The local and remote
 * inputs are the types returned by the same module's provideProductLocalDataSource and
 * provideProductRemoteDataSource, so this factory sits at the top of that chain. ProductRepository
 * is in turn one input of providesCouponUPCFetcher.
 */
package com.taltelin.mobile.productcatalog.dagger;

import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.commons.data.datasource.local.ProductLocalDataSource;
import com.taltelin.mobile.commons.data.datasource.remote.ProductRemoteDataSource;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnrichedProductCatalogModule_ProvideProductRepositoryFactory implements Factory<ProductRepository> {
  private final EnrichedProductCatalogModule module;

  /**
   * The provider fields stay unresolved until get(), so constructing this factory does not build
   * either data source.
   */
  private final Provider<ProductLocalDataSource> productLocalDataSourceProvider;

  private final Provider<ProductRemoteDataSource> productRemoteDataSourceProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  public EnrichedProductCatalogModule_ProvideProductRepositoryFactory(
      EnrichedProductCatalogModule module,
      Provider<ProductLocalDataSource> productLocalDataSourceProvider,
      Provider<ProductRemoteDataSource> productRemoteDataSourceProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.module = module;
    this.productLocalDataSourceProvider = productLocalDataSourceProvider;
    this.productRemoteDataSourceProvider = productRemoteDataSourceProvider;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public ProductRepository get() {
    // Left-to-right evaluation queries local, then remote, then context. Nothing is kept here, so
    // each call fetches all three again and asks the module for a repository.
    return provideProductRepository(module, productLocalDataSourceProvider.get(), productRemoteDataSourceProvider.get(), taltelinContextProvider.get());
  }

  public static EnrichedProductCatalogModule_ProvideProductRepositoryFactory create(
      EnrichedProductCatalogModule module,
      Provider<ProductLocalDataSource> productLocalDataSourceProvider,
      Provider<ProductRemoteDataSource> productRemoteDataSourceProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    return new EnrichedProductCatalogModule_ProvideProductRepositoryFactory(module, productLocalDataSourceProvider, productRemoteDataSourceProvider, taltelinContextProvider);
  }

  /**
   * The argument order is local, remote, context. A null from the module makes checkNotNull throw
   * a NullPointerException with the message below.
   */
  public static ProductRepository provideProductRepository(EnrichedProductCatalogModule instance,
      ProductLocalDataSource productLocalDataSource,
      ProductRemoteDataSource productRemoteDataSource, TaltelinContext taltelinContext) {
    return Preconditions.checkNotNull(instance.provideProductRepository(productLocalDataSource, productRemoteDataSource, taltelinContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}

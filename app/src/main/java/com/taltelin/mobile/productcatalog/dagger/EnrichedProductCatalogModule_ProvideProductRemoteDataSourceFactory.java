/*
 * Exposes EnrichedProductCatalogModule.provideProductRemoteDataSource, wrapping the graph's
 * ProductCatalogApi in a ProductRemoteDataSource on each get().
 */
package com.taltelin.mobile.productcatalog.dagger;

import com.taltelin.mobile.commons.data.datasource.remote.ProductRemoteDataSource;
import com.taltelin.mobile.commons.service.ProductCatalogApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnrichedProductCatalogModule_ProvideProductRemoteDataSourceFactory implements Factory<ProductRemoteDataSource> {
  private final EnrichedProductCatalogModule module;

  /**
   * This is the same API type that EnrichedProductApiModule.providesProductCatalogApi builds from
   * Retrofit. This factory resolves it only when get() runs.
   */
  private final Provider<ProductCatalogApi> productCatalogApiProvider;

  public EnrichedProductCatalogModule_ProvideProductRemoteDataSourceFactory(
      EnrichedProductCatalogModule module,
      Provider<ProductCatalogApi> productCatalogApiProvider) {
    this.module = module;
    this.productCatalogApiProvider = productCatalogApiProvider;
  }

  @Override
  public ProductRemoteDataSource get() {
    // No caching here; each call fetches the API and asks the module for a new data source.
    return provideProductRemoteDataSource(module, productCatalogApiProvider.get());
  }

  public static EnrichedProductCatalogModule_ProvideProductRemoteDataSourceFactory create(
      EnrichedProductCatalogModule module,
      Provider<ProductCatalogApi> productCatalogApiProvider) {
    return new EnrichedProductCatalogModule_ProvideProductRemoteDataSourceFactory(module, productCatalogApiProvider);
  }

  /**
   * Can be called with a concrete API. If the module returns null, checkNotNull throws a
   * NullPointerException with the message below.
   */
  public static ProductRemoteDataSource provideProductRemoteDataSource(
      EnrichedProductCatalogModule instance, ProductCatalogApi productCatalogApi) {
    return Preconditions.checkNotNull(instance.provideProductRemoteDataSource(productCatalogApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Exposes EnrichedProductApiModule.providesProductRetriever, which builds a ProductRetriever on
 * top of a ProductCatalogApi. The same module's providesProductCatalogApi also returns that API
 * type from Retrofit, giving the chain Retrofit, then API, then retriever.
 */
package com.taltelin.mobile.productcatalog.dagger;

import com.taltelin.mobile.commons.contract.ProductRetriever;
import com.taltelin.mobile.commons.service.ProductCatalogApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnrichedProductApiModule_ProvidesProductRetrieverFactory implements Factory<ProductRetriever> {
  private final EnrichedProductApiModule module;

  private final Provider<ProductCatalogApi> productCatalogApiProvider;

  public EnrichedProductApiModule_ProvidesProductRetrieverFactory(EnrichedProductApiModule module,
      Provider<ProductCatalogApi> productCatalogApiProvider) {
    this.module = module;
    this.productCatalogApiProvider = productCatalogApiProvider;
  }

  @Override
  public ProductRetriever get() {
    // The API provider is queried on every call and nothing is cached here, so each call asks the
    // module for a new retriever.
    return providesProductRetriever(module, productCatalogApiProvider.get());
  }

  public static EnrichedProductApiModule_ProvidesProductRetrieverFactory create(
      EnrichedProductApiModule module,
      Provider<ProductCatalogApi> productCatalogApiProvider) {
    return new EnrichedProductApiModule_ProvidesProductRetrieverFactory(module, productCatalogApiProvider);
  }

  /**
   * checkNotNull turns a null from the module into a NullPointerException carrying the message
   * below.
   */
  public static ProductRetriever providesProductRetriever(EnrichedProductApiModule instance,
      ProductCatalogApi productCatalogApi) {
    return Preconditions.checkNotNull(instance.providesProductRetriever(productCatalogApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}

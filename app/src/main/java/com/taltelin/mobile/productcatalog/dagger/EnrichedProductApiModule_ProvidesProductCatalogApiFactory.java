/*
 * Exposes EnrichedProductApiModule.providesProductCatalogApi to the injection graph, turning the
 * graph's Retrofit into a ProductCatalogApi on each get().
 */
package com.taltelin.mobile.productcatalog.dagger;

import com.taltelin.mobile.commons.service.ProductCatalogApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EnrichedProductApiModule_ProvidesProductCatalogApiFactory implements Factory<ProductCatalogApi> {
  private final EnrichedProductApiModule module;

  /**
   * Resolved lazily; the constructor and create only store it.
   */
  private final Provider<Retrofit> retrofitProvider;

  public EnrichedProductApiModule_ProvidesProductCatalogApiFactory(
      EnrichedProductApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProductCatalogApi get() {
    // No caching: every call fetches Retrofit and asks the module for a ProductCatalogApi again.
    return providesProductCatalogApi(module, retrofitProvider.get());
  }

  public static EnrichedProductApiModule_ProvidesProductCatalogApiFactory create(
      EnrichedProductApiModule module, Provider<Retrofit> retrofitProvider) {
    return new EnrichedProductApiModule_ProvidesProductCatalogApiFactory(module, retrofitProvider);
  }

  /**
   * Rejects null: if the module method returns null, checkNotNull throws a NullPointerException
   * with the message below rather than passing the null on.
   */
  public static ProductCatalogApi providesProductCatalogApi(EnrichedProductApiModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providesProductCatalogApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

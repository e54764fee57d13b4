/*
 * Supplies ProductRemoteDataSourceImpl instances for dependency injection, each built around a
 * ProductCatalogApi taken from the stored provider.
 */
package com.taltelin.mobile.commons.data.datasource.remote;

import com.taltelin.mobile.commons.service.ProductCatalogApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductRemoteDataSourceImpl_Factory implements Factory<ProductRemoteDataSourceImpl> {
  private final Provider<ProductCatalogApi> productCatalogApiProvider;

  public ProductRemoteDataSourceImpl_Factory(
      Provider<ProductCatalogApi> productCatalogApiProvider) {
    this.productCatalogApiProvider = productCatalogApiProvider;
  }

  @Override
  public ProductRemoteDataSourceImpl get() {
    // The provider is consulted on each get(), so a new data source is constructed every time;
    // whether the API instance is shared depends on that provider's scope.
    return newInstance(productCatalogApiProvider.get());
  }

  public static ProductRemoteDataSourceImpl_Factory create(
      Provider<ProductCatalogApi> productCatalogApiProvider) {
    return new ProductRemoteDataSourceImpl_Factory(productCatalogApiProvider);
  }

  public static ProductRemoteDataSourceImpl newInstance(ProductCatalogApi productCatalogApi) {
    return new ProductRemoteDataSourceImpl(productCatalogApi);
  }
}

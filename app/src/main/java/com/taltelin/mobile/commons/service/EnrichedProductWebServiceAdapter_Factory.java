/*
 * Dagger Factory for EnrichedProductWebServiceAdapter, whose single dependency is the
 * ProductCatalogApi. get resolves the provider on each call and hands the result to newInstance,
 * which calls the constructor. create only wraps a provider and resolves nothing.
 */
package com.taltelin.mobile.commons.service;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnrichedProductWebServiceAdapter_Factory implements Factory<EnrichedProductWebServiceAdapter> {
  private final Provider<ProductCatalogApi> productCatalogApiProvider;

  public EnrichedProductWebServiceAdapter_Factory(
      Provider<ProductCatalogApi> productCatalogApiProvider) {
    this.productCatalogApiProvider = productCatalogApiProvider;
  }

  @Override
  public EnrichedProductWebServiceAdapter get() {
    // Returns a fresh adapter on every call; only the API instance may be shared, depending on how
    // its provider is scoped.
    return newInstance(productCatalogApiProvider.get());
  }

  public static EnrichedProductWebServiceAdapter_Factory create(
      Provider<ProductCatalogApi> productCatalogApiProvider) {
    return new EnrichedProductWebServiceAdapter_Factory(productCatalogApiProvider);
  }

  public static EnrichedProductWebServiceAdapter newInstance(
      ProductCatalogApi productCatalogApi) {
    return new EnrichedProductWebServiceAdapter(productCatalogApi);
  }
}

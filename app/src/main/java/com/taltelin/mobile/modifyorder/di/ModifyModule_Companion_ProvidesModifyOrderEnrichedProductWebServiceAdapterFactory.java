/*
 * Supplies an EnrichedProductWebServiceAdapter built from a ProductCatalogApi: get pulls the API
 * from its provider and passes it to
 * ModifyModule.Companion.providesModifyOrderEnrichedProductWebServiceAdapter. The adapter type
 * returned here is the one the fetcher factory in this package takes as input, so binding both in
 * one component links catalog API, adapter and fetcher.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.commons.service.EnrichedProductWebServiceAdapter;
import com.taltelin.mobile.commons.service.ProductCatalogApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModifyModule_Companion_ProvidesModifyOrderEnrichedProductWebServiceAdapterFactory implements Factory<EnrichedProductWebServiceAdapter> {
  private final Provider<ProductCatalogApi> productCatalogApiProvider;

  public ModifyModule_Companion_ProvidesModifyOrderEnrichedProductWebServiceAdapterFactory(
      Provider<ProductCatalogApi> productCatalogApiProvider) {
    this.productCatalogApiProvider = productCatalogApiProvider;
  }

  @Override
  public EnrichedProductWebServiceAdapter get() {
    return providesModifyOrderEnrichedProductWebServiceAdapter(productCatalogApiProvider.get());
  }

  public static ModifyModule_Companion_ProvidesModifyOrderEnrichedProductWebServiceAdapterFactory create(
      Provider<ProductCatalogApi> productCatalogApiProvider) {
    return new ModifyModule_Companion_ProvidesModifyOrderEnrichedProductWebServiceAdapterFactory(productCatalogApiProvider);
  }

  public static EnrichedProductWebServiceAdapter providesModifyOrderEnrichedProductWebServiceAdapter(
      ProductCatalogApi productCatalogApi) {
    // A null adapter from the module method is reported as a NullPointerException with this
    // message instead of being returned.
    return Preconditions.checkNotNull(ModifyModule.Companion.providesModifyOrderEnrichedProductWebServiceAdapter(productCatalogApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}

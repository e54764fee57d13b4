/*
 * Exposes EnrichedProductCatalogModule.provideProductsDao, which produces from an Android Context
 * the ProductsDao type that the local data source factory consumes.
 */
package com.taltelin.mobile.productcatalog.dagger;

import android.content.Context;

import com.taltelin.mobile.commons.room.ProductsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnrichedProductCatalogModule_ProvideProductsDaoFactory implements Factory<ProductsDao> {
  private final EnrichedProductCatalogModule module;

  /**
   * Whatever Context the graph binds; it is resolved only inside get().
   */
  private final Provider<Context> contextProvider;

  public EnrichedProductCatalogModule_ProvideProductsDaoFactory(
      EnrichedProductCatalogModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProductsDao get() {
    // Nothing is cached here, so each call asks the module for a DAO again.
    return provideProductsDao(module, contextProvider.get());
  }

  public static EnrichedProductCatalogModule_ProvideProductsDaoFactory create(
      EnrichedProductCatalogModule module, Provider<Context> contextProvider) {
    return new EnrichedProductCatalogModule_ProvideProductsDaoFactory(module, contextProvider);
  }

  /**
   * A null from the module makes checkNotNull throw a NullPointerException with the message below.
   */
  public static ProductsDao provideProductsDao(EnrichedProductCatalogModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideProductsDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Exposes EnrichedProductCatalogModule.provideProductLocalDataSource, which combines a
 * ProductsDao, an Executor and a CouponStateRetriever into a ProductLocalDataSource. The DAO and
 * coupon-state types are the ones that the same module's provideProductsDao and
 * provideCouponStateRetriever return, so this factory sits one step above them in the chain.
 */
package com.taltelin.mobile.productcatalog.dagger;

import com.taltelin.mobile.commons.data.datasource.local.ProductLocalDataSource;
import com.taltelin.mobile.commons.room.ProductsDao;
import com.taltelin.mobile.digitalcoupons.sql.CouponStateRetriever;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class EnrichedProductCatalogModule_ProvideProductLocalDataSourceFactory implements Factory<ProductLocalDataSource> {
  private final EnrichedProductCatalogModule module;

  private final Provider<ProductsDao> productsDaoProvider;

  /**
   * No qualifier appears on this provider type, so it receives the graph's plain Executor binding.
   */
  private final Provider<Executor> executorProvider;

  private final Provider<CouponStateRetriever> couponStateRetrieverProvider;

  public EnrichedProductCatalogModule_ProvideProductLocalDataSourceFactory(
      EnrichedProductCatalogModule module, Provider<ProductsDao> productsDaoProvider,
      Provider<Executor> executorProvider,
      Provider<CouponStateRetriever> couponStateRetrieverProvider) {
    this.module = module;
    this.productsDaoProvider = productsDaoProvider;
    this.executorProvider = executorProvider;
    this.couponStateRetrieverProvider = couponStateRetrieverProvider;
  }

  @Override
  public ProductLocalDataSource get() {
    // Providers are queried left to right: DAO, then executor, then coupon-state retriever. If an
    // earlier one throws, the rest are skipped. Nothing is cached between calls.
    return provideProductLocalDataSource(module, productsDaoProvider.get(), executorProvider.get(), couponStateRetrieverProvider.get());
  }

  /**
   * Stores the three providers without resolving them.
   */
  public static EnrichedProductCatalogModule_ProvideProductLocalDataSourceFactory create(
      EnrichedProductCatalogModule module, Provider<ProductsDao> productsDaoProvider,
      Provider<Executor> executorProvider,
      Provider<CouponStateRetriever> couponStateRetrieverProvider) {
    return new EnrichedProductCatalogModule_ProvideProductLocalDataSourceFactory(module, productsDaoProvider, executorProvider, couponStateRetrieverProvider);
  }

  /**
   * A null result from the module method becomes a NullPointerException through checkNotNull.
   */
  public static ProductLocalDataSource provideProductLocalDataSource(
      EnrichedProductCatalogModule instance, ProductsDao productsDao, Executor executor,
      CouponStateRetriever couponStateRetriever) {
    return Preconditions.checkNotNull(instance.provideProductLocalDataSource(productsDao, executor, couponStateRetriever), "Cannot return null from a non-@Nullable @Provides method");
  }
}

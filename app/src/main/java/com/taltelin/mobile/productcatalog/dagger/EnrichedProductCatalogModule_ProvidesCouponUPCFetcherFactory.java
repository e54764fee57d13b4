/*
 * Exposes EnrichedProductCatalogModule.providesCouponUPCFetcher, which builds a CouponToUpcFetcher
 * from five inputs: an EnrichedProductFetcher, the ProductCatalogApi, the TaltelinContext, a
 * ConfigurationComponent and the ProductRepository. The repository is the type that the same
 * module's provideProductRepository returns. The constructor and create only store providers;
 * every get() resolves all five and calls the module.
 */
package com.taltelin.mobile.productcatalog.dagger;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.commons.service.CouponToUpcFetcher;
import com.taltelin.mobile.commons.service.ProductCatalogApi;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnrichedProductCatalogModule_ProvidesCouponUPCFetcherFactory implements Factory<CouponToUpcFetcher> {
  private final EnrichedProductCatalogModule module;

  /**
   * The provider fields follow the order of the module method's parameters, and get() passes them
   * in exactly this order.
   */
  private final Provider<EnrichedProductFetcher> enrichedProductFetcherProvider;

  private final Provider<ProductCatalogApi> productCatalogApiProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  /**
   * Same type that provideProductRepository returns.
   */
  private final Provider<ProductRepository> productRepositoryProvider;

  public EnrichedProductCatalogModule_ProvidesCouponUPCFetcherFactory(
      EnrichedProductCatalogModule module,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductCatalogApi> productCatalogApiProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.module = module;
    this.enrichedProductFetcherProvider = enrichedProductFetcherProvider;
    this.productCatalogApiProvider = productCatalogApiProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public CouponToUpcFetcher get() {
    // Left-to-right evaluation asks the providers for the fetcher, API, context, configuration and
    // then the repository. An exception from one stops the rest, and the module method is not
    // reached. Nothing is kept, so repeated calls rebuild the fetcher.
    return providesCouponUPCFetcher(module, enrichedProductFetcherProvider.get(), productCatalogApiProvider.get(), taltelinContextProvider.get(), configurationComponentProvider.get(), productRepositoryProvider.get());
  }

  /**
   * Stores the five providers without resolving any.
   */
  public static EnrichedProductCatalogModule_ProvidesCouponUPCFetcherFactory create(
      EnrichedProductCatalogModule module,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductCatalogApi> productCatalogApiProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new EnrichedProductCatalogModule_ProvidesCouponUPCFetcherFactory(module, enrichedProductFetcherProvider, productCatalogApiProvider, taltelinContextProvider, configurationComponentProvider, productRepositoryProvider);
  }

  /**
   * If the module returns null, checkNotNull throws a NullPointerException with the message below
   * instead of handing null to the caller.
   */
  public static CouponToUpcFetcher providesCouponUPCFetcher(EnrichedProductCatalogModule instance,
      EnrichedProductFetcher enrichedProductFetcher, ProductCatalogApi productCatalogApi,
      TaltelinContext taltelinContext, ConfigurationComponent configurationComponent,
      ProductRepository productRepository) {
    return Preconditions.checkNotNull(instance.providesCouponUPCFetcher(enrichedProductFetcher, productCatalogApi, taltelinContext, configurationComponent, productRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}

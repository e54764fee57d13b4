/*
 * Fills ProductImageCarouselFragment's injected fields from four providers: the Android injector
 * inherited from AbstractFragment, the enriched product fetcher, the product repository and the
 * configuration component. injectMembers first delegates the base-class field to
 * AbstractFragment_MembersInjector and then sets this class's three fields through the static
 * helpers. The helpers write the fragment's package-visible fields directly, so they can also be
 * called with concrete values and no providers. Each provider is resolved once per injectMembers
 * call.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ProductImageCarouselFragment_MembersInjector implements MembersInjector<ProductImageCarouselFragment> {
  /**
   * Supplies the field declared on AbstractFragment, not on the carousel fragment itself.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<EnrichedProductFetcher> enrichedProductFetcherProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  public ProductImageCarouselFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.enrichedProductFetcherProvider = enrichedProductFetcherProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  /**
   * Returns the instance typed as MembersInjector, so callers depend only on injectMembers.
   */
  public static MembersInjector<ProductImageCarouselFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new ProductImageCarouselFragment_MembersInjector(androidInjectorProvider, enrichedProductFetcherProvider, productRepositoryProvider, configurationComponentProvider);
  }

  @Override
  public void injectMembers(ProductImageCarouselFragment instance) {
    // The base class is injected before this class's own fields.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // This replaces any fetcher that build assigned directly, so after injection the fragment uses
    // the injected fetcher.
    injectEnrichedProductFetcher(instance, enrichedProductFetcherProvider.get());
    injectProductRepository(instance, productRepositoryProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
  }

  /**
   * The annotation names the field this helper writes; a renamed field needs both the annotation
   * and the assignment updated.
   */
  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductImageCarouselFragment.enrichedProductFetcher")
  public static void injectEnrichedProductFetcher(ProductImageCarouselFragment instance,
      EnrichedProductFetcher enrichedProductFetcher) {
    instance.enrichedProductFetcher = enrichedProductFetcher;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductImageCarouselFragment.productRepository")
  public static void injectProductRepository(ProductImageCarouselFragment instance,
      ProductRepository productRepository) {
    instance.productRepository = productRepository;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductImageCarouselFragment.configurationComponent")
  public static void injectConfigurationComponent(ProductImageCarouselFragment instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }
}

/*
 * Creates EnrichedProductFetcher objects for dependency injection from three providers: a product
 * retriever, a feature string and a monetization flag. get() reads all three on each call and
 * forwards them to newInstance, which invokes the constructor.
 */
package com.taltelin.mobile.commons;

import com.taltelin.mobile.commons.contract.ProductRetriever;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnrichedProductFetcher_Factory implements Factory<EnrichedProductFetcher> {
  private final Provider<ProductRetriever> productRetrieverProvider;

  /**
   * The feature string is passed through unchanged; this factory puts no rule on its value.
   */
  private final Provider<String> featureProvider;

  private final Provider<Boolean> isMonetizationEnabledProvider;

  public EnrichedProductFetcher_Factory(Provider<ProductRetriever> productRetrieverProvider,
      Provider<String> featureProvider, Provider<Boolean> isMonetizationEnabledProvider) {
    this.productRetrieverProvider = productRetrieverProvider;
    this.featureProvider = featureProvider;
    this.isMonetizationEnabledProvider = isMonetizationEnabledProvider;
  }

  @Override
  public EnrichedProductFetcher get() {
    // The Boolean from isMonetizationEnabledProvider is unboxed into newInstance's primitive
    // boolean, so a provider returning null would throw a NullPointerException here.
    return newInstance(productRetrieverProvider.get(), featureProvider.get(), isMonetizationEnabledProvider.get());
  }

  public static EnrichedProductFetcher_Factory create(
      Provider<ProductRetriever> productRetrieverProvider, Provider<String> featureProvider,
      Provider<Boolean> isMonetizationEnabledProvider) {
    return new EnrichedProductFetcher_Factory(productRetrieverProvider, featureProvider, isMonetizationEnabledProvider);
  }

  public static EnrichedProductFetcher newInstance(ProductRetriever productRetriever,
      String feature, boolean isMonetizationEnabled) {
    return new EnrichedProductFetcher(productRetriever, feature, isMonetizationEnabled);
  }
}

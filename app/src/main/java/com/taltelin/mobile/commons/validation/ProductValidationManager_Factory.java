/*
 * Dagger Factory that builds ProductValidationManager instances from a Provider of
 * ProductValidationApi, fetching the API from the provider on each get and passing it to the
 * constructor through newInstance.
 */
package com.taltelin.mobile.commons.validation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductValidationManager_Factory implements Factory<ProductValidationManager> {
  private final Provider<ProductValidationApi> productValidationApiProvider;

  public ProductValidationManager_Factory(
      Provider<ProductValidationApi> productValidationApiProvider) {
    this.productValidationApiProvider = productValidationApiProvider;
  }

  @Override
  public ProductValidationManager get() {
    // No caching happens here, so each call to get builds a new manager and asks the provider for
    // an API again.
    return newInstance(productValidationApiProvider.get());
  }

  public static ProductValidationManager_Factory create(
      Provider<ProductValidationApi> productValidationApiProvider) {
    return new ProductValidationManager_Factory(productValidationApiProvider);
  }

  public static ProductValidationManager newInstance(
      ProductValidationApi productValidationApi) {
    return new ProductValidationManager(productValidationApi);
  }
}

/*
 * Builds the carousel service by passing a Retrofit instance to
 * provideProductDetailsCarouselServiceApi, which is reached through the module's Companion, so
 * this factory holds no module object. The get method reads the Retrofit provider on each call.
 * The static create and provide methods let callers build the factory or skip it.
 */
package com.taltelin.mobile.productcatalog.productdetails.config;

import com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.service.ProductDetailsCarouselService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProductDetailsCarouselModule_Companion_ProvideProductDetailsCarouselServiceApiFactory implements
    Factory<ProductDetailsCarouselService> {
  private final Provider<Retrofit> retrofitProvider;

  public ProductDetailsCarouselModule_Companion_ProvideProductDetailsCarouselServiceApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProductDetailsCarouselService get() {
    return provideProductDetailsCarouselServiceApi(retrofitProvider.get());
  }

  public static ProductDetailsCarouselModule_Companion_ProvideProductDetailsCarouselServiceApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ProductDetailsCarouselModule_Companion_ProvideProductDetailsCarouselServiceApiFactory(retrofitProvider);
  }

  public static ProductDetailsCarouselService provideProductDetailsCarouselServiceApi(
      Retrofit retrofit) {
    // A null service from the companion method throws a NullPointerException with this message at
    // this point, instead of being handed on.
    return Preconditions.checkNotNull(ProductDetailsCarouselModule.Companion.provideProductDetailsCarouselServiceApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

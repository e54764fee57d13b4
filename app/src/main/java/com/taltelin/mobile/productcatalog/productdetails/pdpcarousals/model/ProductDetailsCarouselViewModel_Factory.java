/*
 * Builds ProductDetailsCarouselViewModel instances for Dagger from four providers, one for each
 * constructor argument. The static create method wraps the providers in a new factory. Each get
 * call asks every provider for a value and hands the values to newInstance, which is the only
 * place the constructor is called. One of the inputs is a ProductDetailsCarouselInteractor, which
 * can itself come from ProductDetailsCarouselInteractor_Factory, so building a view model may pull
 * a whole chain of dependencies. Nothing is cached here, and each get returns a new view model.
 */
package com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.model;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor;
import com.taltelin.mobile.home.search.ProductConverterInteractor;
import com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.interactor.ProductDetailsCarouselInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A factory for the {@link ProductDetailsCarouselViewModel}.
 */
public final class ProductDetailsCarouselViewModel_Factory implements Factory<ProductDetailsCarouselViewModel> {
  /**
   * Providers are held instead of values, so the converter, carousel interactors and cart helper
   * are resolved only when get runs.
   */
  private final Provider<ProductConverterInteractor> productConverterInteractorProvider;

  private final Provider<ProductDetailsCarouselInteractor> productDetailsCarouselInteractorProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ProductCarouselInteractor> productCarouselInteractorProvider;

  public ProductDetailsCarouselViewModel_Factory(
      Provider<ProductConverterInteractor> productConverterInteractorProvider,
      Provider<ProductDetailsCarouselInteractor> productDetailsCarouselInteractorProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider) {
    this.productConverterInteractorProvider = productConverterInteractorProvider;
    this.productDetailsCarouselInteractorProvider = productDetailsCarouselInteractorProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.productCarouselInteractorProvider = productCarouselInteractorProvider;
  }

  @Override
  public ProductDetailsCarouselViewModel get() {
    // The argument order must match newInstance and the constructor: product converter, details
    // carousel interactor, cart helper, then the generic product carousel interactor.
    return newInstance(productConverterInteractorProvider.get(), productDetailsCarouselInteractorProvider.get(), cartHelperProvider.get(), productCarouselInteractorProvider.get());
  }

  public static ProductDetailsCarouselViewModel_Factory create(
      Provider<ProductConverterInteractor> productConverterInteractorProvider,
      Provider<ProductDetailsCarouselInteractor> productDetailsCarouselInteractorProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider) {
    return new ProductDetailsCarouselViewModel_Factory(productConverterInteractorProvider, productDetailsCarouselInteractorProvider, cartHelperProvider, productCarouselInteractorProvider);
  }

  /**
   * Static, so a view model can be built directly from existing instances, for example in a test,
   * without going through providers.
   */
  public static ProductDetailsCarouselViewModel newInstance(
      ProductConverterInteractor productConverterInteractor,
      ProductDetailsCarouselInteractor productDetailsCarouselInteractor,
      CartHelper cartHelper, ProductCarouselInteractor productCarouselInteractor) {
    return new ProductDetailsCarouselViewModel(productConverterInteractor, productDetailsCarouselInteractor, cartHelper, productCarouselInteractor);
  }
}

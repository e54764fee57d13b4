/*
 * Supplies SaleItemsViewModel to Dagger from six providers held in final fields. The constructor
 * and create only store the providers, so no dependency is fetched until get. get resolves each
 * provider in constructor order and hands the values to newInstance, which calls the constructor
 * directly. The constructor, create, get and newInstance list the dependencies in the same order;
 * because all six types differ, a reordered argument list fails to compile rather than mixing
 * values up.
 */
package com.taltelin.mobile.saleitems.view.data;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaleItemsViewModel_Factory implements Factory<SaleItemsViewModel> {
  private final Provider<SaleItemsFetcher> saleItemsFetcherProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<UseCaseFetchSaleItems> useCaseFetchSaleItemsProvider;

  private final Provider<ProductCarouselInteractor> productCarouselInteractorProvider;

  private final Provider<CartHelper> cartHelperProvider;

  public SaleItemsViewModel_Factory(Provider<SaleItemsFetcher> saleItemsFetcherProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UseCaseFetchSaleItems> useCaseFetchSaleItemsProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider,
      Provider<CartHelper> cartHelperProvider) {
    this.saleItemsFetcherProvider = saleItemsFetcherProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.useCaseFetchSaleItemsProvider = useCaseFetchSaleItemsProvider;
    this.productCarouselInteractorProvider = productCarouselInteractorProvider;
    this.cartHelperProvider = cartHelperProvider;
  }

  @Override
  public SaleItemsViewModel get() {
    // Providers are called left to right on every get, so each call builds a new view model;
    // whether the dependencies are also new depends on each provider's scope. If any provider
    // throws, the later ones are not called and no view model is built.
    return newInstance(saleItemsFetcherProvider.get(), userModalityManagerProvider.get(), configurationComponentProvider.get(), useCaseFetchSaleItemsProvider.get(), productCarouselInteractorProvider.get(), cartHelperProvider.get());
  }

  public static SaleItemsViewModel_Factory create(
      Provider<SaleItemsFetcher> saleItemsFetcherProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UseCaseFetchSaleItems> useCaseFetchSaleItemsProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider,
      Provider<CartHelper> cartHelperProvider) {
    return new SaleItemsViewModel_Factory(saleItemsFetcherProvider, userModalityManagerProvider, configurationComponentProvider, useCaseFetchSaleItemsProvider, productCarouselInteractorProvider, cartHelperProvider);
  }

  /**
   * Static entry for callers that already hold all six dependencies, bypassing the providers
   * entirely.
   */
  public static SaleItemsViewModel newInstance(SaleItemsFetcher saleItemsFetcher,
      UserModalityManager userModalityManager, ConfigurationComponent configurationComponent,
      UseCaseFetchSaleItems useCaseFetchSaleItems,
      ProductCarouselInteractor productCarouselInteractor, CartHelper cartHelper) {
    return new SaleItemsViewModel(saleItemsFetcher, userModalityManager, configurationComponent, useCaseFetchSaleItems, productCarouselInteractor, cartHelper);
  }
}

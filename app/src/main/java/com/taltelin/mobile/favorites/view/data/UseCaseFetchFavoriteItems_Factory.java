/*
 * Builds UseCaseFetchFavoriteItems objects for Dagger from four providers: a product repository, a
 * TaltelinContext, a CartHelper and a ProductFilterUtil. The get method resolves each provider
 * once per call and forwards the values to newInstance, which invokes the use case constructor,
 * while create is the static way to wrap providers into a factory.
 */
package com.taltelin.mobile.favorites.view.data;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.productcatalog.util.ProductFilterUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Provides a use case to fetch favorite items.
 *
 */
public final class UseCaseFetchFavoriteItems_Factory implements Factory<UseCaseFetchFavoriteItems> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ProductFilterUtil> productFilterUtilProvider;

  public UseCaseFetchFavoriteItems_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<TaltelinContext> taltelinContextProvider, Provider<CartHelper> cartHelperProvider,
      Provider<ProductFilterUtil> productFilterUtilProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.productFilterUtilProvider = productFilterUtilProvider;
  }

  @Override
  public UseCaseFetchFavoriteItems get() {
    // A new use case object is built on every get call, and any sharing of the repository or
    // helpers between instances comes from the providers' own scoping.
    return newInstance(productRepositoryProvider.get(), taltelinContextProvider.get(), cartHelperProvider.get(), productFilterUtilProvider.get());
  }

  public static UseCaseFetchFavoriteItems_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<TaltelinContext> taltelinContextProvider, Provider<CartHelper> cartHelperProvider,
      Provider<ProductFilterUtil> productFilterUtilProvider) {
    return new UseCaseFetchFavoriteItems_Factory(productRepositoryProvider, taltelinContextProvider, cartHelperProvider, productFilterUtilProvider);
  }

  /**
   * This method is usable directly when the four dependencies are already at hand, bypassing the
   * providers while constructing the use case the same way get does.
   */
  public static UseCaseFetchFavoriteItems newInstance(ProductRepository productRepository,
      TaltelinContext taltelinContext, CartHelper cartHelper, ProductFilterUtil productFilterUtil) {
    return new UseCaseFetchFavoriteItems(productRepository, taltelinContext, cartHelper, productFilterUtil);
  }
}

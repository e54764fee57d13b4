/*
 * Supplies UseCaseFetchSaleItems to Dagger from four providers: a product repository, a context, a
 * cart helper and a product filter utility. The constructor and create only keep the providers;
 * get resolves all four in order on each call and passes them to newInstance, which calls the
 * constructor, so every get returns a new use case.
 */
package com.taltelin.mobile.saleitems.view.data;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.productcatalog.util.ProductFilterUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UseCaseFetchSaleItems_Factory implements Factory<UseCaseFetchSaleItems> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ProductFilterUtil> productFilterUtilProvider;

  public UseCaseFetchSaleItems_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<TaltelinContext> taltelinContextProvider, Provider<CartHelper> cartHelperProvider,
      Provider<ProductFilterUtil> productFilterUtilProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.productFilterUtilProvider = productFilterUtilProvider;
  }

  @Override
  public UseCaseFetchSaleItems get() {
    // If any provider throws, no use case is built and the exception passes to the caller.
    return newInstance(productRepositoryProvider.get(), taltelinContextProvider.get(), cartHelperProvider.get(), productFilterUtilProvider.get());
  }

  public static UseCaseFetchSaleItems_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<TaltelinContext> taltelinContextProvider, Provider<CartHelper> cartHelperProvider,
      Provider<ProductFilterUtil> productFilterUtilProvider) {
    return new UseCaseFetchSaleItems_Factory(productRepositoryProvider, taltelinContextProvider, cartHelperProvider, productFilterUtilProvider);
  }

  /**
   * Builds the use case straight from the four dependencies, taken in constructor order, without
   * going through providers.
   */
  public static UseCaseFetchSaleItems newInstance(ProductRepository productRepository,
      TaltelinContext taltelinContext, CartHelper cartHelper, ProductFilterUtil productFilterUtil) {
    return new UseCaseFetchSaleItems(productRepository, taltelinContext, cartHelper, productFilterUtil);
  }
}

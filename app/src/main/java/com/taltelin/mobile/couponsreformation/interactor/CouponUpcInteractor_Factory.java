/*
 * Creates CouponUpcInteractor objects from six dependencies: coupon-to-UPC lookup, enriched
 * product fetching, the cart helper, the app context, configuration and the product repository.
 * The factory stores one provider per dependency. get resolves all six and passes them to
 * newInstance, which calls the constructor with them in the same order. create and the constructor
 * are equivalent ways to build the factory.
 */
package com.taltelin.mobile.couponsreformation.interactor;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.commons.service.CouponToUpcFetcher;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponUpcInteractor_Factory implements Factory<CouponUpcInteractor> {
  private final Provider<CouponToUpcFetcher> couponToUpcFetcherProvider;

  private final Provider<EnrichedProductFetcher> productFetcherProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  /**
   * Each of the six parameters has a distinct type, so passing them in the wrong order fails to
   * compile rather than wiring the wrong dependency.
   */
  public CouponUpcInteractor_Factory(Provider<CouponToUpcFetcher> couponToUpcFetcherProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<CartHelper> cartHelperProvider, Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.couponToUpcFetcherProvider = couponToUpcFetcherProvider;
    this.productFetcherProvider = productFetcherProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public CouponUpcInteractor get() {
    // All six providers are resolved here, in constructor order, before the interactor is created.
    // A provider that throws therefore stops construction, and no partly built interactor is
    // returned.
    return newInstance(couponToUpcFetcherProvider.get(), productFetcherProvider.get(), cartHelperProvider.get(), taltelinContextProvider.get(), configurationComponentProvider.get(), productRepositoryProvider.get());
  }

  public static CouponUpcInteractor_Factory create(
      Provider<CouponToUpcFetcher> couponToUpcFetcherProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<CartHelper> cartHelperProvider, Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new CouponUpcInteractor_Factory(couponToUpcFetcherProvider, productFetcherProvider, cartHelperProvider, taltelinContextProvider, configurationComponentProvider, productRepositoryProvider);
  }

  /**
   * Static, so callers that already hold the six values can build an interactor without a factory;
   * the argument order is the interactor constructor's order.
   */
  public static CouponUpcInteractor newInstance(CouponToUpcFetcher couponToUpcFetcher,
      EnrichedProductFetcher productFetcher, CartHelper cartHelper, TaltelinContext taltelinContext,
      ConfigurationComponent configurationComponent, ProductRepository productRepository) {
    return new CouponUpcInteractor(couponToUpcFetcher, productFetcher, cartHelper, taltelinContext, configurationComponent, productRepository);
  }
}

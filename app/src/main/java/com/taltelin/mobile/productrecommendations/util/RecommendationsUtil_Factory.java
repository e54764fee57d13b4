/*
 * Dagger Factory that builds a new RecommendationsUtil each time get() is called, pulling its five
 * dependencies from the providers held in its fields. create() wraps a set of providers into a
 * factory. newInstance() builds the object directly from already resolved dependencies, and get()
 * itself goes through it.
 */
package com.taltelin.mobile.productrecommendations.util;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.productrecommendations.servicemaanger.RecommendationsEndPoint;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecommendationsUtil_Factory implements Factory<RecommendationsUtil> {
  /**
   * Providers are stored rather than resolved, so no dependency is obtained until get() runs.
   */
  private final Provider<RecommendationsEndPoint> apiProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<EnrichedProductFetcher> productFetcherProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  public RecommendationsUtil_Factory(Provider<RecommendationsEndPoint> apiProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<CartHelper> cartHelperProvider, Provider<TaltelinBanner> taltelinBannerProvider) {
    this.apiProvider = apiProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.productFetcherProvider = productFetcherProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
  }

  @Override
  public RecommendationsUtil get() {
    // Each call asks every provider again, in constructor order. Nothing is cached here, so
    // whether instances are shared depends on each provider's own scoping.
    return newInstance(apiProvider.get(), taltelinContextProvider.get(),
        productFetcherProvider.get(), cartHelperProvider.get(), taltelinBannerProvider.get());
  }

  /**
   * Static equivalent of the constructor; the providers are stored as given without any checks.
   */
  public static RecommendationsUtil_Factory create(
      Provider<RecommendationsEndPoint> apiProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<CartHelper> cartHelperProvider, Provider<TaltelinBanner> taltelinBannerProvider) {
    return new RecommendationsUtil_Factory(apiProvider, taltelinContextProvider, productFetcherProvider, cartHelperProvider, taltelinBannerProvider);
  }

  /**
   * Argument order must match the RecommendationsUtil constructor exactly, since values are
   * forwarded positionally.
   */
  public static RecommendationsUtil newInstance(RecommendationsEndPoint api,
      TaltelinContext taltelinContext, EnrichedProductFetcher productFetcher,
      CartHelper cartHelper, TaltelinBanner taltelinBanner) {
    return new RecommendationsUtil(api, taltelinContext, productFetcher, cartHelper, taltelinBanner);
  }
}

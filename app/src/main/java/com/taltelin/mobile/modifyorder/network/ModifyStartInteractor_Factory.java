/*
 * Supplies ModifyStartInteractor objects to Dagger from seven providers, one for each constructor
 * argument. The constructor and create only store the providers, and nothing is resolved until
 * get. get calls each provider once, in field order, and hands the results to newInstance.
 * newInstance is the one place that calls the interactor's constructor, so it can also be used
 * directly when all seven dependencies are already at hand.
 */
package com.taltelin.mobile.modifyorder.network;

import com.taltelin.mobile.cart.service.CartIntentServiceHelper;
import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModifyStartInteractor_Factory implements Factory<ModifyStartInteractor> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  private final Provider<ModifyAPI> modifyAPIProvider;

  private final Provider<EnrichedProductFetcher> enrichedProductFetcherProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<CartIntentServiceHelper> cartIntentServiceHelperProvider;

  /**
   * Stores the providers without calling them, so building the factory stays cheap. A failing
   * dependency shows up only when get runs.
   */
  public ModifyStartInteractor_Factory(
      Provider<TaltelinContext> taltelinContextProvider, Provider<TaltelinBanner> bannerProvider,
      Provider<ModifyAPI> modifyAPIProvider,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<CartIntentServiceHelper> cartIntentServiceHelperProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.bannerProvider = bannerProvider;
    this.modifyAPIProvider = modifyAPIProvider;
    this.enrichedProductFetcherProvider = enrichedProductFetcherProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.cartIntentServiceHelperProvider = cartIntentServiceHelperProvider;
  }

  @Override
  public ModifyStartInteractor get() {
    // Each get builds a new ModifyStartInteractor. Whether its dependencies are shared between
    // calls depends only on what each provider returns.
    return newInstance(taltelinContextProvider.get(), bannerProvider.get(), modifyAPIProvider.get(), enrichedProductFetcherProvider.get(), productRepositoryProvider.get(), configurationComponentProvider.get(), cartIntentServiceHelperProvider.get());
  }

  /**
   * Static entry point that does the same as calling the constructor with the same seven
   * providers.
   */
  public static ModifyStartInteractor_Factory create(
      Provider<TaltelinContext> taltelinContextProvider, Provider<TaltelinBanner> bannerProvider,
      Provider<ModifyAPI> modifyAPIProvider,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<CartIntentServiceHelper> cartIntentServiceHelperProvider) {
    return new ModifyStartInteractor_Factory(taltelinContextProvider, bannerProvider, modifyAPIProvider, enrichedProductFetcherProvider, productRepositoryProvider, configurationComponentProvider, cartIntentServiceHelperProvider);
  }

  /**
   * Passes its seven arguments straight to the ModifyStartInteractor constructor, in the order
   * received.
   */
  public static ModifyStartInteractor newInstance(TaltelinContext taltelinContext,
      TaltelinBanner banner, ModifyAPI modifyAPI, EnrichedProductFetcher enrichedProductFetcher,
      ProductRepository productRepository, ConfigurationComponent configurationComponent,
      CartIntentServiceHelper cartIntentServiceHelper) {
    return new ModifyStartInteractor(taltelinContext, banner, modifyAPI, enrichedProductFetcher, productRepository, configurationComponent, cartIntentServiceHelper);
  }
}

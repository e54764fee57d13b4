/*
 * Dagger factory that supplies an EnrichedProductFetcher by passing the adapter from its provider
 * to YellowTagModule.providerEnrichedProductFetcher. The constructor and create only store the
 * module and provider. Each get call runs the module method again, so nothing is cached here.
 */
package com.taltelin.mobile.yellowtag;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.yellowtag.service.ws.YellowTagItemsWebServiceAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class YellowTagModule_ProviderEnrichedProductFetcherFactory implements Factory<EnrichedProductFetcher> {
  private final YellowTagModule module;

  private final Provider<YellowTagItemsWebServiceAdapter> productRetrieverProvider;

  public YellowTagModule_ProviderEnrichedProductFetcherFactory(YellowTagModule module,
      Provider<YellowTagItemsWebServiceAdapter> productRetrieverProvider) {
    this.module = module;
    this.productRetrieverProvider = productRetrieverProvider;
  }

  @Override
  public EnrichedProductFetcher get() {
    // The adapter is requested from the provider on each call, so whether it is shared depends on
    // that provider's scope.
    return providerEnrichedProductFetcher(module, productRetrieverProvider.get());
  }

  public static YellowTagModule_ProviderEnrichedProductFetcherFactory create(YellowTagModule module,
      Provider<YellowTagItemsWebServiceAdapter> productRetrieverProvider) {
    return new YellowTagModule_ProviderEnrichedProductFetcherFactory(module, productRetrieverProvider);
  }

  public static EnrichedProductFetcher providerEnrichedProductFetcher(YellowTagModule instance,
      YellowTagItemsWebServiceAdapter productRetriever) {
    // A null result from the module method is rejected with a NullPointerException carrying this
    // message instead of being handed to the injection site.
    return Preconditions.checkNotNull(instance.providerEnrichedProductFetcher(productRetriever), "Cannot return null from a non-@Nullable @Provides method");
  }
}

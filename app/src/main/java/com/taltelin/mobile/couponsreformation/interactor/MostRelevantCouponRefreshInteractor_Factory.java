/*
 * Creates MostRelevantCouponRefreshInteractor objects from the app context, an
 * EnrichedProductWebServiceAdapter and a MostRelevantCouponCacheInteractor. get resolves the three
 * providers and passes them to newInstance in constructor order. The interactor it builds is
 * itself a dependency of the load and remove interactor factories in this package, which take it
 * through a Provider.
 */
package com.taltelin.mobile.couponsreformation.interactor;

import com.taltelin.mobile.commons.service.EnrichedProductWebServiceAdapter;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.couponsreformation.cache.MostRelevantCouponCacheInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MostRelevantCouponRefreshInteractor_Factory implements Factory<MostRelevantCouponRefreshInteractor> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<EnrichedProductWebServiceAdapter> enrichedProductWebServiceAdapterProvider;

  /**
   * Supplies the cache interactor and is resolved only when get runs, so building this factory
   * does not touch the cache.
   */
  private final Provider<MostRelevantCouponCacheInteractor> mostRelevantCouponCacheInteractorProvider;

  public MostRelevantCouponRefreshInteractor_Factory(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<EnrichedProductWebServiceAdapter> enrichedProductWebServiceAdapterProvider,
      Provider<MostRelevantCouponCacheInteractor> mostRelevantCouponCacheInteractorProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.enrichedProductWebServiceAdapterProvider = enrichedProductWebServiceAdapterProvider;
    this.mostRelevantCouponCacheInteractorProvider = mostRelevantCouponCacheInteractorProvider;
  }

  @Override
  public MostRelevantCouponRefreshInteractor get() {
    // Each call resolves all three providers afresh and returns a new interactor; any sharing
    // across callers comes only from how the providers are bound.
    return newInstance(taltelinContextProvider.get(), enrichedProductWebServiceAdapterProvider.get(), mostRelevantCouponCacheInteractorProvider.get());
  }

  public static MostRelevantCouponRefreshInteractor_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<EnrichedProductWebServiceAdapter> enrichedProductWebServiceAdapterProvider,
      Provider<MostRelevantCouponCacheInteractor> mostRelevantCouponCacheInteractorProvider) {
    return new MostRelevantCouponRefreshInteractor_Factory(taltelinContextProvider, enrichedProductWebServiceAdapterProvider, mostRelevantCouponCacheInteractorProvider);
  }

  public static MostRelevantCouponRefreshInteractor newInstance(TaltelinContext taltelinContext,
      EnrichedProductWebServiceAdapter enrichedProductWebServiceAdapter,
      MostRelevantCouponCacheInteractor mostRelevantCouponCacheInteractor) {
    return new MostRelevantCouponRefreshInteractor(taltelinContext, enrichedProductWebServiceAdapter, mostRelevantCouponCacheInteractor);
  }
}

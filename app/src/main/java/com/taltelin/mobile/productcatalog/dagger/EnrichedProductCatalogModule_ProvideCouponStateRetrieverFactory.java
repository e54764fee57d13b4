/*
 * Exposes EnrichedProductCatalogModule.provideCouponStateRetriever to the injection graph,
 * building a CouponStateRetriever from the TaltelinContext each time get() runs.
 */
package com.taltelin.mobile.productcatalog.dagger;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.sql.CouponStateRetriever;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnrichedProductCatalogModule_ProvideCouponStateRetrieverFactory implements Factory<CouponStateRetriever> {
  private final EnrichedProductCatalogModule module;

  /**
   * The only dependency; it is fetched on each get(), not in the constructor.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  public EnrichedProductCatalogModule_ProvideCouponStateRetrieverFactory(
      EnrichedProductCatalogModule module, Provider<TaltelinContext> taltelinContextProvider) {
    this.module = module;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public CouponStateRetriever get() {
    // Nothing is cached, so repeated calls reach the module method again.
    return provideCouponStateRetriever(module, taltelinContextProvider.get());
  }

  public static EnrichedProductCatalogModule_ProvideCouponStateRetrieverFactory create(
      EnrichedProductCatalogModule module, Provider<TaltelinContext> taltelinContextProvider) {
    return new EnrichedProductCatalogModule_ProvideCouponStateRetrieverFactory(module, taltelinContextProvider);
  }

  /**
   * Can be called directly with a concrete context. A null result from the module raises a
   * NullPointerException through checkNotNull, with the message below.
   */
  public static CouponStateRetriever provideCouponStateRetriever(
      EnrichedProductCatalogModule instance, TaltelinContext taltelinContext) {
    return Preconditions.checkNotNull(instance.provideCouponStateRetriever(taltelinContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}

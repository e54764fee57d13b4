/*
 * Builds DiscoverOurProductsViewModel objects for Dagger from four injected providers. get() asks
 * each provider for its current value in a fixed order and passes the four results to newInstance,
 * which calls the view model constructor directly. create is the static entry point that wraps the
 * providers in a new factory.
 */
package com.taltelin.mobile.home.carousels.viewmodels;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.krogerabacus.AbacusClient;
import com.taltelin.mobile.regulars.data.dao.RegularsItemSyncDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoverOurProductsViewModel_Factory implements Factory<DiscoverOurProductsViewModel> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<RegularsItemSyncDao> regularsDbProvider;

  private final Provider<Telemeter> telemeterProvider;

  private final Provider<AbacusClient> abacusClientProvider;

  /**
   * Holds providers rather than values, so each dependency is resolved only when get() runs, not
   * when the factory is built.
   */
  public DiscoverOurProductsViewModel_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<RegularsItemSyncDao> regularsDbProvider, Provider<Telemeter> telemeterProvider,
      Provider<AbacusClient> abacusClientProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.regularsDbProvider = regularsDbProvider;
    this.telemeterProvider = telemeterProvider;
    this.abacusClientProvider = abacusClientProvider;
  }

  @Override
  public DiscoverOurProductsViewModel get() {
    // Every call constructs a new view model, since newInstance always uses new. Whether the
    // dependencies are shared between calls depends on how each provider is bound.
    return newInstance(taltelinContextProvider.get(), regularsDbProvider.get(), telemeterProvider.get(), abacusClientProvider.get());
  }

  public static DiscoverOurProductsViewModel_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<RegularsItemSyncDao> regularsDbProvider, Provider<Telemeter> telemeterProvider,
      Provider<AbacusClient> abacusClientProvider) {
    return new DiscoverOurProductsViewModel_Factory(taltelinContextProvider, regularsDbProvider, telemeterProvider, abacusClientProvider);
  }

  public static DiscoverOurProductsViewModel newInstance(TaltelinContext taltelinContext,
      RegularsItemSyncDao regularsDb, Telemeter telemeter, AbacusClient abacusClient) {
    return new DiscoverOurProductsViewModel(taltelinContext, regularsDb, telemeter, abacusClient);
  }
}

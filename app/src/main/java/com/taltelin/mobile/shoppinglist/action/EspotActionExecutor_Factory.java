/*
 * On each get(), Dagger resolves the three stored providers in the order espot API, analytics
 * wrapper, context. The values are passed positionally to newInstance(), which only calls the
 * executor constructor. create() is a static equivalent of the public constructor.
 */
package com.taltelin.mobile.shoppinglist.action;

import com.taltelin.mobile.analytics.EspotAnalyticsWrapper;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.espot.ESpotApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies EspotActionExecutor with the espot API, its analytics wrapper and TaltelinContext. Each
 * get() call creates a new executor.
 */
public final class EspotActionExecutor_Factory implements Factory<EspotActionExecutor> {
  private final Provider<ESpotApi> espotApiProvider;

  private final Provider<EspotAnalyticsWrapper> espotAnalyticsWrapperProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  /**
   * Providers are stored without null checks and resolved only inside get(), so building the
   * factory triggers no dependency creation.
   */
  public EspotActionExecutor_Factory(Provider<ESpotApi> espotApiProvider,
      Provider<EspotAnalyticsWrapper> espotAnalyticsWrapperProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.espotApiProvider = espotApiProvider;
    this.espotAnalyticsWrapperProvider = espotAnalyticsWrapperProvider;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public EspotActionExecutor get() {
    // If a provider throws, the ones after it are not called and no executor is built.
    return newInstance(espotApiProvider.get(), espotAnalyticsWrapperProvider.get(), taltelinContextProvider.get());
  }

  public static EspotActionExecutor_Factory create(Provider<ESpotApi> espotApiProvider,
      Provider<EspotAnalyticsWrapper> espotAnalyticsWrapperProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    return new EspotActionExecutor_Factory(espotApiProvider, espotAnalyticsWrapperProvider, taltelinContextProvider);
  }

  /**
   * Can be used directly with ready-made dependencies, without going through the providers.
   */
  public static EspotActionExecutor newInstance(ESpotApi espotApi,
      EspotAnalyticsWrapper espotAnalyticsWrapper, TaltelinContext taltelinContext) {
    return new EspotActionExecutor(espotApi, espotAnalyticsWrapper, taltelinContext);
  }
}

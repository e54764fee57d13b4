/*
 * Creates TipRateViewModel instances from a single TipRateApi provider. get resolves the API on
 * every call and passes it to newInstance, so each call yields a new view model.
 */
package com.taltelin.mobile.tiprate;

import com.taltelin.mobile.tiprate.network.TipRateApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TipRateViewModel_Factory implements Factory<TipRateViewModel> {
  private final Provider<TipRateApi> apiProvider;

  public TipRateViewModel_Factory(Provider<TipRateApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public TipRateViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static TipRateViewModel_Factory create(Provider<TipRateApi> apiProvider) {
    return new TipRateViewModel_Factory(apiProvider);
  }

  /**
   * Direct construction path for callers that already hold an API.
   */
  public static TipRateViewModel newInstance(TipRateApi api) {
    return new TipRateViewModel(api);
  }
}

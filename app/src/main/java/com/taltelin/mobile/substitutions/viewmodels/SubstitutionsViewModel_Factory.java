/*
 * Builds SubstitutionsViewModel instances for the injector. The injector holds one factory made by
 * create. Each get call pulls an API and a telemeter from their providers and passes them to
 * newInstance, which calls the constructor. Nothing is kept between calls, so every get returns a
 * new view model.
 */
package com.taltelin.mobile.substitutions.viewmodels;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.substitutions.network.SubstitutionsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubstitutionsViewModel_Factory implements Factory<SubstitutionsViewModel> {
  private final Provider<SubstitutionsApi> apiProvider;

  private final Provider<Telemeter> telemeterProvider;

  public SubstitutionsViewModel_Factory(Provider<SubstitutionsApi> apiProvider,
      Provider<Telemeter> telemeterProvider) {
    this.apiProvider = apiProvider;
    this.telemeterProvider = telemeterProvider;
  }

  @Override
  public SubstitutionsViewModel get() {
    // Both providers are resolved at call time rather than at construction, so whether the API or
    // telemeter is shared is decided by their own bindings.
    return newInstance(apiProvider.get(), telemeterProvider.get());
  }

  public static SubstitutionsViewModel_Factory create(Provider<SubstitutionsApi> apiProvider,
      Provider<Telemeter> telemeterProvider) {
    return new SubstitutionsViewModel_Factory(apiProvider, telemeterProvider);
  }

  public static SubstitutionsViewModel newInstance(SubstitutionsApi api, Telemeter telemeter) {
    return new SubstitutionsViewModel(api, telemeter);
  }
}

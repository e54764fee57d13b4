/*
 * Supplies ReturnsApi objects on request. get asks the held Retrofit provider for an instance and
 * passes it to the static providesReturnsApi. That method calls the ReturnsNetworkModule singleton
 * and refuses a null result.
 */
package com.taltelin.mobile.returns.di;

import com.taltelin.mobile.returns.network.ReturnsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ReturnsNetworkModule_ProvidesReturnsApiFactory implements Factory<ReturnsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ReturnsNetworkModule_ProvidesReturnsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ReturnsApi get() {
    // Nothing is cached here, so each get call fetches a Retrofit again and calls the module
    // again.
    return providesReturnsApi(retrofitProvider.get());
  }

  public static ReturnsNetworkModule_ProvidesReturnsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ReturnsNetworkModule_ProvidesReturnsApiFactory(retrofitProvider);
  }

  public static ReturnsApi providesReturnsApi(Retrofit retrofit) {
    // If the module returns null, checkNotNull throws with this message, so callers never receive
    // a null ReturnsApi.
    return Preconditions.checkNotNull(ReturnsNetworkModule.INSTANCE.providesReturnsApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

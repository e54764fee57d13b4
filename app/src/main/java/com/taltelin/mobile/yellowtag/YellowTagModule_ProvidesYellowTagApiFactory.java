/*
 * Dagger factory that builds a YellowTagApi from the Retrofit instance its provider supplies, by
 * calling YellowTagModule.providesYellowTagApi. Each get call asks the provider for Retrofit and
 * calls the module again, so any sharing of the API object comes from the scope around this
 * factory.
 */
package com.taltelin.mobile.yellowtag;

import com.taltelin.mobile.yellowtag.service.ws.YellowTagApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class YellowTagModule_ProvidesYellowTagApiFactory implements Factory<YellowTagApi> {
  private final YellowTagModule module;

  private final Provider<Retrofit> retrofitProvider;

  public YellowTagModule_ProvidesYellowTagApiFactory(YellowTagModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public YellowTagApi get() {
    return providesYellowTagApi(module, retrofitProvider.get());
  }

  public static YellowTagModule_ProvidesYellowTagApiFactory create(YellowTagModule module,
      Provider<Retrofit> retrofitProvider) {
    return new YellowTagModule_ProvidesYellowTagApiFactory(module, retrofitProvider);
  }

  public static YellowTagApi providesYellowTagApi(YellowTagModule instance, Retrofit retrofit) {
    // A null API from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesYellowTagApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Provides the TipRateApi binding by calling the provide method on TipRateModule's nested
 * Companion object. That method receives a Retrofit instance, an Android context and the
 * configuration component, resolved from three providers. Each get call resolves all three and
 * invokes the method again, so the result is not cached here.
 */
package com.taltelin.mobile.tiprate.di;

import android.content.Context;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.tiprate.network.TipRateApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TipRateModule_Companion_ProvideTipRateApiFactory implements Factory<TipRateApi> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ConfigurationComponent> configProvider;

  public TipRateModule_Companion_ProvideTipRateApiFactory(Provider<Retrofit> retrofitProvider,
      Provider<Context> contextProvider, Provider<ConfigurationComponent> configProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public TipRateApi get() {
    return provideTipRateApi(retrofitProvider.get(), contextProvider.get(), configProvider.get());
  }

  public static TipRateModule_Companion_ProvideTipRateApiFactory create(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider,
      Provider<ConfigurationComponent> configProvider) {
    return new TipRateModule_Companion_ProvideTipRateApiFactory(retrofitProvider, contextProvider, configProvider);
  }

  public static TipRateApi provideTipRateApi(Retrofit retrofit, Context context,
      ConfigurationComponent config) {
    // A null result from the module method raises a NullPointerException carrying this message,
    // because the binding is not marked nullable.
    return Preconditions.checkNotNull(TipRateModule.Companion.provideTipRateApi(retrofit, context, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}

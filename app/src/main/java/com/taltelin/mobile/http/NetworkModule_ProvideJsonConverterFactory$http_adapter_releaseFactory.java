/*
 * Supplies a Retrofit Converter.Factory to Dagger by taking a Gson from its provider and handing
 * it to the NetworkModule converter method, failing fast if that method returns null.
 */
package com.taltelin.mobile.http;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;

public final class NetworkModule_ProvideJsonConverterFactory$http_adapter_releaseFactory implements Factory<Converter.Factory> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideJsonConverterFactory$http_adapter_releaseFactory(NetworkModule module,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Converter.Factory get() {
    // Gson is fetched again on every call and nothing here stores the result, so repeated get()
    // calls run the module method each time.
    return provideJsonConverterFactory$http_adapter_release(module, gsonProvider.get());
  }

  public static NetworkModule_ProvideJsonConverterFactory$http_adapter_releaseFactory create(
      NetworkModule module, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideJsonConverterFactory$http_adapter_releaseFactory(module, gsonProvider);
  }

  public static Converter.Factory provideJsonConverterFactory$http_adapter_release(
      NetworkModule instance, Gson gson) {
    // checkNotNull turns a null module result into a NullPointerException carrying this message,
    // so consumers never receive null.
    return Preconditions.checkNotNull(instance.provideJsonConverterFactory$http_adapter_release(gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

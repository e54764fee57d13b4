/*
 * Supplies a Retrofit built from an explicit Converter.Factory, a base URL, an OkHttpClient, the
 * error-handling and LiveData call adapter factories and a ModalityMSLHeaderInterceptor. get()
 * resolves the six providers and forwards them, with the NetworkModule, to the module's Retrofit
 * method. The static provide method wraps that call in a null check. It differs from the Moshi
 * Retrofit factory in this package only by the extra converter argument, so the bound converter
 * factory is what the module receives for serialization.
 */
package com.taltelin.mobile.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofit$http_adapter_releaseFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  /**
   * The converter factory comes first in every parameter list here. Its position must stay the
   * same across the constructor, create(), get() and the static method, because they pass values
   * by position.
   */
  private final Provider<Converter.Factory> converterFactoryProvider;

  private final Provider<HttpUrl> baseUrlProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ErrorHandlingCallAdapter.Factory> errorHandlingCallAdapterProvider;

  private final Provider<LiveDataCallAdapterFactory> liveDataCallAdapterFactoryProvider;

  private final Provider<ModalityMSLHeaderInterceptor> modalityMSLHeaderInterceptorProvider;

  public NetworkModule_ProvideRetrofit$http_adapter_releaseFactory(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider, Provider<HttpUrl> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ErrorHandlingCallAdapter.Factory> errorHandlingCallAdapterProvider,
      Provider<LiveDataCallAdapterFactory> liveDataCallAdapterFactoryProvider,
      Provider<ModalityMSLHeaderInterceptor> modalityMSLHeaderInterceptorProvider) {
    this.module = module;
    this.converterFactoryProvider = converterFactoryProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.errorHandlingCallAdapterProvider = errorHandlingCallAdapterProvider;
    this.liveDataCallAdapterFactoryProvider = liveDataCallAdapterFactoryProvider;
    this.modalityMSLHeaderInterceptorProvider = modalityMSLHeaderInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Resolves the converter, URL, client, adapters and interceptor in that order on each call. A
    // provider that throws stops the build before the module is called.
    return provideRetrofit$http_adapter_release(module, converterFactoryProvider.get(), baseUrlProvider.get(), okHttpClientProvider.get(), errorHandlingCallAdapterProvider.get(), liveDataCallAdapterFactoryProvider.get(), modalityMSLHeaderInterceptorProvider.get());
  }

  public static NetworkModule_ProvideRetrofit$http_adapter_releaseFactory create(
      NetworkModule module, Provider<Converter.Factory> converterFactoryProvider,
      Provider<HttpUrl> baseUrlProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<ErrorHandlingCallAdapter.Factory> errorHandlingCallAdapterProvider,
      Provider<LiveDataCallAdapterFactory> liveDataCallAdapterFactoryProvider,
      Provider<ModalityMSLHeaderInterceptor> modalityMSLHeaderInterceptorProvider) {
    return new NetworkModule_ProvideRetrofit$http_adapter_releaseFactory(module, converterFactoryProvider, baseUrlProvider, okHttpClientProvider, errorHandlingCallAdapterProvider, liveDataCallAdapterFactoryProvider, modalityMSLHeaderInterceptorProvider);
  }

  /**
   * Static path for callers that already hold the values; it runs the same module call and null
   * check as get().
   */
  public static Retrofit provideRetrofit$http_adapter_release(NetworkModule instance,
      Converter.Factory converterFactory, HttpUrl baseUrl, OkHttpClient okHttpClient,
      ErrorHandlingCallAdapter.Factory errorHandlingCallAdapter,
      LiveDataCallAdapterFactory liveDataCallAdapterFactory,
      ModalityMSLHeaderInterceptor modalityMSLHeaderInterceptor) {
    // A null from the module throws a NullPointerException here instead of handing an unusable
    // Retrofit to consumers.
    return Preconditions.checkNotNull(instance.provideRetrofit$http_adapter_release(converterFactory, baseUrl, okHttpClient, errorHandlingCallAdapter, liveDataCallAdapterFactory, modalityMSLHeaderInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

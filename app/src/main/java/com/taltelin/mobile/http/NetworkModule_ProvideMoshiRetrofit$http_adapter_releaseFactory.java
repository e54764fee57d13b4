/*
 * Builds a Retrofit for Dagger from a base URL, an OkHttpClient, two call adapter factories and a
 * ModalityMSLHeaderInterceptor, leaving all assembly to NetworkModule. get() resolves each
 * provider and passes the values to the static provide method, which calls the module and rejects
 * a null result. Unlike the other NetworkModule Retrofit factory in this package, this one
 * requests no Converter.Factory, so the module method alone decides about converters.
 */
package com.taltelin.mobile.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideMoshiRetrofit$http_adapter_releaseFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<HttpUrl> baseUrlProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ErrorHandlingCallAdapter.Factory> errorHandlingCallAdapterProvider;

  private final Provider<LiveDataCallAdapterFactory> liveDataCallAdapterFactoryProvider;

  /**
   * This interceptor goes to the Retrofit method rather than to the OkHttpClient factory, which
   * does not receive it.
   */
  private final Provider<ModalityMSLHeaderInterceptor> modalityMSLHeaderInterceptorProvider;

  /**
   * The constructor only stores providers and resolves none of them, so building this factory
   * constructs no dependency.
   */
  public NetworkModule_ProvideMoshiRetrofit$http_adapter_releaseFactory(NetworkModule module,
      Provider<HttpUrl> baseUrlProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<ErrorHandlingCallAdapter.Factory> errorHandlingCallAdapterProvider,
      Provider<LiveDataCallAdapterFactory> liveDataCallAdapterFactoryProvider,
      Provider<ModalityMSLHeaderInterceptor> modalityMSLHeaderInterceptorProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.errorHandlingCallAdapterProvider = errorHandlingCallAdapterProvider;
    this.liveDataCallAdapterFactoryProvider = liveDataCallAdapterFactoryProvider;
    this.modalityMSLHeaderInterceptorProvider = modalityMSLHeaderInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the providers are resolved in this order on every
    // call, and the order must match the module method's parameter list.
    return provideMoshiRetrofit$http_adapter_release(module, baseUrlProvider.get(), okHttpClientProvider.get(), errorHandlingCallAdapterProvider.get(), liveDataCallAdapterFactoryProvider.get(), modalityMSLHeaderInterceptorProvider.get());
  }

  public static NetworkModule_ProvideMoshiRetrofit$http_adapter_releaseFactory create(
      NetworkModule module, Provider<HttpUrl> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ErrorHandlingCallAdapter.Factory> errorHandlingCallAdapterProvider,
      Provider<LiveDataCallAdapterFactory> liveDataCallAdapterFactoryProvider,
      Provider<ModalityMSLHeaderInterceptor> modalityMSLHeaderInterceptorProvider) {
    return new NetworkModule_ProvideMoshiRetrofit$http_adapter_releaseFactory(module, baseUrlProvider, okHttpClientProvider, errorHandlingCallAdapterProvider, liveDataCallAdapterFactoryProvider, modalityMSLHeaderInterceptorProvider);
  }

  /**
   * Gives a caller that already holds the concrete dependencies the same null-checked result
   * without going through providers.
   */
  public static Retrofit provideMoshiRetrofit$http_adapter_release(NetworkModule instance,
      HttpUrl baseUrl, OkHttpClient okHttpClient,
      ErrorHandlingCallAdapter.Factory errorHandlingCallAdapter,
      LiveDataCallAdapterFactory liveDataCallAdapterFactory,
      ModalityMSLHeaderInterceptor modalityMSLHeaderInterceptor) {
    return Preconditions.checkNotNull(instance.provideMoshiRetrofit$http_adapter_release(baseUrl, okHttpClient, errorHandlingCallAdapter, liveDataCallAdapterFactory, modalityMSLHeaderInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

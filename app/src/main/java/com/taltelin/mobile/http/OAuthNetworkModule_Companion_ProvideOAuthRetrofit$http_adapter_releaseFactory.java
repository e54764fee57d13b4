/*
 * Supplies the Retrofit used for OAuth by passing a converter factory, a base URL, an
 * OkHttpClient, an OAuthSecretInterceptor and two call adapter factories to
 * OAuthNetworkModule.Companion. Unlike the NetworkModule factories, it holds no module instance,
 * because the provide method is reached through the companion object. get() resolves all six
 * providers on each call, and the static method null-checks the companion's result.
 */
package com.taltelin.mobile.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class OAuthNetworkModule_Companion_ProvideOAuthRetrofit$http_adapter_releaseFactory implements Factory<Retrofit> {
  private final Provider<Converter.Factory> converterFactoryProvider;

  private final Provider<HttpUrl> baseUrlProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The secret interceptor is handed to the Retrofit method, not to the OkHttpClient provider, so
   * how it is attached to requests is left to the companion method.
   */
  private final Provider<OAuthSecretInterceptor> oAuthSecretInterceptorProvider;

  private final Provider<ErrorHandlingCallAdapter.Factory> errorHandlingCallAdapterProvider;

  private final Provider<LiveDataCallAdapterFactory> liveDataCallAdapterFactoryProvider;

  public OAuthNetworkModule_Companion_ProvideOAuthRetrofit$http_adapter_releaseFactory(
      Provider<Converter.Factory> converterFactoryProvider, Provider<HttpUrl> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<OAuthSecretInterceptor> oAuthSecretInterceptorProvider,
      Provider<ErrorHandlingCallAdapter.Factory> errorHandlingCallAdapterProvider,
      Provider<LiveDataCallAdapterFactory> liveDataCallAdapterFactoryProvider) {
    this.converterFactoryProvider = converterFactoryProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.oAuthSecretInterceptorProvider = oAuthSecretInterceptorProvider;
    this.errorHandlingCallAdapterProvider = errorHandlingCallAdapterProvider;
    this.liveDataCallAdapterFactoryProvider = liveDataCallAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Providers are resolved left to right on each call and nothing is cached, so every get()
    // calls the companion again.
    return provideOAuthRetrofit$http_adapter_release(converterFactoryProvider.get(), baseUrlProvider.get(), okHttpClientProvider.get(), oAuthSecretInterceptorProvider.get(), errorHandlingCallAdapterProvider.get(), liveDataCallAdapterFactoryProvider.get());
  }

  public static OAuthNetworkModule_Companion_ProvideOAuthRetrofit$http_adapter_releaseFactory create(
      Provider<Converter.Factory> converterFactoryProvider, Provider<HttpUrl> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<OAuthSecretInterceptor> oAuthSecretInterceptorProvider,
      Provider<ErrorHandlingCallAdapter.Factory> errorHandlingCallAdapterProvider,
      Provider<LiveDataCallAdapterFactory> liveDataCallAdapterFactoryProvider) {
    return new OAuthNetworkModule_Companion_ProvideOAuthRetrofit$http_adapter_releaseFactory(converterFactoryProvider, baseUrlProvider, okHttpClientProvider, oAuthSecretInterceptorProvider, errorHandlingCallAdapterProvider, liveDataCallAdapterFactoryProvider);
  }

  /**
   * Static entry point that takes concrete values, calls OAuthNetworkModule.Companion directly and
   * rejects null the same way as get().
   */
  public static Retrofit provideOAuthRetrofit$http_adapter_release(
      Converter.Factory converterFactory, HttpUrl baseUrl, OkHttpClient okHttpClient,
      OAuthSecretInterceptor oAuthSecretInterceptor,
      ErrorHandlingCallAdapter.Factory errorHandlingCallAdapter,
      LiveDataCallAdapterFactory liveDataCallAdapterFactory) {
    // The companion is a static field of OAuthNetworkModule, so this call needs no instance state
    // from the factory.
    return Preconditions.checkNotNull(OAuthNetworkModule.Companion.provideOAuthRetrofit$http_adapter_release(converterFactory, baseUrl, okHttpClient, oAuthSecretInterceptor, errorHandlingCallAdapter, liveDataCallAdapterFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Produces the common OkHttpClient by handing a base OkHttpClient and an AuthorizationInterceptor
 * to the module method. get() resolves both providers, base client first, and the static helper
 * then calls the module and rejects a null result. No result is stored here, so any caching is
 * left to the module method or to the scope of the binding.
 */
package com.taltelin.mobile.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideCommonOkHttpClient$http_adapter_releaseFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  /**
   * Has the same type this factory returns, but holds the input client, not this factory's own
   * output.
   */
  private final Provider<OkHttpClient> baseClientProvider;

  private final Provider<AuthorizationInterceptor> authorizationInterceptorProvider;

  public NetworkModule_ProvideCommonOkHttpClient$http_adapter_releaseFactory(NetworkModule module,
      Provider<OkHttpClient> baseClientProvider,
      Provider<AuthorizationInterceptor> authorizationInterceptorProvider) {
    this.module = module;
    this.baseClientProvider = baseClientProvider;
    this.authorizationInterceptorProvider = authorizationInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both inputs are resolved on every get(), so a new interceptor arrives each time unless its
    // provider caches one.
    return provideCommonOkHttpClient$http_adapter_release(module, baseClientProvider.get(), authorizationInterceptorProvider.get());
  }

  public static NetworkModule_ProvideCommonOkHttpClient$http_adapter_releaseFactory create(
      NetworkModule module, Provider<OkHttpClient> baseClientProvider,
      Provider<AuthorizationInterceptor> authorizationInterceptorProvider) {
    return new NetworkModule_ProvideCommonOkHttpClient$http_adapter_releaseFactory(module, baseClientProvider, authorizationInterceptorProvider);
  }

  public static OkHttpClient provideCommonOkHttpClient$http_adapter_release(NetworkModule instance,
      OkHttpClient baseClient, AuthorizationInterceptor authorizationInterceptor) {
    return Preconditions.checkNotNull(instance.provideCommonOkHttpClient$http_adapter_release(baseClient, authorizationInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}

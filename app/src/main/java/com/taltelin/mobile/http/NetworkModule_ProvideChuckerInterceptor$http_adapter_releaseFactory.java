/*
 * Gets a ChuckerInterceptor, the Chucker library's HTTP inspector, from NetworkModule for a given
 * Android Context. get() resolves the Context and calls the static helper, which asks the module
 * and throws if the module returns null. This class keeps no result, so whether the same
 * interceptor comes back each time is left to the module method.
 */
package com.taltelin.mobile.http;

import android.content.Context;

import com.chuckerteam.chucker.api.ChuckerInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideChuckerInterceptor$http_adapter_releaseFactory implements Factory<ChuckerInterceptor> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideChuckerInterceptor$http_adapter_releaseFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChuckerInterceptor get() {
    return provideChuckerInterceptor$http_adapter_release(module, contextProvider.get());
  }

  public static NetworkModule_ProvideChuckerInterceptor$http_adapter_releaseFactory create(
      NetworkModule module, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideChuckerInterceptor$http_adapter_releaseFactory(module, contextProvider);
  }

  public static ChuckerInterceptor provideChuckerInterceptor$http_adapter_release(NetworkModule instance,
      Context context) {
    // checkNotNull turns a null return into an immediate NullPointerException.
    return Preconditions.checkNotNull(instance.provideChuckerInterceptor$http_adapter_release(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Obtains a Gson from NetworkModule's argument-free provideGson method and fails with a
 * NullPointerException if the module returns null.
 */
package com.taltelin.mobile.http;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideGson$http_adapter_releaseFactory implements Factory<Gson> {
  private final NetworkModule module;

  public NetworkModule_ProvideGson$http_adapter_releaseFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson$http_adapter_release(module);
  }

  public static NetworkModule_ProvideGson$http_adapter_releaseFactory create(NetworkModule module) {
    return new NetworkModule_ProvideGson$http_adapter_releaseFactory(module);
  }

  public static Gson provideGson$http_adapter_release(NetworkModule instance) {
    // The module is called on every get(), because this factory holds no cached Gson.
    return Preconditions.checkNotNull(instance.provideGson$http_adapter_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

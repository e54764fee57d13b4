/*
 * Obtains the base HttpUrl from NetworkModule, using the ApplicationEnvironmentComponent that its
 * provider returns. get() resolves the environment and delegates to the static helper, which calls
 * the module and rejects a null URL. The module is held directly rather than through a provider,
 * so every call goes to that same module instance.
 */
package com.taltelin.mobile.http;

import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;

public final class NetworkModule_ProvideBaseUrl$http_adapter_releaseFactory implements Factory<HttpUrl> {
  private final NetworkModule module;

  private final Provider<ApplicationEnvironmentComponent> environmentComponentProvider;

  public NetworkModule_ProvideBaseUrl$http_adapter_releaseFactory(NetworkModule module,
      Provider<ApplicationEnvironmentComponent> environmentComponentProvider) {
    this.module = module;
    this.environmentComponentProvider = environmentComponentProvider;
  }

  @Override
  public HttpUrl get() {
    return provideBaseUrl$http_adapter_release(module, environmentComponentProvider.get());
  }

  public static NetworkModule_ProvideBaseUrl$http_adapter_releaseFactory create(
      NetworkModule module,
      Provider<ApplicationEnvironmentComponent> environmentComponentProvider) {
    return new NetworkModule_ProvideBaseUrl$http_adapter_releaseFactory(module, environmentComponentProvider);
  }

  public static HttpUrl provideBaseUrl$http_adapter_release(NetworkModule instance,
      ApplicationEnvironmentComponent environmentComponent) {
    // A null from the module throws a NullPointerException carrying this message instead of
    // passing null on to the code that needs the URL.
    return Preconditions.checkNotNull(instance.provideBaseUrl$http_adapter_release(environmentComponent), "Cannot return null from a non-@Nullable @Provides method");
  }
}

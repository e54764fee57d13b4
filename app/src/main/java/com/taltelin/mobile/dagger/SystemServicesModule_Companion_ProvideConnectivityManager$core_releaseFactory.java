/*
 * Supplies Android's ConnectivityManager: get obtains a Context from contextProvider and passes it
 * to SystemServicesModule.Companion.provideConnectivityManager$core_release.
 */
package com.taltelin.mobile.dagger;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemServicesModule_Companion_ProvideConnectivityManager$core_releaseFactory implements Factory<ConnectivityManager> {
  private final Provider<Context> contextProvider;

  public SystemServicesModule_Companion_ProvideConnectivityManager$core_releaseFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    return provideConnectivityManager$core_release(contextProvider.get());
  }

  public static SystemServicesModule_Companion_ProvideConnectivityManager$core_releaseFactory create(
      Provider<Context> contextProvider) {
    // create only wraps the provider; no Context is requested until get is called.
    return new SystemServicesModule_Companion_ProvideConnectivityManager$core_releaseFactory(contextProvider);
  }

  public static ConnectivityManager provideConnectivityManager$core_release(Context context) {
    // A null return from the module method throws a NullPointerException here, with the message
    // shown, instead of reaching an injected field.
    return Preconditions.checkNotNull(SystemServicesModule.Companion.provideConnectivityManager$core_release(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
